/*
 * Assigns the two views BindPhoneActivity reads, looking each up by id in a given root view and
 * failing if one is missing or of another type. It clears them again on unbind.
 */
package com.selvirio.skycall.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirio.skycall.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // With no root given, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_layout_includ_a_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtPhone = Utils.findRequiredViewAsType(source, R.id.txt_bind_phone_phone, "field 'mTxtPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mTxtPhone = null;
  }
}
