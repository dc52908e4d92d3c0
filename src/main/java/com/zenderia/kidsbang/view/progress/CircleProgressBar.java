/*
 * Draws a grey full ring and, over it, a theme-coloured arc that starts at the top and runs
 * clockwise over progress/max of the circle. The setters only store a value and invalidate, and
 * the size of the view sets the stroke width.
 */
package com.zenderia.kidsbang.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenderia.kidsbang.R;

/**
 * 圆环进度条: 灰色底环上从顶部顺时针画出 progress/max 的比例
 */
public class CircleProgressBar extends View {

    private int mMaxProgress = 100;
    private int mProgress = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CircleProgressBar(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setMaxProgress(int max) {
        mMaxProgress = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side. Insetting the rectangle by half a stroke
        // keeps the whole stroke inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        mPaint.setStrokeWidth(stroke);
        mRect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        mPaint.setColor(0xFFE5E5E5);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        // 超出范围的进度按0或满圈画
        float ratio = mMaxProgress > 0 ? Math.max(0f, Math.min(1f, (float) mProgress / mMaxProgress)) : 0f;
        mPaint.setColor(getResources().getColor(R.color.theme_old));
        canvas.drawArc(mRect, -90, 360 * ratio, false, mPaint);
    }
}
