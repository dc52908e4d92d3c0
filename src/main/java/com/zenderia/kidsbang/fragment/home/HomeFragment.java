/*
 * Shows the home tab: a list whose header is HomeController's view and whose rows are the courses
 * of the category picked in a category bar. The bar appears only after the list is scrolled past
 * its first row. Each resume, load() shows the home JSON saved in preferences, or the home.json
 * asset when nothing is saved. It then requests fresh data with HomeTask, whose answer is saved
 * and shown only if nothing local was shown. initData builds the page and puts the course
 * categories in ContentCache.gCourseList, which the course tab reads. A pull-up appends the next
 * page of the selected category.
 */
package com.zenderia.kidsbang.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.adapter.course.CourseAdapter;
import com.zenderia.kidsbang.controller.course.CourseCategoryController;
import com.zenderia.kidsbang.controller.header.MainHeaderController;
import com.zenderia.kidsbang.controller.home.HomeController;
import com.zenderia.kidsbang.data.ContentCache;
import com.zenderia.kidsbang.fragment.BaseFragment;
import com.zenderia.kidsbang.helper.PreferencesHelper;
import com.zenderia.kidsbang.model.course.CourseDetailModel;
import com.zenderia.kidsbang.model.course.CourseModel;
import com.zenderia.kidsbang.model.home.HomeResponseModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.home.HomeTask;
import com.zenderia.kidsbang.tasks.search.SearchCourseWithTypeTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的fragment;头部是HomeController的视图
 */
public class HomeFragment extends BaseFragment
{

    private XListView mXlistView = null;
    private CourseAdapter mCourseAdapter = null;
    private HomeController mHomeController = null;//头部控制器
    private CourseCategoryController mCourseCategoryController = null;//课程类
    /**
     * Null until initData succeeds. The load-more and category-select handlers both read its
     * course list.
     */
    private HomeResponseModel mHomeResponseModel = null;//主页模型
    /**
     * Last load-more request. It is checked so only one runs at a time and stopped when the
     * category changes.
     */
    private SearchCourseWithTypeTask mSearchCourseWithTypeTask = null;//查询课程类
    private MainHeaderController mMainHeaderController = null;
    private final String TAG = "HomeFragment";

