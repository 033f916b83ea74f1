/*
 * Binds the title text, three option labels and three option images of a CallTypeActivity layout
 * into the activity's fields, and clears the same seven fields on unbind. The short constructor
 * searches from the activity window's decor view, so it can only find views once the content view
 * is in place. Each lookup requires the id to exist with the given type, and the quoted field name
 * appears in the failure message.
 */
package com.selvirio.skycall.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirio.skycall.R;

public class CallTypeActivity_ViewBinding implements Unbinder {
  private CallTypeActivity target;

  public CallTypeActivity_ViewBinding(CallTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CallTypeActivity_ViewBinding(CallTypeActivity target, View source) {
    this.target = target;

    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_layout_includ_a_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtCallAuto = Utils.findRequiredViewAsType(source, R.id.txt_calltype_auto, "field 'mTxtCallAuto'", TextView.class);
    target.mImgAuto = Utils.findRequiredViewAsType(source, R.id.img_call_type_auto, "field 'mImgAuto'", ImageView.class);
    target.mTxtCallBack = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'mTxtCallBack'", TextView.class);
    target.mImgCallback = Utils.findRequiredViewAsType(source, R.id.img_call_type_callback, "field 'mImgCallback'", ImageView.class);
    target.mTxtDileDirectly = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'mTxtDileDirectly'", TextView.class);
    target.mImgDileDirectly = Utils.findRequiredViewAsType(source, R.id.img_call_type_dile_directly, "field 'mImgDileDirectly'", ImageView.class);
  }

  @Override
  public void unbind() {
    CallTypeActivity target = this.target;
    // A second unbind fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mTxtCallAuto = null;
    target.mImgAuto = null;
    target.mTxtCallBack = null;
    target.mImgCallback = null;
    target.mTxtDileDirectly = null;
    target.mImgDileDirectly = null;
  }
}
