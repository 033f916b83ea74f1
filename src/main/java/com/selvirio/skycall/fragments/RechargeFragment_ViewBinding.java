/*
 * Links the recharge fragment's view fields to the views in its layout and clears them again. The
 * constructor looks up each of the twelve IDs in the source view and casts the result to the
 * field's type. unbind sets the same fields to null and drops the target reference, so it can run
 * only once per binding.
 */
package com.selvirio.skycall.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirio.skycall.R;

public class RechargeFragment_ViewBinding implements Unbinder {
  private RechargeFragment target;

  /**
   * findRequiredViewAsType fails when an ID is missing from the source view or its view has
   * another type; the quoted text names the field in that error.
   */
  public RechargeFragment_ViewBinding(RechargeFragment target, View source) {
    this.target = target;

    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_layout_includ_f_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtSure = Utils.findRequiredViewAsType(source, R.id.txt_layout_includ_f_sure, "field 'mTxtSure'", Button.class);
    target.mBtnPay = Utils.findRequiredViewAsType(source, R.id.btn_frag_recharge_paytype, "field 'mBtnPay'", Button.class);
    target.mRecyclerviewMoney = Utils.findRequiredViewAsType(source, R.id.recyclerview_frag_recharge_money, "field 'mRecyclerviewMoney'", RecyclerView.class);
    target.mTxtAplipay = Utils.findRequiredViewAsType(source, R.id.txt_fragment_recharge_aplipay, "field 'mTxtAplipay'", TextView.class);
    target.mImgAplipay = Utils.findRequiredViewAsType(source, R.id.img_fragment_recharge_aplipay, "field 'mImgAplipay'", ImageView.class);
    target.mTxtWx = Utils.findRequiredViewAsType(source, R.id.txt_fragment_recharge_wx, "field 'mTxtWx'", TextView.class);
    target.mImgWx = Utils.findRequiredViewAsType(source, R.id.img_fragment_recharge_wx, "field 'mImgWx'", ImageView.class);
    target.mLayoutAplipay = Utils.findRequiredViewAsType(source, R.id.layout_fragment_recharge_aplipay, "field 'mLayoutAplipay'", RelativeLayout.class);
    target.mLayoutWx = Utils.findRequiredViewAsType(source, R.id.layout_fragment_recharge_wx, "field 'mLayoutWx'", RelativeLayout.class);
    target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txt_recharge_frag_balance, "field 'txtBalance'", TextView.class);
    target.mRecyYJTRecharge = Utils.findRequiredViewAsType(source, R.id.recyclerview_frag_recharge_yjt, "field 'mRecyYJTRecharge'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RechargeFragment target = this.target;
    // A second unbind finds the target already cleared and throws instead of touching the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field releases the fragment's references to the old views, so a later view of
    // the fragment must be bound again before use.
    target.mTxtTitle = null;
    target.mTxtSure = null;
    target.mBtnPay = null;
    target.mRecyclerviewMoney = null;
    target.mTxtAplipay = null;
    target.mImgAplipay = null;
    target.mTxtWx = null;
    target.mImgWx = null;
    target.mLayoutAplipay = null;
    target.mLayoutWx = null;
    target.txtBalance = null;
    target.mRecyYJTRecharge = null;
  }
}
