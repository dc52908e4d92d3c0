/*
 * Draws a vertical wheel of strings with the selected one centred, larger and in the theme colour.
 * onTouchEvent adds drag distance to mOffset and moves mSelected one row each time the offset
 * passes half a row, and onDraw draws every row shifted by what is left over. On release the
 * offset snaps back to zero and the listener receives the selected string. setData resets to the
 * first item without a callback, while setSelected calls back at once.
 */
package com.zenderia.kidsbang.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zenderia.kidsbang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 选中项画在中间, 上下拖动改变选中项, 松手时通知监听者
 */
public class PickerView extends View {

    /**
     * Never null once setData has run, because a null list is replaced by an empty one.
     */
    private List<String> mData = new ArrayList<String>();
    private int mSelected = 0;
    /** 拖动中未满一行的偏移 */
    private float mOffset = 0;
    private float mLastY;
    /**
     * The row pitch is 40dp in pixels. It sets the measured height, the spacing of the rows and
     * the drag thresholds.
     */
    private final float mItemHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener mListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        mData = data == null ? new ArrayList<String>() : data;
        // Resetting to index 0 keeps mSelected inside a new list that may be shorter than the old
        // one.
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    /**
     * 选中第index项并通知监听者
     */
    public void setSelected(int index) {
        // An index outside the list is ignored with no callback, and on an empty list every index
        // is ignored.
        if (index >= 0 && index < mData.size()) {
            mSelected = index;
            mOffset = 0;
            invalidate();
            performSelect();
        }
    }

    private void performSelect() {
        // The size check stops mData.get(0) from throwing, for example when a drag ends on an
        // empty list.
        if (mListener != null && mData.size() > 0) {
            mListener.onSelect(mData.get(mSelected));
        }
    }

    /**
     * resolveSize keeps the five-row height unless the parent demands an exact height or allows a
     * smaller maximum. The width follows the parent's spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认显示5行
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mItemHeight * 5), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sp = getResources().getDisplayMetrics().scaledDensity;
        // Covers half the height on each side, plus one row so that a row sliding in by mOffset is
        // drawn. For example, with a height of 200 px and 80 px rows, 200/80/2 = 1.25 truncates to
        // 1, and adding one gives indices selected-2 to selected+2.
        int rows = (int) (getHeight() / mItemHeight / 2) + 1;
        for (int i = -rows; i <= rows; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            if (i == 0) {
                mPaint.setTextSize(18 * sp);
                mPaint.setColor(getResources().getColor(R.color.theme_old));
            } else {
                mPaint.setTextSize(14 * sp);
                mPaint.setColor(getResources().getColor(R.color.gry_course));
            }
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of (ascent + descent) centres the text on its row line, because
            // ascent is negative.
            float y = getHeight() / 2f + i * mItemHeight + mOffset - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mData.get(index), getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // 下拉露出前一项, 上拉露出后一项
                while (mOffset > mItemHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= mItemHeight;
                }
                while (mOffset < -mItemHeight / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += mItemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The leftover offset is dropped without animation, and the listener is told even
                // when the selection did not change.
                mOffset = 0;
                invalidate();
                performSelect();
                break;
        }
        // Returning true is what keeps the move and up events coming after the down event.
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
