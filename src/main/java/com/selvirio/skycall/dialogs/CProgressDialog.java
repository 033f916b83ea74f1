/*
 * Wraps a spinner ProgressDialog that does not close on touches outside its window; showDialog and
 * dismissDialog simply forward to it.
 */
package com.selvirio.skycall.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时的加载框(转圈)
 */
public class CProgressDialog {
    private ProgressDialog dialog;

    public CProgressDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
