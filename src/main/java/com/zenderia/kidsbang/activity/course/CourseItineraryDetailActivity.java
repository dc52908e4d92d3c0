/*
 * Shows one itinerary day, passed as a serialized CourseItineraryModel under "model" together with
 * its list "position". It displays the day's image, title, hostel text, description and a "D" plus
 * days label. initViews wires the views, registers this activity as the StretchScrollView's
 * scrolling listener and fills the views through initData. The bottom tab controller is built with
 * the model's course id. onScrolling stretches a line view as the user scrolls, and apart from the
 * image fetched by AsyncImageLoader, everything shown comes from the Intent.
 */
package com.zenderia.kidsbang.activity.course;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.course.CourseBottomTabController;
import com.zenderia.kidsbang.controller.course.CourseTitleController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.model.course.CourseItineraryModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.utils.DeviceUtils;
import com.zenderia.kidsbang.view.StretchScrollView;

/**
 * 行程详情
 * 
 */
public class CourseItineraryDetailActivity extends BaseActivity implements StretchScrollView.IScrollingListener {
	private final String TAG = CourseItineraryDetailActivity.class.getSimpleName();

	private CommonHeaderController mCommonHeaderController;
	private CourseTitleController mCourseTitleController;
	private CourseBottomTabController mCourseBottomTabController;

	private ImageView mIvImage;
	private TextView mTvTitleCn;
	private TextView mTvTitleEn;
	private TextView mTvHotel; // 酒店
	private TextView mTvDescription; // 描述
	private TextView mTvNumber;
	private View mLine;

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_course_itinerary_detail);
	}

	@Override
	public void setNavigationBar() {
		// 标题
		mCommonHeaderController = new CommonHeaderController(mContext, findViewById(R.id.inc_top));
		mCommonHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initViews() {
		// 初始化变量
		Intent intent = getIntent();
		CourseItineraryModel model = (CourseItineraryModel) intent.getSerializableExtra("model");
		// This is -1 when the extra is missing, and initData then leaves the views unfilled.
		int position = intent.getIntExtra("position", -1);

		// 标题
		mCourseTitleController = new CourseTitleController(mContext, findViewById(R.id.inc_title));
		mCourseTitleController.setData("行程/ITINERARY");

		// 底部
		mCourseBottomTabController = new CourseBottomTabController(mContext, findViewById(R.id.inc_bottom),
				model.getCourse_id());

		// 内容
		mIvImage = (ImageView) findViewById(R.id.iv_image);
		mTvTitleCn = (TextView) findViewById(R.id.tv_title_cn);
		mTvTitleEn = (TextView) findViewById(R.id.tv_title_en);
		// The English title and the day number both use the shared font from FontHelper.
		mTvTitleEn.setTypeface(FontHelper.getInstance().getFont());
		mTvHotel = (TextView) findViewById(R.id.tv_hotel);
		mTvDescription = (TextView) findViewById(R.id.tv_description);
		mTvNumber = (TextView) findViewById(R.id.tv_itinerary_number);
		mTvNumber.setTypeface(FontHelper.getInstance().getFont());
		mLine = findViewById(R.id.v_line);

		// 监听
		StretchScrollView scrollView = (StretchScrollView) findViewById(R.id.scroll_view);
		// Scroll deltas from the StretchScrollView arrive in onScrolling below.
		scrollView.setIScrollingListener(this);

		// 加载数据
		initData(model, position);

	}

	@Override
	protected void onResume() {
		super.onResume();
		mCourseBottomTabController.checkIsFavorite();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mCourseBottomTabController.onActivityResult(requestCode, resultCode, data);
	}

	private void initData(CourseItineraryModel model, int position) {
		// Both a model and a position are required, but position is only checked here and never
		// displayed.
		if (model != null && position != -1) {
			new AsyncImageLoader(model.getImages(), mIvImage).start();

			mTvTitleCn.setText(model.getTitle());
			mTvHotel.setText(model.getHostels());
			mTvDescription.setText(model.getDescription());

			// For example, a model whose days is 3 shows as "D3".
			mTvNumber.setText("D" + model.getDays());

		}
	}

	@Override
	public void onScrolling(int deltaY) {
		// The line only grows while the gap between its bottom and the description's bottom is at
		// most half the screen height. On a 1920-pixel-high screen, for instance, the gap must be
		// 960 or less.
		if (mLine.getBottom() - mTvDescription.getBottom() <= DeviceUtils.getScreenHeight() / 2) {
			ViewGroup.LayoutParams lp = mLine.getLayoutParams();
			int height = mLine.getHeight();
			// This test is the same as deltaY > 0. A delta of 20 turns a 100-pixel line into 120,
			// while a zero or negative delta keeps the height, so the line never shrinks here.
			if ((height + deltaY) > height) {
				height = height + deltaY;
			}
			// Reassigning the layout params asks the view to lay itself out again at the new
			// height.
			lp.height = height;
			mLine.setLayoutParams(lp);
		}
	}

}
