/*
 * Builds a custom alert dialog in fluent style. builder() inflates the layout, looks up its views
 * and creates the Dialog, so it has to be called before any setter. The setters fill in the title,
 * the message, a custom content view or either button and return this for chaining. show() then
 * displays the dialog.
 */
package com.selvirio.skycall.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirio.skycall.R;

/**
 * 提示框: new MyAlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).show()
 */
public class MyAlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private FrameLayout layoutContent;
    private Button btnNeg;
    private Button btnPos;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    public MyAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        txtTitle = view.findViewById(R.id.txt_dialog_alert_title);
        txtMsg = view.findViewById(R.id.txt_dialog_alert_msg);
        layoutContent = (FrameLayout) view.findViewById(R.id.layout_dialog_alert_content);
        btnNeg = view.findViewById(R.id.btn_dialog_alert_neg);
        btnPos = view.findViewById(R.id.btn_dialog_alert_pos);
        //没设置的按钮不显示
        btnNeg.setVisibility(View.GONE);
        btnPos.setVisibility(View.GONE);
        // Each builder() call makes a new view and a new Dialog, replacing any earlier ones held
        // by this object.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        txtTitle.setText(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    /**
     * 用自定义的View代替标题和内容
     */
    public MyAlertDialog setNoTitleView(View view) {
        txtTitle.setVisibility(View.GONE);
        txtMsg.setVisibility(View.GONE);
        // Clears earlier custom views, so repeated calls leave only the latest one.
        layoutContent.removeAllViews();
        layoutContent.addView(view);
        layoutContent.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first and the dialog closes afterwards in every case. A null
                // listener just closes it, and a listener cannot keep the dialog open.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
