/*
 * Lets the list lay out every row at full height so that a surrounding scroll view does all the
 * scrolling and the list itself never scrolls.
 */
package com.zenderia.kidsbang.view.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里时按全部内容的高度显示, 自身不滚动
 */
public class NoScrollBarListView extends ListView {

    public NoScrollBarListView(Context context) {
        super(context);
    }

    public NoScrollBarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 size bits of a
        // MeasureSpec. AT_MOST then lets the list stop at the height of its content.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
