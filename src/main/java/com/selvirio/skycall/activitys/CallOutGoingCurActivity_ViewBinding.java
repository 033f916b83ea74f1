/*
 * Wires the five views CallOutGoingCurActivity declares for binding. Each is looked up by id in a
 * root view and must exist with the expected type. On unbind it nulls them all, so the activity no
 * longer refers to them.
 */
package com.selvirio.skycall.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirio.skycall.R;

public class CallOutGoingCurActivity_ViewBinding implements Unbinder {
  private CallOutGoingCurActivity target;

  public CallOutGoingCurActivity_ViewBinding(CallOutGoingCurActivity target) {
    // Without an explicit root, lookups start at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CallOutGoingCurActivity_ViewBinding(CallOutGoingCurActivity target, View source) {
    this.target = target;

    target.mContactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'mContactName'", TextView.class);
    target.mContactNumber = Utils.findRequiredViewAsType(source, R.id.contact_number, "field 'mContactNumber'", TextView.class);
    target.mMicro = Utils.findRequiredViewAsType(source, R.id.micro, "field 'mMicro'", ImageView.class);
    target.mOutgoingHangUp = Utils.findRequiredViewAsType(source, R.id.outgoing_hang_up, "field 'mOutgoingHangUp'", ImageView.class);
    target.mSpeaker = Utils.findRequiredViewAsType(source, R.id.speaker, "field 'mSpeaker'", ImageView.class);
  }

  @Override
  public void unbind() {
    CallOutGoingCurActivity target = this.target;
    // The target is cleared first, so unbind can run only once; a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactName = null;
    target.mContactNumber = null;
    target.mMicro = null;
    target.mOutgoingHangUp = null;
    target.mSpeaker = null;
  }
}
