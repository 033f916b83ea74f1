/*
 * Binds LanguageActivity's title text, save button and list fields to their views by id through
 * ButterKnife's Utils, which throws if a view is missing or of another type. The one-argument
 * constructor searches the window's decor view. unbind sets those fields to null, and a second
 * call throws IllegalStateException because target is already cleared.
 */
package com.selvirio.skycall.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirio.skycall.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  public LanguageActivity_ViewBinding(LanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    // Direct assignment only works because the target fields are non-private and in this package.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_layout_includ_b_title, "field 'mTxtTitle'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview_activity_language, "field 'mRecyclerview'", RecyclerView.class);
    target.mTxtSure = Utils.findRequiredViewAsType(source, R.id.txt_layout_includ_b_sure, "field 'mTxtSure'", Button.class);
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mRecyclerview = null;
    target.mTxtSure = null;
  }
}
