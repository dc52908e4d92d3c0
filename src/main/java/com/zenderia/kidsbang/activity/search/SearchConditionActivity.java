/*
 * Builds the detailed-filter screen out of SearchItemController rows, each bound to a layout row
 * and given a title. The rows are collected in mItemList so that onResume can call update() on
 * each one. The "from_where" intent extra decides whether the topic row is shown, and it records
 * in ConditionHelper whether the screen was reached from search or from an order. The area row
 * opens a PickerArea, created on first use, whose pick writes the chosen text into that row. Both
 * header buttons only close the screen.
 */
package com.zenderia.kidsbang.activity.search;

import android.util.Log;
import android.view.View;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.controller.search.SearchItemController;
import com.zenderia.kidsbang.helper.ConditionHelper;
import com.zenderia.kidsbang.view.picker.PickerArea;

import java.util.ArrayList;

public class SearchConditionActivity extends BaseActivity {
    private final String TAG = "SearchConditionActivity";

    private CommonHeaderController mCommonHeaderController;

    private PickerArea mPicker;

    /**
     * Expand/collapse views: mRlMore is visible while the bottom section is collapsed, and mRlLess
     * sits in the expanded part.
     */
    private View mRlMore, mRlLess, mLlBottom;

    private View.OnClickListener mOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicking "less" collapses the bottom section and brings back "more"; clicking "more"
            // hides itself and shows the bottom section. Clicks from any other view are ignored.
            if (v == mRlLess) {
                mRlMore.setVisibility(View.VISIBLE);
                mLlBottom.setVisibility(View.GONE);
            } else if (v == mRlMore) {
                mRlMore.setVisibility(View.GONE);
                mLlBottom.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Rows refreshed in onResume; a row that is never added here, such as the hidden topic row on
     * the order path, is never updated.
     */
    private ArrayList<SearchItemController> mItemList = new ArrayList<SearchItemController>();

    public SearchConditionActivity() {
        mCommonHeaderController = null;
        mPicker = null;
        mRlMore = null;
        mRlLess = null;
        mLlBottom = null;
    }

    /**
     * Kept as a field because the click listener and the picker callback both write this row's
     * text.
     */
    private SearchItemController mArea = null;

    private SearchItemController mTopic = null;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_search_condition);

        mView = findViewById(R.id.parent);
    }

    @Override
    public void setNavigationBar() {
        mCommonHeaderController = new CommonHeaderController(mContext, mView);
        mCommonHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCommonHeaderController.setTitle("详细筛选");
        // Confirm does the same as back, finish() only; this screen writes no condition itself.
        mCommonHeaderController.initRightButtonWithName("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        mRlMore = findViewById(R.id.rl_more);
        mRlLess = findViewById(R.id.rl_less);
        mLlBottom = findViewById(R.id.ll_bottom);

        mRlMore.setOnClickListener(mOnclick);
        mRlLess.setOnClickListener(mOnclick);

        // Only the exact value "1" counts as coming from an order; any other value, or a missing
        // extra, takes the search path.
        String where = getIntent().getStringExtra("from_where");

        // 特别需求
        mItemList.add(new SearchItemController(mContext,
                findViewById(R.id.rl_special)).setTitle("特别需求"));

        // 课程主题
        mTopic = new SearchItemController(mContext, findViewById(R.id.rl_topic))
                .setTitle("课程主题");
        // The source is written to ConditionHelper on both paths, so it never keeps the value from
        // an earlier visit.
        if (!"1".equals(where)) {// 不是订单跳转过来的从搜索页面过来的
            mItemList.add(mTopic);
            ConditionHelper.getInstance().setFromWhere(ConditionHelper.FromWhere.SEARCH);
        } else {
            mTopic.hide();
            ConditionHelper.getInstance().setFromWhere(ConditionHelper.FromWhere.ORDER);
        }

        // 多元智能维度
        mItemList
                .add(new SearchItemController(mContext,
                        findViewById(R.id.rl_dimension)).setTitle("多元智能纬度"));
        // 适合年龄
        mItemList.add(new SearchItemController(mContext,
                findViewById(R.id.rl_age)).setTitle("适合年龄"));

        // The area row is created here but added to mItemList last, after the physical-requirement
        // row.
        mArea = new SearchItemController(mContext, findViewById(R.id.rl_area))
                .setTitle("课程地点");

        // 课程时段
        mItemList.add(new SearchItemController(mContext,
                findViewById(R.id.rl_time)).setTitle("课程时段"));
        // 课程长度
        mItemList.add(new SearchItemController(mContext,
                findViewById(R.id.rl_duration)).setTitle("课程长度"));
        // 住宿安排
        mItemList.add(new SearchItemController(mContext,
                findViewById(R.id.rl_hostel)).setTitle("住宿安排"));
        // 授课语言
        mItemList.add(new SearchItemController(mContext,
                findViewById(R.id.rl_language)).setTitle("授课语言"));
        // 参课人员
        mItemList.add(new SearchItemController(mContext,
                findViewById(R.id.rl_memeber)).setTitle("参课人员"));
        // 安全保障
        mItemList.add(new SearchItemController(mContext,
                findViewById(R.id.rl_insurance)).setTitle("安全保障"));
        // 体能要求
        mItemList.add(new SearchItemController(mContext,
                findViewById(R.id.rl_physical)).setTitle("体能要求"));

        // 课程地点
        mItemList.add(mArea);

        mArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker and its listener are created once, on the first click, and the same
                // instance is shown on later clicks.
                if (mPicker == null) {
                    mPicker = new PickerArea(mContext);
                    mPicker.setOnPickerListener(new PickerArea.OnPickerListener() {

                        @Override
                        public void onPick(String text) {
                            mArea.setText(text);
                        }
                    });
                }

                mPicker.show();
                Log.e(TAG, "on Area onclick");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each collected row re-reads its state whenever the screen resumes, so returning from
        // another screen refreshes every row in mItemList.
        for (SearchItemController item : mItemList) {
            item.update();
        }
    }
}
