/*
 * Shows a course's meals and lodging as one list. initViews reads the course id from the launching
 * Intent under "course_id" and builds the header, title and bottom tab controllers. It then calls
 * loadData, which sends one CourseFoodAndRoomTask for that id. On a successful reply, parseData
 * turns the JSON into a CourseFoodAndRoomResponseModel, puts the non-null foods entries first and
 * the rooms entries after them, and hands the merged list to the adapter. There is no paging, and
 * the bottom tab controller is refreshed on every resume and receives activity results.
 */
package com.zenderia.kidsbang.activity.course;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.course.CourseFoodAndRoomAdapter;
import com.zenderia.kidsbang.controller.course.CourseBottomTabController;
import com.zenderia.kidsbang.controller.course.CourseTitleController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.model.course.CourseFoodAndRoomModel;
import com.zenderia.kidsbang.model.course.CourseFoodAndRoomResponseModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.course.CourseFoodAndRoomTask;
import com.zenderia.kidsbang.view.adapterview.NoScrollBarListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 食宿
 * 
 */
public class CourseFoodAndRoomActivity extends BaseActivity {
	private final String TAG = CourseFoodAndRoomActivity.class.getSimpleName();

	private CommonHeaderController mCommonHeaderController;
	private CourseTitleController mCourseTitleController;
	private CourseBottomTabController mCourseBottomTabController;

	private NoScrollBarListView mListView;
	private CourseFoodAndRoomAdapter mAdapter;

	/**
	 * -1 means no course id was supplied, in which case loadData sends no request and the list
	 * stays empty.
	 */
	private int mCourseId = -1;

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_course_food_and_room);
	}

	@Override
	public void setNavigationBar() {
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
		if (intent != null) {
			mCourseId = intent.getIntExtra("course_id", -1);
		}

		// 标题
		mCourseTitleController = new CourseTitleController(mContext, findViewById(R.id.inc_title));
		mCourseTitleController.setData("食宿/FOOD AND ACCOMMODATION");
		mCourseTitleController.setTextSize(13);

		// 底部
		mCourseBottomTabController = new CourseBottomTabController(mContext, findViewById(R.id.inc_bottom), mCourseId);

		// 内容
		mListView = (NoScrollBarListView) findViewById(R.id.list_view);
		mAdapter = new CourseFoodAndRoomAdapter(mContext);
		// The adapter starts with an empty list so it has data before the request returns;
		// parseData later fills it through updateData.
		mAdapter.setData(new ArrayList<CourseFoodAndRoomModel>());

		// 绑定内容
		mListView.setAdapter(mAdapter);
		
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Favourite state is re-checked each time this screen comes back to the foreground.
		mCourseBottomTabController.checkIsFavorite();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is forwarded to the bottom tab controller, which is the only
		// consumer here.
		mCourseBottomTabController.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// With the default id of -1, no task is created at all.
		if (mCourseId != -1) {
			CourseFoodAndRoomTask task = new CourseFoodAndRoomTask(mContext, mCourseId, new HttpSuccessListener() {

				@Override
				public void finish(HttpTaskResult result) {
					// Failed results are dropped without any message, leaving the list as it was.
					if (result.getStatus()) {
						parseData(result.getData(), result.getMessage());
					}
				}
			});
			if (task.isRunning()) {
				task.stop();
			}
			task.start();
		}
	}

	/**
	 * 解析数据
	 * 
	 * @param data
	 */
	private void parseData(String data, String message) {
		if (!StringUtil.isEmpty(data)) {
			try {
				CourseFoodAndRoomResponseModel model = JSON.parseObject(data, CourseFoodAndRoomResponseModel.class);
				if (model != null) {
					List<CourseFoodAndRoomModel> models = new ArrayList<CourseFoodAndRoomModel>();
					// Foods go in first, so a reply with 2 foods and 3 rooms gives the adapter 5
					// items: foods at positions 0-1 and rooms at 2-4. Null entries in either list
					// are skipped.
					if (model.getFoods() != null && model.getFoods().size() > 0) {
						for (CourseFoodAndRoomModel m : model.getFoods()) {
							if (m != null) {
								models.add(m);
							}
						}
					}
					
					if (model.getRooms() != null && model.getRooms().size() > 0) {
						for (CourseFoodAndRoomModel m : model.getRooms()) {
							if (m != null) {
								models.add(m);
							}
						}
					}
					
					// Only a non-empty merged list reaches the adapter, so a reply with neither
					// foods nor rooms leaves the current rows unchanged.
					if (models != null && models.size() > 0) {
						mAdapter.updateData(models);
					}
				}
			} catch (Exception e) {
				// Malformed JSON is caught and only logged, so the screen keeps its existing list.
				e.printStackTrace();
			}
		}
	}

}
