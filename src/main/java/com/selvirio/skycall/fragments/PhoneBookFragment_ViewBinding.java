/*
 * Assigns the fragment's title TextView, found by id under the inflated root, to mTxtTitle, and
 * sets it back to null on unbind. A missing or retyped view throws at construction, and a second
 * unbind throws IllegalStateException.
 */
package com.selvirio.skycall.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirio.skycall.R;

public class PhoneBookFragment_ViewBinding implements Unbinder {
  private PhoneBookFragment target;

  public PhoneBookFragment_ViewBinding(PhoneBookFragment target, View source) {
    this.target = target;

    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_layout_includ_c_title, "field 'mTxtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
  }
}
