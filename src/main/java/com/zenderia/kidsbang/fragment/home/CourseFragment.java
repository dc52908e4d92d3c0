/*
 * Shows the course tab: a pull-to-refresh list with the courses of the category picked in a
 * category bar. Each category's courses and next page number are kept in the shared
 * ContentCache.gCourseList, so a category keeps what it has loaded. On the first resume the
 * adapter shows what is already cached. Later resumes, a pull-down and an order change call
 * reload(), which sets the category back to page 1 and calls load(). load() starts one
 * SearchCourseWithTypeTask, and its callback replaces or extends that category's list, moves its
 * page on and stops the list's indicators. A receiver that refreshes the header lives from
 * onResume to onPause.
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

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.adapter.course.CourseAdapter;
import com.zenderia.kidsbang.controller.course.CourseCategoryController;
import com.zenderia.kidsbang.controller.course.CourseFlagController;
import com.zenderia.kidsbang.controller.header.MainHeaderController;
import com.zenderia.kidsbang.data.ContentCache;
import com.zenderia.kidsbang.fragment.BaseFragment;
import com.zenderia.kidsbang.model.course.CourseDetailModel;
import com.zenderia.kidsbang.model.course.CourseModel;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.search.SearchCourseWithTypeTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends BaseFragment
{
    /**
     * Inflates with attachToRoot false, so the layout's own root view is returned rather than the
     * container.
     */
    @Override
    protected View setLayout(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_course,
                container, false);
    }

    @Override
    protected void setNavigationBar()
    {
        // Kept in a field because onResume and the broadcast receiver both call update() on it.
        mMainHeaderController = new MainHeaderController(mContext, mView);
        mMainHeaderController.setTitle("课程");
    }

    private XListView mXlistView = null;
    private CourseAdapter mCourseAdapter = null;
    private CourseCategoryController mCourseCategoryController = null;
    /**
     * Last task started by load(). load() checks it so only one request runs at a time, and
     * reload() and a category change stop it.
     */
    private SearchCourseWithTypeTask mSearchCourseWithTypeTask = null;
    private MainHeaderController mMainHeaderController = null;
    private CourseFlagController mCourseFlagController = null;
    /**
     * Returned by getFragmentTag().
     */
    private final String TAG = "CourseFragment";

    @Override
    protected String getFragmentTag()
    {
        return TAG;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered on every resume and unregistered in onPause, so the receiver is active only
        // while the fragment is resumed.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("receiver_update_child");
        getActivity().registerReceiver(mUpdateChildReceiver, myIntentFilter);

        // The first resume only shows data HomeFragment.initData already put in ContentCache, with
        // no network call. Every later resume fetches page 1 again through reload().
        if (mIsFirst)
        {
            // get() throws if gCourseList is still null or shorter than the selected position. The
            // exception is only printed.
            try
            {
                mCourseAdapter.setList(ContentCache.gCourseList.get(mCourseCategoryController
                        .getPosition()).getCourse_list());
                mCourseAdapter.notifyDataSetChanged();
                mMainHeaderController.update();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // Cleared outside the try, so a failed first display still sends the next resume
            // through reload().
            mIsFirst = false;
        } else
        {
            reload();
        }
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    protected void initViews()
    {
        mCourseFlagController = new CourseFlagController(mContext, mView);
        // A change of sort order fetches the current category again from page 1 with the new order
        // value.
        mCourseFlagController.setIClickOrderListener(new CourseFlagController.IClickOrderListener()
        {
            @Override
            public void OnClicked()
            {
                reload();
            }
        });
        mXlistView = (XListView) mView.findViewById(R.id.xlistview);
        // Pull-down maps to reload(), which replaces the list from page 1. Pull-up maps to load(),
        // which asks for the category's stored next page.
        mXlistView.setPullRefreshEnable(true);
        mXlistView.setPullLoadEnable(true);
        mXlistView.setDividerHeight(0);
        mXlistView.setXListViewListener(new XListView.IXListViewListener()
        {
            @Override
            public void onRefresh()
            {
                reload();
            }

            @Override
            public void onLoadMore()
            {
                load();
            }
        });
        // The category bar is shown at once here, unlike the home tab, where scrolling decides
        // whether it is visible.
        mCourseCategoryController = new CourseCategoryController(mContext,
                mView.findViewById(R.id.ll_parent));
        mCourseCategoryController.init();
        mCourseCategoryController.show();
        mCourseAdapter = new CourseAdapter(getActivity(), CourseAdapter.Page.COURSE);
        // A position reported through the adapter's listener is passed on to the category bar's
        // update().
        mCourseAdapter.setIMyselfListener(new CourseCategoryController.IMyselfListener()
        {
            @Override
            public void update(int position)
            {
                mCourseCategoryController.update(position);
            }
        });
        mXlistView.setAdapter(mCourseAdapter);
        // A new category shows only what ContentCache already holds for it. No request is sent,
        // and any running request and indicator are stopped first. The list is read through
        // getPosition(), not the position argument.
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

                mCourseAdapter.setList(ContentCache.gCourseList.get(mCourseCategoryController
                        .getPosition()).getCourse_list());
                mCourseAdapter.notifyDataSetChanged();

                Log.e("test", "notifyDataSetChanged");
            }
        });
    }

    // 上拉加载,请求服务器
    private void load()
    {
        // 防止连续点击
        if (mSearchCourseWithTypeTask != null && mSearchCourseWithTypeTask.isRunning())
        {
            // Stops the indicator of the pull that made this call, so a second pull during a
            // request does not leave a spinner showing.
            mXlistView.stopRefresh();
            mXlistView.stopLoadMore();
            return;
        }

        // Captured when the request starts, so the answer is stored in the category that was
        // selected then, even if another one is selected by the time it arrives.
        final int position = mCourseCategoryController.getPosition();
        final List<CourseModel> list = ContentCache.gCourseList;
        try
        {
            // Sends the category position, the current order value, the category id and that
            // category's stored page number. A null cache or bad position throws here, is printed,
            // and no request is made.
            mSearchCourseWithTypeTask = new SearchCourseWithTypeTask(getActivity(), position,
                    mCourseFlagController.getOrderByValue(), list.get(position).getId(), list.get(
                            position).getPage(), new HttpSuccessListener()
                    {
                        @Override
                        public void finish(HttpTaskResult result)
                        {
                            if (result.getStatus())
                            {
                                try
                                {
                                    // The response data is read as a JSON array of course details.
                                    // Malformed data throws and is caught below.
                                    List<CourseDetailModel> courses = JSON.parseArray(
                                            result.getData(), CourseDetailModel.class);
                                    // An empty page one empties the list; a later empty or
                                    // failed page changes nothing: page is not advanced.
                                    if (courses != null && courses.size() > 0)
                                    {
                                        List<CourseDetailModel> courseList = list.get(position)
                                                .getCourse_list();
                                        // A category that has never loaded anything has no list
                                        // yet.
                                        if (courseList == null)
                                        {
                                            courseList = new ArrayList<CourseDetailModel>();
                                        }

                                        // 当加载第一页时，先把数据清理
                                        if (list.get(position).getPage() == 1)
                                        {
                                            courseList.clear();
                                        }
                                        // The list is written back because it may be the new one
                                        // created above.
                                        courseList.addAll(courses);
                                        list.get(position).setCourse_list(courseList);
                                        mCourseAdapter.setList(list.get(position)
                                                .getCourse_list());
                                        mCourseAdapter.notifyDataSetChanged();
                                        // Example: page 1 answers with 10 courses. The list is
                                        // replaced by those 10 and the page becomes 2, so the next
                                        // pull-up asks for page 2 and appends.
                                        list.get(position)
                                                .setPage(list.get(position).getPage() + 1);
                                    } else if (list.get(position).getPage() == 1)
                                    {
                                        list.get(position).setCourse_list(new ArrayList<CourseDetailModel>());
                                        mCourseAdapter.setList(list.get(position).getCourse_list());
                                        mCourseAdapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            // Runs for every answer, failed or not, so the pull indicators never
                            // stay open.
                            mXlistView.stopRefresh();
                            mXlistView.stopLoadMore();
                        }
                    });
            mSearchCourseWithTypeTask.start();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * True until the first onResume has run.
     */
    private boolean mIsFirst = true;

    // 下拉刷新
    private void reload()
    {
        // Resetting to page 1 makes load() replace the list instead of appending; a request still
        // running for a later page is stopped, so the refresh is sent and its late answer dropped.
        if (mSearchCourseWithTypeTask != null)
        {
            mSearchCourseWithTypeTask.stop();
        }
        int position = mCourseCategoryController.getPosition();
        ContentCache.gCourseList.get(position).setPage(1);
        load();
    }

    /**
     * Acts only on the action it was registered for. The null check covers an intent with no
     * action.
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
        // Pairs with the registration in onResume. Both run on every pause/resume cycle.
        getActivity().unregisterReceiver(mUpdateChildReceiver);
    }
}
