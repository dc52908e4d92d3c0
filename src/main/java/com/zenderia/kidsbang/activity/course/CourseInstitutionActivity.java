/*
 * Shows one institution, passed as a serialized CourseInstitutionModel under "model", as a header
 * above a paged list of its courses. initViews fills the header controller with that model and
 * adds its view as the XListView header. It then starts the first CourseInstitutionCourseTask with
 * the institution id and the current mPage. Each successful non-empty page is appended through the
 * adapter and advances mPage. Pulling up repeats the request unless mTask is still running, and
 * with pull-to-refresh off the list only grows.
 */
package com.zenderia.kidsbang.activity.course;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.course.CourseInstitutionCourseAdapter;
import com.zenderia.kidsbang.controller.course.CourseInstitutionHeaderController;
import com.zenderia.kidsbang.controller.course.CourseTitleController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.model.course.CourseDetailModel;
import com.zenderia.kidsbang.model.course.CourseInstitutionModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.course.CourseInstitutionCourseTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构
 * 
 */
public class CourseInstitutionActivity extends BaseActivity {
	private final String TAG = CourseInstitutionActivity.class.getSimpleName();

	private CommonHeaderController mCommonHeaderController;
	private CourseTitleController mCourseTitleController;
	private CourseInstitutionHeaderController mCourseInstitutionHeaderController;

	private XListView mXListView;
	private CourseInstitutionCourseAdapter mAdapter;
	/**
	 * This holds the latest request so onLoadMore can tell whether one is still in flight.
	 */
	private CourseInstitutionCourseTask mTask;

	/**
	 * This is the institution read from the Intent; its id drives every course request.
	 */
	private CourseInstitutionModel mModel;

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_course_institution);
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
		if (intent != null) {
			// initData calls mModel.getId(), so this extra must be present.
			mModel = (CourseInstitutionModel) intent.getSerializableExtra("model");
		}

		// 标题
		mCourseTitleController = new CourseTitleController(mContext, findViewById(R.id.inc_title));
		mCourseTitleController.setData("机构/INSTITUTIONS");

		// 头部信息
		mCourseInstitutionHeaderController = new CourseInstitutionHeaderController(mContext, null);
		// The header is filled with the model before its view is attached to the list.
		mCourseInstitutionHeaderController.setData(mModel);

		// 列表
		mXListView = (XListView) findViewById(R.id.x_list_view);
		// Refresh is off and load-more is on, so the list is only ever extended page by page;
		// onRefresh is left empty.
		mXListView.setPullRefreshEnable(false);
		mXListView.setPullLoadEnable(true);
		mXListView.setDividerHeight(0);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// While a request is running, the load-more spinner is stopped at once instead of
				// sending a second request for the same page.
				if (mTask != null && mTask.isRunning()) {
					mXListView.stopRefresh();
					mXListView.stopLoadMore();
				} else {
					initData();
				}
			}
		});
		// 绑定头部
		mXListView.addHeader(mCourseInstitutionHeaderController.getView());

		mAdapter = new CourseInstitutionCourseAdapter(mContext);
		mAdapter.setData(new ArrayList<CourseDetailModel>());

		// 绑定
		mXListView.setAdapter(mAdapter);

		// 加载数据
		initData();
	}

	private void initData() {
		// mPage is read when the task is built, so the page requested is whatever parseData last
		// advanced it to.
		mTask = new CourseInstitutionCourseTask(mContext, mModel.getId(), mPage, new HttpSuccessListener() {

			@Override
			public void finish(HttpTaskResult result) {
				if (result.getStatus()) {
					parseData(result.getData());
				}

				// The spinners are stopped whether or not the request succeeded, so the footer
				// leaves its loading state after every reply.
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
			}
		});
		if (mTask.isRunning()) {
			mTask.stop();
		}
		mTask.start();
	}

	private void parseData(String data) {
		if (!StringUtil.isEmpty(data)) {
			try {
				List<CourseDetailModel> models = JSON.parseArray(data, CourseDetailModel.class);
				if (models != null && models.size() > 0) {
					mAdapter.updateData(models);
					// The page advances only after a non-empty reply. For example, two filled
					// replies move mPage on by two, and a third empty or failed reply leaves it
					// there, so the next load-more asks for that same page again.
					mPage++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
