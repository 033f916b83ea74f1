/*
 * Binds the title, phone input, code input and resend button of a ChangeBindPhoneActivity into its
 * fields, and sets all four to null on unbind. Because unbind clears btnAgainGet, the activity's
 * countdown checks that field for null before using it. The short constructor searches from the
 * window's decor view, and each id must exist with the given type. A second unbind fails with
 * "Bindings already cleared."
 */
package com.selvirio.skycall.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirio.skycall.R;
import com.selvirio.skycall.view.ClearEditText;

public class ChangeBindPhoneActivity_ViewBinding implements Unbinder {
  private ChangeBindPhoneActivity target;

  public ChangeBindPhoneActivity_ViewBinding(ChangeBindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeBindPhoneActivity_ViewBinding(ChangeBindPhoneActivity target, View source) {
    this.target = target;

    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_layout_includ_a_title, "field 'mTxtTitle'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_change_bind_phne_phone, "field 'mEtPhone'", ClearEditText.class);
    target.mEtAuthCode = Utils.findRequiredViewAsType(source, R.id.et_change_bind_phne_auth_code, "field 'mEtAuthCode'", EditText.class);
    target.btnAgainGet = Utils.findRequiredViewAsType(source, R.id.button_change_bind_phne_againget, "field 'btnAgainGet'", Button.class);
  }

  @Override
  public void unbind() {
    ChangeBindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mEtPhone = null;
    target.mEtAuthCode = null;
    target.btnAgainGet = null;
  }
}
