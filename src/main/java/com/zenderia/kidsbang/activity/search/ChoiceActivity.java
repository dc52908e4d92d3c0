/*
 * Shows the options of one filter condition as a list and, on confirm, stores the chosen options
 * in the shared ConditionHelper singleton. The condition title comes from the intent and falls
 * back to a fixed heading. It serves as the window title, as the key for reading options and
 * earlier selections in initViews, and as the key for writing the selection on confirm. setLayout
 * must run before setNavigationBar and initViews, because both read mTitle, and setNavigationBar
 * also reads the mView that setLayout assigns.
 */
package com.zenderia.kidsbang.activity.search;

import android.view.View;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.ChoiceAdapter;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.helper.ConditionHelper;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.mylibrary.views.CusListView;

import java.util.HashMap;

public class ChoiceActivity extends BaseActivity {
    /**
     * Intent extra key for the condition title; setLayout reads it, and the title is used as the
     * ConditionHelper key throughout.
     */
    public final static String KEY_TITLE = "activity_key_title";

    private final String TAG = "ChoiceActivity";

    private CommonHeaderController mCommonHeaderController;

    private String mTitle;

    private CusListView mListView;

    private ChoiceAdapter mAdapter;

    public ChoiceActivity() {
        mCommonHeaderController = null;
        mTitle = null;
        mListView = null;
        mAdapter = null;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_search_choice);

        mView = findViewById(R.id.parent);

        String title = getIntent().getStringExtra(KEY_TITLE);

        // A missing or empty title becomes the default heading, so the lookups and the save below
        // still get a non-empty key.
        if (StringUtil.isEmpty(title)) {
            title = "筛选条件";
        }

        mTitle = title;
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

        mCommonHeaderController.setTitle(mTitle);
        mCommonHeaderController.initRightButtonWithName("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, Boolean> selected = mAdapter.get();
                // A selection is saved only when the map is non-null and non-empty; confirming
                // with nothing selected makes no addCondition call and just closes the screen.
                if (selected != null && selected.size() > 0) {
                    ConditionHelper.getInstance().addCondition(mTitle,
                            selected);
                }
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        mListView = (CusListView) findViewById(R.id.listview);
        mListView.setDividerHeight(0);

        mAdapter = new ChoiceAdapter(mContext);
        // The option list and the previously selected string are both looked up by the same title,
        // so the list opens with earlier choices passed to the adapter.
        mAdapter.setList(ConditionHelper.getInstance().get(mTitle),
                ConditionHelper.getInstance()
                        .getSelectedString(mTitle));

        mListView.setAdapter(mAdapter);
    }
}
