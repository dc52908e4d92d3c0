/*
 * Shows one course's photos grouped by album. A horizontal Gallery of album names acts as tabs,
 * and a controller below it lists the pictures of the selected album. The album list and the
 * starting index arrive in the intent. initTabTitle turns the albums into tab models, and the
 * index is used both to preselect the Gallery and to fill the picture list. Each selection change
 * moves the highlighted flag from the previous tab to the new one and reloads the picture list.
 * Favourite state and activity results go through the bottom tab controller.
 */
package com.zenderia.kidsbang.activity.course;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.course.TabIndicatorAdapter;
import com.zenderia.kidsbang.controller.course.CourseBottomTabController;
import com.zenderia.kidsbang.controller.course.CoursePhotosDetailController;
import com.zenderia.kidsbang.controller.course.CourseTitleController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.model.TabIndicatorModel;
import com.zenderia.kidsbang.model.course.CoursePhotoModel;

import java.util.ArrayList;
import java.util.List;

public class CoursePhotosDetailActivity extends BaseActivity {
	private final String TAG = CoursePhotosDetailActivity.class
			.getSimpleName();
	private Gallery mGallery;
	private TabIndicatorAdapter mAdapter; // 内部Tab数据Adapter
	private CoursePhotosDetailController mCoursePhotosDetailController;// 底部ListView的数据展示
	private CommonHeaderController mCommonHeaderController;// 头部布局
	private CourseTitleController mCourseTitleController; // 标题部分布局
	private CourseBottomTabController mCourseBottomTabController;// 底部布局
	private List<CoursePhotoModel> mModels; // Tab数据集合
	/**
	 * Index of the tab that was highlighted before the latest selection; used to clear its flag.
	 */
	private int previousPosition = 0;
	/**
	 * Index of the highlighted tab. It starts at 0, so the first selection event clears tab 0's
	 * flag.
	 */
	private int currentPosition = 0;

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_course_photos_detail);
		// Root view, later passed to the picture-list controller in initViews.
		mView = findViewById(R.id.parent);
	}

	@Override
	public void setNavigationBar() {
		mCommonHeaderController = new CommonHeaderController(mContext,
				findViewById(R.id.inc_top));
		mCommonHeaderController.initLeftButtonWithIcon(
				R.drawable.selector_btn_back_bg, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void initViews() {
		Intent intent = getIntent();
		int position = -1;
		int course_id = -1;
		if (null != intent) {
			mModels = (List<CoursePhotoModel>) intent
					.getSerializableExtra("models");
			position = intent.getIntExtra("position", -1);
			course_id = intent.getIntExtra("course_id", -1);
		}
		mCourseTitleController = new CourseTitleController(mContext,
				findViewById(R.id.inc_title));
		mCourseTitleController.setData("图集/PHOTOS");
		mCourseBottomTabController = new CourseBottomTabController(
				mContext, findViewById(R.id.inc_bottom), course_id);
		mGallery = (Gallery) findViewById(R.id.gallery);
		mAdapter = new TabIndicatorAdapter(mContext);
		// Each album becomes one tab, all unselected; a flag is set only when the Gallery reports
		// a selection.
		mAdapter.setData(initTabTitle(mModels));
		mGallery.setAdapter(mAdapter);
		mGallery.setSelection(position);
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				TabIndicatorAdapter adapter = (TabIndicatorAdapter) parent
						.getAdapter();
				// Shifting current to previous before updating lets the old tab be unselected
				// before the new one is selected. For example, moving from 2 to 5 clears item 2
				// and sets item 5. If the same index is reported again, clearing and then setting
				// leaves it selected.
				previousPosition = currentPosition;
				currentPosition = position;
				adapter.getItem(previousPosition).setIsSelected(false);
				adapter.getItem(currentPosition).setIsSelected(true);
				adapter.notifyDataSetChanged();
				// Shows the pictures of the album at the selected index. The index matches the tab
				// because initTabTitle keeps the model order.
				mCoursePhotosDetailController.setList(
						mModels.get(position).getPictures()).update();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// DO NOTHING
			}
		});
		// Built after the listener is registered; it binds to the root view saved in setLayout and
		// shows the starting album.
		mCoursePhotosDetailController = new CoursePhotosDetailController(
				mContext, mView);
		mCoursePhotosDetailController
				.setList(mModels.get(position).getPictures()).update();
	}

	/**
	 * 初始化顶部Tab数据
	 */
	private List<TabIndicatorModel> initTabTitle(List<CoursePhotoModel> models) {
		// Null input gives null rather than an empty list, and the adapter then receives null.
		if (null == models) {
			return null;
		}
		List<TabIndicatorModel> list = new ArrayList<TabIndicatorModel>();
		for (int i = 0; i < models.size(); i++) {
			list.add(new TabIndicatorModel(models.get(i).getName(), false));
		}
		return list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCourseBottomTabController.checkIsFavorite();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mCourseBottomTabController.onActivityResult(requestCode, resultCode,
				data);
	}
}
