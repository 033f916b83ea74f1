/*
 * Loading animation: one dot per color in a row, redrawn every 300 ms. Each draw shifts the colors
 * by step, draws the dot at index step at full radius and the rest at 60%, then advances step, so
 * the large dot walks left to right and wraps.
 */
package com.selvirio.skycall.view.monindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 等待动画: 一排彩色圆点,轮流放大
 */
public class MonIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {Color.WHITE};
    private int step;

    public MonIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = colors.length;
        float cell = getWidth() / (float) n;
        // e.g. width 300, height 60, three colors: cell 100, radius min(100, 60)/2*0.8 = 24, small
        // dots 14.4.
        float radius = Math.min(cell, getHeight()) / 2f * 0.8f;
        for (int i = 0; i < n; i++) {
            paint.setColor(colors[(i + step) % n]);
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, i == step ? radius : radius * 0.6f, paint);
        }
        step = (step + 1) % n;
        // Each frame schedules the next one; nothing else drives the animation.
        postInvalidateDelayed(300);
    }
}
