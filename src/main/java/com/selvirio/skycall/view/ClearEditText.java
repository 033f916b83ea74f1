/*
 * Text field that shows a light-grey 18dp circle as its right compound drawable while it is
 * focused and not empty, and clears its text when a touch is released over that circle. Text and
 * focus callbacks both call updateClearIcon, which keeps the left, top and bottom drawables and
 * only swaps the right one.
 */
package com.selvirio.skycall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: 有内容且有焦点时右侧显示清除图标,点击清空
 */
public class ClearEditText extends EditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.LTGRAY);
        // setCompoundDrawables draws with the bounds a drawable already has, so they are set here;
        // at density 2 the circle is 36 px.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        mClearDrawable = drawable;
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {//父类构造时已会回调 onTextChanged
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1],
                isFocused() && length() > 0 ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area lies between the right padding and the right compound padding, e.g. width
        // 300, padding 10, a 36 px icon and no drawable padding: x between 254 and 290. The event
        // still reaches the superclass so cursor and focus handling go on.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
