/*
 * Draws a round-capped grey bar across the width and, over it, a theme-coloured segment between
 * the positions of left and right on a scale that runs from start to max. Each setter stores one
 * value and invalidates, and onDraw maps both ends of the segment through ratio.
 */
package com.zenderia.kidsbang.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenderia.kidsbang.R;

/**
 * 横条范围进度: 刻度从start到max, 灰色底条上画出left到right的一段
 */
public class LineProgressBar extends View {

    private int mMaxProgress = 100;
    private int mStartProgress = 0;
    private int mProgressLeft = 0;
    private int mProgressRight = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineProgressBar(Context context) {
        super(context);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public LineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxProgress(int max) {
        mMaxProgress = max;
        invalidate();
    }

    public void setStartProgress(int start) {
        mStartProgress = start;
        invalidate();
    }

    public void setProgressLeft(int left) {
        mProgressLeft = left;
        invalidate();
    }

    public void setProgressRight(int right) {
        mProgressRight = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is half the view's height. Both ends are inset by half a stroke because round
        // caps reach that far past the line's end points.
        float stroke = getHeight() / 2f;
        float y = getHeight() / 2f;
        float start = stroke / 2;
        float length = getWidth() - stroke;
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0xFFE5E5E5);
        canvas.drawLine(start, y, start + length, y, mPaint);
        mPaint.setColor(getResources().getColor(R.color.theme_old));
        canvas.drawLine(start + length * ratio(mProgressLeft), y,
                start + length * ratio(mProgressRight), y, mPaint);
    }

    // 刻度外的值画在两端
    private float ratio(int progress) {
        // For example, with start 10 and max 60, progress 35 gives 25/50 = 0.5, the middle of the
        // bar. When max is not above start, both ends of the segment sit at the left end.
        int scale = mMaxProgress - mStartProgress;
        if (scale <= 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (float) (progress - mStartProgress) / scale));
    }
}
