/*
 * Puts an XListView with 30 rows into a bare activity, with pull-refresh off and load-more on, and
 * counts onLoadMore calls. Load-more is triggered either by synthetic drags that bring the last
 * row into view or by clicks on the footer text. The tests check that a second trigger does
 * nothing until stopLoadMore is called.
 */
package com.zenderia.kidsbang.ui;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenderia.kidsbang.view.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * XListView's load-more: a tap on the footer or a scroll that stops at the end asks once, and
 * asks again only after stopLoadMore.
 */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private XListView mList;
	private int mLoads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<String> items = new ArrayList<String>();
		// 30 rows are enough that a 300 pixel drag does not reach the end, as the first assertion
		// checks.
		for (int i = 0; i < 30; i++) {
			items.add("课程 " + i);
		}
		mList = new XListView(activity);
		mList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		mList.setPullRefreshEnable(false);
		mList.setPullLoadEnable(true);
		mList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				mLoads++;
			}
		});
		activity.setContentView(mList);
		// Lets layout run so the list has a size before drag computes coordinates from it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scrollStoppingAtTheEndLoadsOnceUntilStopped() {
		drag(300);
		assertEquals(0, mLoads);
		// Drags until the last position, the footer, is visible; several drags may reach the end,
		// yet the load must fire only once.
		while (mList.getLastVisiblePosition() < mList.getCount() - 1) {
			drag(600);
		}
		assertEquals(1, mLoads);
		// Moving back up and down again while a load is pending must not ask a second time.
		drag(-200);
		drag(200);
		assertEquals(1, mLoads);
		mList.stopLoadMore();
		drag(200);
		assertEquals(2, mLoads);
	}

	@Test
	public void footerTapLoadsOnceUntilStopped() {
		// the footer is the list's last row; its text takes the tap
		View footer = ((ViewGroup) mList.getAdapter().getView(mList.getCount() - 1, null, mList)).getChildAt(0);
		assertEquals("查看更多", ((TextView) footer).getText().toString());
		footer.performClick();
		footer.performClick();
		assertEquals(1, mLoads);
		mList.stopLoadMore();
		footer.performClick();
		assertEquals(2, mLoads);
	}

	/** A finger moving up the list by dy pixels (down for negative dy), then let go and settled. */
	private void drag(int dy) {
		long time = SystemClock.uptimeMillis();
		float x = mList.getWidth() / 2f;
		// Starts near the bottom edge for an upward drag and near the top for a downward one, so
		// the finger stays inside the list. Example: dy 300 on a list 800 high starts at y 790 and
		// ends at 490.
		float y = dy > 0 ? mList.getHeight() - 10 : 10;
		mList.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 100 ms apart spread the distance evenly, and the up event comes 1100 ms
			// after the down.
			mList.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
		}
		mList.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, x, y - dy, 0));
		// Idling 3 seconds lets any fling or footer change settle before the next check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}
}
