/*
 * Finds the title TextView and the RecyclerView of a RechargeLogActivity by id and assigns them to
 * its fields, so they are non-null before the activity's initUI uses them; unbind nulls both and
 * may be called once.
 */
package com.selvirio.skycall.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirio.skycall.R;

public class RechargeLogActivity_ViewBinding implements Unbinder {
  private RechargeLogActivity target;

  public RechargeLogActivity_ViewBinding(RechargeLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RechargeLogActivity_ViewBinding(RechargeLogActivity target, View source) {
    this.target = target;

    // If a view id is absent or of another type, the lookup fails with the quoted field name in
    // its message.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_layout_includ_a_title, "field 'mTxtTitle'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview_recharge_log, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RechargeLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mRecyclerview = null;
  }
}
