/*
 * Wires a RateQueryActivity's WebView field from its layout by id and nulls it on unbind,
 * following the same one-shot bind and unbind pattern as the other activity bindings.
 */
package com.selvirio.skycall.activitys;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirio.skycall.R;

public class RateQueryActivity_ViewBinding implements Unbinder {
  private RateQueryActivity target;

  public RateQueryActivity_ViewBinding(RateQueryActivity target) {
    // With no explicit root, the search for the view starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RateQueryActivity_ViewBinding(RateQueryActivity target, View source) {
    this.target = target;

    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview_acty_rate_query, "field 'mWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    RateQueryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
  }
}