    @Override
    protected View setLayout(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void setNavigationBar()
    {
        mMainHeaderController = new MainHeaderController(mContext, mView);
        mMainHeaderController.setTitle("开窍");
    }

    @Override
    protected void initViews()
    {
        Log.e(TAG, "initViews");

        mXlistView = (XListView) mView.findViewById(R.id.xlistview);
        // Pull-down is off and onRefresh is empty, so pulling up to load more is the only fetch
        // the list starts.
        mXlistView.setPullRefreshEnable(false);
        mXlistView.setPullLoadEnable(true);
        mXlistView.setDividerHeight(0);
        mXlistView.setXListViewListener(new XListView.IXListViewListener()
        {
            @Override
            public void onRefresh()
            {
            }

            @Override
            public void onLoadMore()
            {
                // 防止连续点击
                if (mSearchCourseWithTypeTask != null && mSearchCourseWithTypeTask.isRunning())
                {
                    mXlistView.stopRefresh();
                    mXlistView.stopLoadMore();
                    return;
                }

                // Captured when the request starts. The list is mHomeResponseModel's own course
                // list, so pages loaded here stay out of ContentCache.
                final int position = mCourseCategoryController.getPosition();
                final List<CourseModel> list = mHomeResponseModel.getCourse();

                // Unlike the course tab, no order value is sent, only the position, category id
                // and page.
                mSearchCourseWithTypeTask = new SearchCourseWithTypeTask(getActivity(), position,
                        list.get(position).getId(), list.get(position).getPage(),
                        new HttpSuccessListener()
                        {
                            @Override
                            public void finish(HttpTaskResult result)
                            {
                                if (result.getStatus())
                                {
                                    try
                                    {
                                        List<CourseDetailModel> courses = JSON.parseArray(
                                                result.getData(), CourseDetailModel.class);
                                        // An empty or failed page changes nothing and the page is
                                        // not advanced. There is no page-1 clearing here, so
                                        // results are always appended.
                                        if (courses != null && courses.size() > 0)
                                        {
                                            List<CourseDetailModel> courseList = list.get(position)
                                                    .getCourse_list();
                                            if (courseList == null)
                                            {
                                                courseList = new ArrayList<CourseDetailModel>();
                                            }
                                            courseList.addAll(courses);
                                            mHomeResponseModel.getCourse().get(position)
                                                    .setCourse_list(courseList);
                                            mCourseAdapter.setList(list.get(position)
                                                    .getCourse_list());
                                            mCourseAdapter.notifyDataSetChanged();
                                            list.get(position)
                                                    .setPage(list.get(position).getPage() + 1);
                                        }
                                    } catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                // Runs for every answer, so the pull-up indicator always closes.
                                mXlistView.stopRefresh();
                                mXlistView.stopLoadMore();
                            }

                        });
                mSearchCourseWithTypeTask.start();
            }
        });
        // HomeController and the category bar are built here but get their data only in initData.
        mHomeController = new HomeController(mContext, mView);
        // 作为ListView的头部
        mXlistView.addHeader(mHomeController.getView());
        mCourseCategoryController = new CourseCategoryController(mContext,
                mView.findViewById(R.id.ll_parent));
        mCourseAdapter = new CourseAdapter(getActivity(), CourseAdapter.Page.HOME);
        mCourseAdapter.setIMyselfListener(new CourseCategoryController.IMyselfListener()
        {
            @Override
            public void update(int position)
            {
                mCourseCategoryController.update(position);
            }
        });
        mXlistView.setAdapter(mCourseAdapter);
        mXlistView.setOnScrollListener(new XListView.OnXScrollListener()
        {

            @Override
            public void onXScrolling(View view)
            {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount)
            {
                // The category bar is visible while the first visible row is past the top one and
                // hidden when the list is back at the top.
                if (firstVisibleItem > 0)
                {
                    mCourseCategoryController.show();
                } else
                {
                    mCourseCategoryController.hide();
                }
            }
        });
        // Passes the category bar the listener obtained from the adapter.
        mCourseCategoryController.setIMyselfListener(mCourseAdapter.getIMyselfListener());
        // Switching category shows that category's courses already held in mHomeResponseModel.
        // Nothing is fetched, and a running load-more is stopped.
        mCourseCategoryController.setISelectListener(new CourseCategoryController.ISelectListener()
        {
            @Override
            public void onSelect(int position)
            {
                if (mSearchCourseWithTypeTask != null)
                {
                    mSearchCourseWithTypeTask.stop();
                }
                mXlistView.stopRefresh();
                mXlistView.stopLoadMore();

                mCourseAdapter.setList(mHomeResponseModel.getCourse()
                        .get(mCourseCategoryController.getPosition()).getCourse_list());
                mCourseAdapter.notifyDataSetChanged();
                Log.e("test", "notifyDataSetChanged");
            }
        });
    }

    @Override
    protected String getFragmentTag()
    {
        return TAG;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.e(TAG, "onResume");
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("receiver_update_child");
        getActivity().registerReceiver(mUpdateChildReceiver, myIntentFilter);
        // Every resume rebuilds the whole page through load(), so a new mHomeResponseModel
        // replaces the old one each time.
        mMainHeaderController.update();
        load();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        }
    }

    /**
     * Set to true once any local copy has been shown and never set back to false. After that,
     * HomeTask answers only update the saved JSON, which is shown on a later resume.
     */
    private boolean isLocalData = false;

    public void load()
    {
        String data = PreferencesHelper.getInstance().getHomeJson();//缓存的主页数据
        if (StringUtil.isEmpty(data))//缓存为空时从assets读取
        {
            data = getFromAsset("home.json");
        }
        // If both preferences and the asset are empty, nothing is shown now, and the network
        // answer is shown when it arrives.
        if (!StringUtil.isEmpty(data))
        {
            isLocalData = true;
            initData(data);//这里是根据获得数据生成整个页面
        }

        // HomeTask starts itself in its constructor; only the listener is given here.
        new HomeTask(mContext, new HttpSuccessListener()
        {
            @Override
            public void finish(HttpTaskResult result)
            {
                if (result.getStatus())
                {
                    // Saved even when not shown, so the next load() starts from the newest answer.
                    PreferencesHelper.getInstance().setHomeJson(result.getData());
                    if (!isLocalData)
                    {
                        initData(result.getData());
                    }
                }
            }
        });
    }

    /**
     * Any parse or init failure is printed and skips the steps after it. For example, a failure
     * before the last step leaves ContentCache.gCourseList unchanged. mHomeResponseModel is set
     * first, so it is replaced even then.
     */
    private void initData(String result)
    {
        try

        {
            mHomeResponseModel = JSON.parseObject(result, HomeResponseModel.class);
            Log.e("test", "initData:" + mHomeResponseModel.toString());
            mHomeController
                    .setModel(mHomeResponseModel)
                    .init();
            mCourseCategoryController.init();
            // The JSON shown is saved again, so asset data read on a first run is also stored, and
            // later loads take it from preferences.
            PreferencesHelper.getInstance().setHomeJson(result);
            List<CourseModel> list = mHomeResponseModel.getCourse();
            // A category that arrives with courses already holds its first page, so its page is
            // moved on by one. For example, a stored page of 1 becomes 2, and the first pull-up
            // asks for the page after the preloaded one.
            for (int i = 0; i < list.size(); i++)
            {
                CourseModel courseModel = list.get(i);
                if (courseModel.getCourse_list() != null && courseModel.getCourse_list().size() > 0)
                {
                    courseModel.setPage(courseModel.getPage() + 1);
                }
            }

            // Built from a second parse of the same JSON, so these models are separate objects
            // from mHomeResponseModel's. The page bumps above and this fragment's load-more
            // results do not reach the list the course tab uses.
            ContentCache.gCourseList = JSON.parseObject(result, HomeResponseModel.class).getCourse();// 给全局变量赋值
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on the action it was registered for, and only once the header controller exists.
     */
    private BroadcastReceiver mUpdateChildReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action != null && action.equals("receiver_update_child"))
            {
                if (mMainHeaderController != null)
                {
                    mMainHeaderController.update();
                }
            }
        }
    };

    @Override
    public void onPause()
    {
        super.onPause();
        // Pairs with the registration in onResume.
        getActivity().unregisterReceiver(mUpdateChildReceiver);
    }
}
