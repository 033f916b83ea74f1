/*
 * Connects GlobalAnswerActivity's title, button and list fields to the views with matching ids,
 * and sets them back to null on unbind.
 */
package com.selvirio.skycall.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirio.skycall.R;

public class GlobalAnswerActivity_ViewBinding implements Unbinder {
  private GlobalAnswerActivity target;

  public GlobalAnswerActivity_ViewBinding(GlobalAnswerActivity target) {
    // Searches from the window's decor view, so the layout must be set before this runs. Each
    // lookup is required and fails with an exception if the view is missing or of the wrong type.
    this(target, target.getWindow().getDecorView());
  }

  public GlobalAnswerActivity_ViewBinding(GlobalAnswerActivity target, View source) {
    this.target = target;

    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_layout_includ_b_title, "field 'mTxtTitle'", TextView.class);
    target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.txt_layout_includ_b_sure, "field 'mBtnSure'", Button.class);
    target.mRecy = Utils.findRequiredViewAsType(source, R.id.recy_acty_global_answer, "field 'mRecy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GlobalAnswerActivity target = this.target;
    // A second unbind throws, and target is cleared before the fields so this object no longer
    // refers to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mBtnSure = null;
    target.mRecy = null;
  }
}
