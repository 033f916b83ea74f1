/*
 * Binds LeakageToRemindActivity's title and list fields to views found by id in the given root,
 * throwing if either is missing or of another type. The one-argument constructor uses the window's
 * decor view as root. unbind clears both fields and throws IllegalStateException on a second call,
 * since target is null by then.
 */
package com.selvirio.skycall.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirio.skycall.R;

public class LeakageToRemindActivity_ViewBinding implements Unbinder {
  private LeakageToRemindActivity target;

  public LeakageToRemindActivity_ViewBinding(LeakageToRemindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LeakageToRemindActivity_ViewBinding(LeakageToRemindActivity target, View source) {
    this.target = target;

    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_layout_includ_a_title, "field 'mTxtTitle'", TextView.class);
    target.mRecy = Utils.findRequiredViewAsType(source, R.id.recy_acty_leakage_to_remnd, "field 'mRecy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LeakageToRemindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mRecy = null;
  }
}
