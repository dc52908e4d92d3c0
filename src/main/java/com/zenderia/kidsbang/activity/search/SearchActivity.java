/*
 * Runs a paged keyword search for courses and shows the results in a load-more list. The search
 * header supplies the keyword and an action. load() passes them, with mCurrentPage, to a
 * SearchCourseTask, and its callback parses each page into mList. A fresh search (header action,
 * resume, intent keyword) resets mCurrentPage to 1 first, while load-more keeps the current page.
 * A message view asks for a keyword and stays visible until the first non-empty page arrives.
 */
package com.zenderia.kidsbang.activity.search;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.course.CourseAdapter;
import com.zenderia.kidsbang.controller.ConfirmController;
import com.zenderia.kidsbang.controller.search.SearchHeaderController;
import com.zenderia.kidsbang.model.course.CourseDetailModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.search.SearchCourseTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private final String TAG = "SearchActivity";

    private XListView mXListView;

    private SearchCourseTask mSearchCourseTask;

    /**
     * One-based number of the page to request next; it is reset to 1 for a fresh search and
     * advances only after a non-empty page is parsed.
     */
    private int mCurrentPage;

    /**
     * Results gathered across pages; it stays null until the first non-empty page creates it.
     */
    private List<CourseDetailModel> mList;

    private CourseAdapter mCourseAdapter;

    private SearchHeaderController mSearchHeaderController;

    private SearchHeaderController.OnActionListener mOnActionListener;

    private ConfirmController mConfirmController;

    public SearchActivity() {
        mXListView = null;
        mSearchCourseTask = null;
        mCurrentPage = 1;
        mList = null;
        mCourseAdapter = null;
        mSearchHeaderController = null;
        mOnActionListener = new SearchHeaderController.OnActionListener() {

            @Override
            public void onAction(String key, SearchHeaderController.Action action) {
                // The DETAIL action opens the detailed-filter screen. Any other action starts a
                // new search from page 1, but only when the keyword is non-empty; otherwise it
                // shows a toast and loads nothing.
                if (action == SearchHeaderController.Action.DETAIL) {
                    startActivity(new Intent(SearchActivity.this, SearchConditionActivity.class));
                } else {
                    if (StringUtil.isEmpty(mSearchHeaderController.getKeyword())) {
                        showToast("请输入关键词...");
                    } else {
                        mCurrentPage = 1;
                        load();
                    }
                }
            }
        };
        mConfirmController = null;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_search);
        mView = findViewById(R.id.parent);
    }

    @Override
    public void setNavigationBar() {
        mSearchHeaderController = new SearchHeaderController(mContext, mView.findViewById(R.id.header));

        mSearchHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchHeaderController.setOnActionListener(mOnActionListener);
    }

    @Override
    public void initViews() {
        mXListView = (XListView) findViewById(R.id.xlistview);
        // Pull-to-refresh is disabled, which is why onRefresh below is empty; paging is driven
        // only by load-more.
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(true);
        mXListView.setDividerHeight(0);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                load();
            }
        });

        mCourseAdapter = new CourseAdapter(this, CourseAdapter.Page.SEARCH);
        mXListView.setAdapter(mCourseAdapter);

        mConfirmController = new ConfirmController(mContext, findViewById(R.id.confirm_view));
        mConfirmController.setMessage("请输入关键词开始查询");
        mConfirmController.setProgressBar(false);
        mConfirmController.show();

        // A keyword passed in the intent fills the header and searches at once. onResume also
        // calls load(); if that task is still running by then, load() starts no second one.
        String key = getIntent().getStringExtra(INTENT_KEY_SEARCH);
        if (!StringUtil.isEmpty(key)) {
            mSearchHeaderController.setKeyword(key);
            load();
        }
    }

    private void load() {
        // While the previous task still runs, no second request is started; the list's refresh and
        // load-more indicators are just stopped. For example, scrolling to the end while page 2 is
        // in flight does not send another page-2 request.
        if (mSearchCourseTask != null && mSearchCourseTask.isRunning()) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
        } else {
            mSearchCourseTask = new SearchCourseTask(this, mSearchHeaderController.getKeyword(),
                    mSearchHeaderController.getAction(), mCurrentPage,
                    new HttpSuccessListener() {

                        @Override
                        public void finish(HttpTaskResult result) {
                            // The server message is toasted for every response, whether it
                            // succeeded or not.
                            showToast(result.getMessage());

                            if (result.getStatus()) {
                                try {
                                    List<CourseDetailModel> models = JSON.parseArray(
                                            result.getData(), CourseDetailModel.class);

                                    // An empty page one empties the list; a later empty or
                                    // unparsable page changes nothing, so the page number is not
                                    // advanced and the next load-more asks for the same page again.
                                    if (models != null && models.size() > 0) {
                                        if (mList == null) {
                                            mList = new ArrayList<CourseDetailModel>();
                                        }

                                        // On page 1 the old results are cleared before the new
                                        // ones are added, so a fresh search replaces the list
                                        // instead of extending it.
                                        if (mCurrentPage == 1) {
                                            mList.clear();
                                        }

                                        mList.addAll(models);
                                        mCourseAdapter.setList(mList);
                                        mCourseAdapter.notifyDataSetChanged();

                                        // 加载成功
                                        mCurrentPage++;

                                        // After results arrive the header is switched to DETAIL;
                                        // getAction() above passes the header's action into every
                                        // later SearchCourseTask.
                                        mSearchHeaderController.setAction(SearchHeaderController.Action.DETAIL);

                                        mConfirmController.hide();
                                    } else if (mCurrentPage == 1 && mList != null) {
                                        mList.clear();
                                        mCourseAdapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    // A parse failure is only printed; the list and the page
                                    // number stay as they were, and the indicators below are still
                                    // stopped.
                                    e.printStackTrace();
                                }
                            }

                            // Both indicators are stopped after every response, on success,
                            // failure or error, so the list never stays stuck in a loading state.
                            mXListView.stopRefresh();
                            mXListView.stopLoadMore();

                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        // Runs a search from page one each time the screen comes back, so filters chosen on the
        // condition screen are applied on return; it also runs on first open.
        super.onResume();

        mCurrentPage = 1;
        load();
    }
}
