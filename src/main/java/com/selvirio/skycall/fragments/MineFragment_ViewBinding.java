/*
 * Assigns each view of an inflated MineFragment layout to its field on the fragment, and clears
 * those fields again. The constructor looks up every view by id under the given root view and
 * stores it on the target. unbind sets the same fields back to null. The constructor must run on a
 * fully inflated layout before any field is read, and unbind may be called only once per binding.
 */
package com.selvirio.skycall.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirio.skycall.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Utils.findRequiredViewAsType throws IllegalStateException when an id is missing under source
   * or the view has another class, and the message names the field from the quoted description. So
   * if a layout change drops or retypes any of these sixteen views, it fails here instead of
   * leaving a null field to crash later.
   */
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.image_fragment_mine_pic, "field 'mIvHead'", ImageView.class);
    target.mTextPhone = Utils.findRequiredViewAsType(source, R.id.text_fragment_mine_phone, "field 'mTextPhone'", TextView.class);
    target.mBtnFeedback = Utils.findRequiredViewAsType(source, R.id.btn_fragment_mine_feedback, "field 'mBtnFeedback'", Button.class);
    target.mLayoutMine = Utils.findRequiredViewAsType(source, R.id.layout_fragment_mine, "field 'mLayoutMine'", RelativeLayout.class);
    target.mTxtBalance = Utils.findRequiredViewAsType(source, R.id.txt_fragment_mine_account_balance, "field 'mTxtBalance'", TextView.class);
    target.mBtnCallType = Utils.findRequiredViewAsType(source, R.id.btn_fragment_mine_call_type, "field 'mBtnCallType'", Button.class);
    target.mBtnBindPhone = Utils.findRequiredViewAsType(source, R.id.btn_fragment_mine_bind_phone, "field 'mBtnBindPhone'", Button.class);
    target.mBtnUpdata = Utils.findRequiredViewAsType(source, R.id.btn_fragment_mine_updata, "field 'mBtnUpdata'", Button.class);
    target.mBtnAbout = Utils.findRequiredViewAsType(source, R.id.btn_fragment_mine_about, "field 'mBtnAbout'", Button.class);
    target.mBtnChangePwd = Utils.findRequiredViewAsType(source, R.id.btn_fragment_mine_change_pwd, "field 'mBtnChangePwd'", Button.class);
    target.mBtnExit = Utils.findRequiredViewAsType(source, R.id.btn_fragment_mine_exit, "field 'mBtnExit'", Button.class);
    target.mBtnLanguage = Utils.findRequiredViewAsType(source, R.id.btn_fragment_mine_language, "field 'mBtnLanguage'", Button.class);
    target.mBtnContantUs = Utils.findRequiredViewAsType(source, R.id.btn_fragment_contant_us, "field 'mBtnContantUs'", Button.class);
    target.mBtnRateQuery = Utils.findRequiredViewAsType(source, R.id.btn_fragment_mine_rate_query, "field 'mBtnRateQuery'", Button.class);
    target.mBtnGlobalAnswer = Utils.findRequiredViewAsType(source, R.id.btn_fragment_mine_global_answer, "field 'mBtnGlobalAnswer'", Button.class);
    target.mBtnLeakageToRemind = Utils.findRequiredViewAsType(source, R.id.btn_fragment_mine_leakage_to_remind, "field 'mBtnLeakageToRemind'", Button.class);
  }

  @Override
  public void unbind() {
    // target also records whether the binding is live: the first unbind clears it, and a second
    // call reaches the null check and throws instead of doing nothing.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the old views, so they can be
    // collected while the fragment object itself stays alive.
    target.mIvHead = null;
    target.mTextPhone = null;
    target.mBtnFeedback = null;
    target.mLayoutMine = null;
    target.mTxtBalance = null;
    target.mBtnCallType = null;
    target.mBtnBindPhone = null;
    target.mBtnUpdata = null;
    target.mBtnAbout = null;
    target.mBtnChangePwd = null;
    target.mBtnExit = null;
    target.mBtnLanguage = null;
    target.mBtnContantUs = null;
    target.mBtnRateQuery = null;
    target.mBtnGlobalAnswer = null;
    target.mBtnLeakageToRemind = null;
  }
}
