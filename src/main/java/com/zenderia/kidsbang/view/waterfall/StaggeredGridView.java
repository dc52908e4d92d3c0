/*
 * Scrolls a horizontal pair of equal-width vertical columns. fill clears both columns and adds
 * each adapter view to whichever column currently measures shorter, so the layout is rebuilt from
 * scratch on every data change or invalidation. setAdapter moves the one observer from the old
 * adapter to the new one.
 */
package com.zenderia.kidsbang.view.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * 两列瀑布流: 适配器的每一项放进当前较矮的一列, 整体可滚动
 */
public class StaggeredGridView extends ScrollView {

    private final LinearLayout mLeft;
    private final LinearLayout mRight;
    private ListAdapter mAdapter;

    /**
     * A single instance, so that it can be unregistered from the previous adapter.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout columns = new LinearLayout(context);
        mLeft = newColumn(context);
        mRight = newColumn(context);
        columns.addView(mLeft);
        columns.addView(mRight);
        addView(columns, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private LinearLayout newColumn(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // The adapter must not be null, because it is dereferenced here.
        mAdapter.registerDataSetObserver(mObserver);
        fill();
    }

    // 数据变化时重新排列全部项
    private void fill() {
        mLeft.removeAllViews();
        mRight.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A tie goes to the left column. With heights of 300 on the left and 250 on the right,
            // the item goes right.
            LinearLayout column = height(mLeft) <= height(mRight) ? mLeft : mRight;
            // convertView is null, so every fill creates each item view anew.
            column.addView(mAdapter.getView(i, null, column));
        }
    }

    private int height(LinearLayout column) {
        // Measures at exactly half the scroll view's width with an unlimited height. Before the
        // first layout getWidth() is 0, so heights are measured at zero width.
        column.measure(MeasureSpec.makeMeasureSpec(getWidth() / 2, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return column.getMeasuredHeight();
    }
}
