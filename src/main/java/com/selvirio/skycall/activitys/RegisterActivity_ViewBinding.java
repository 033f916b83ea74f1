/*
 * Binds the six views a RegisterActivity reads by resource id: the title, the phone, code and
 * password fields, the show-password check box and the resend button. unbind nulls them all, and
 * the null checks in the activity's countdown depend on btnAgainGet being cleared here.
 */
package com.selvirio.skycall.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirio.skycall.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the activity window's decor view as root, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_layout_includ_a_title, "field 'mTxtTitle'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_activity_register_phone, "field 'mEtPhone'", EditText.class);
    target.mEtAuthCode = Utils.findRequiredViewAsType(source, R.id.et_activity_register_auth_code, "field 'mEtAuthCode'", EditText.class);
    target.btnAgainGet = Utils.findRequiredViewAsType(source, R.id.button_activity_register_againget, "field 'btnAgainGet'", Button.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_activity_register_pwd, "field 'mEtPwd'", EditText.class);
    target.mChekboxShowhint = Utils.findRequiredViewAsType(source, R.id.chekbox_activity_register_showhint, "field 'mChekboxShowhint'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Throws on a second call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mEtPhone = null;
    target.mEtAuthCode = null;
    target.btnAgainGet = null;
    target.mEtPwd = null;
    target.mChekboxShowhint = null;
  }
}
