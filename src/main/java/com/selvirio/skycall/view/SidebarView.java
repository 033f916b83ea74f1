/*
 * Vertical index strip of the 26 letters and '#': it draws them in equal slots, highlights the
 * slot under the finger, and while the finger is down reports each newly entered letter to the
 * listener and shows it in the optional TextView. choose holds the highlighted slot and is -1 when
 * nothing is touched; ACTION_UP or ACTION_CANCEL resets it and hides the TextView, so touching the
 * same letter again reports it again.
 */
package com.selvirio.skycall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧字母索引条 A-Z #
 */
public class SidebarView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterClickedListener listener;
    private TextView textView;
    private int choose = -1;

    public interface OnLetterClickedListener {
        void onLetterClicked(String letter);
    }

    public SidebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLetterClickedListener(OnLetterClickedListener listener) {
        this.listener = listener;
    }

    /**
     * 触摸时在这个TextView里显示当前字母
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets a slot of height/27 px, text at 70% of it and the baseline at 80% of
        // the slot, e.g. height 540: slot 20, letter i drawn at y 20*i+16.
        float h = getHeight() / (float) LETTERS.length;
        paint.setTextSize(h * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.GRAY);
            canvas.drawText(LETTERS[i], (getWidth() - paint.measureText(LETTERS[i])) / 2, h * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            invalidate();
            return true;
        }
        // Maps the touch to a slot, e.g. height 540 and y 50: 50/540*27 = 2.5, cast to 2, which is
        // "C"; a y just above the top such as -10 gives -0.5, which the cast also turns into 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Only a change of slot notifies, so dragging within one letter reports it once; slots
        // past the bottom are ignored.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onLetterClicked(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Returning true for every action keeps the move events of the gesture coming to this
        // view.
        return true;
    }
}
