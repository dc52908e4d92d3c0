/*
 * Shows one filter row, a title plus a summary of the chosen values, and uses the title as the key
 * into ConditionHelper. update() reads the stored choices for that key and writes their names,
 * joined with a full-width comma, into the row. For the location title it instead walks country,
 * city and sub-city lists using three stored indices. A long press asks for confirmation, removes
 * that condition and refreshes the row. A tap goes to a custom listener if one is set, and
 * otherwise opens ChoiceActivity for this title.
 */
package com.zenderia.kidsbang.controller.search;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.search.ChoiceActivity;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.helper.ConditionHelper;
import com.zenderia.kidsbang.model.search.AreaModel;
import com.zenderia.kidsbang.model.search.ChoiceModel;
import com.zenderia.kidsbang.model.search.CityModel;
import com.zenderia.kidsbang.model.search.SubCityModel;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchItemController extends BaseController {
    private final String TAG = "SearchItemController";
    /**
     * Serves both as the shown title and as the ConditionHelper key, so setTitle must run before
     * update, a long press, or a tap.
     */
    private String mTitle = "";
    private TextView mTvTitle = null;
    private TextView mTvContent = null;
    /**
     * When set, it replaces the default tap that opens ChoiceActivity.
     */
    private View.OnClickListener mListener = null;

    public SearchItemController(Context context, View view) {
        super(context, view);
        init();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void init() {
        mTvTitle = (TextView) findViewById(R.id.tv_select_title);
        mTvContent = (TextView) findViewById(R.id.tv_select_text);

        // The whole row view takes the tap and long press, not just its two labels.
        mView.setOnClickListener(this);
        mView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                final CustomDialog mCustomDialog = new CustomDialog(mContext, 5);
                // The current title is quoted inside the confirmation message.
                mCustomDialog.setMessage("您确定要清空\"" + mTitle + "\"已选择的筛选条件吗？");
                mCustomDialog.setButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomDialog.dismiss();
                    }
                }, "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The condition is removed first so that update() then reads the cleared
                        // state and shows the emptied summary.
                        ConditionHelper.getInstance().removeCondition(mTitle);
                        update();
                        mCustomDialog.dismiss();
                    }
                });
                mCustomDialog.show();
                // The long press is consumed, so releasing the finger does not also tap the row.
                return true;
            }
        });
    }

    /**
     * Returns this so that calls such as setTitle(t).update() can be chained.
     */
    public SearchItemController setTitle(String title) {
        mTvTitle.setText(title);
        mTitle = title;
        return this;
    }

    public void setText(String text) {
        mTvContent.setText(text);
    }

    @Override
    public void onClick(View v) {
        // A custom listener gets the row view, and the activity launch is skipped entirely.
        if (mListener != null) {
            mListener.onClick(v);
        } else {
            // ChoiceActivity receives the title and uses it to decide which condition to edit.
            Intent it = new Intent(mContext, ChoiceActivity.class);
            it.putExtra(ChoiceActivity.KEY_TITLE, mTitle);
            startActivity(it);
        }
    }

    /**
     * Rebuilds the summary from ConditionHelper and always ends by writing it, so an empty
     * selection leaves the row blank.
     */
    public void update() {
        String result = "";
        // The location title is handled apart, because its value is three nested indices rather
        // than a list of ids.
        if ("课程地点".equals(mTitle)) {
            Log.e(TAG, "area update");
            try {
                ArrayList<AreaModel> mList = (ArrayList<AreaModel>) ConditionHelper.getInstance().get(
                        "课程地点");
                
                // Each index is stored as a string and parsed here; a missing or non-numeric value
                // throws and is caught below.
                int mCountryIndex = Integer.valueOf(ConditionHelper.getInstance().getSelectedString(
                        "课程国家"));
                int mCityIndex = Integer.valueOf(ConditionHelper.getInstance().getSelectedString(
                        "课程城市"));
                int mSubCityIndex = Integer.valueOf(ConditionHelper.getInstance().getSelectedString(
                        "课程子城市"));
                
                // Worked example: stored indices "0", "2", "1" give the name of country 0, then
                // city 2 of that country, then sub-city 1 of that city, joined as
                // country，city，subcity.
                if (mList != null && mList.size() > 0 && mList.get(mCountryIndex) != null) {
                    List<CityModel> city = mList.get(mCountryIndex).getCity();
                    result = mList.get(mCountryIndex).getName();
                    // A null or empty city list stops the summary at the country name alone.
                    if (city != null && city.size() > 0 && city.get(mCityIndex) != null) {
                        List<SubCityModel> subcity = city.get(mCityIndex).getSubcity();
                        result += "，" + city.get(mCityIndex).getName();

                        if (subcity != null && subcity.size() > 0 && subcity.get(mSubCityIndex) != null) {
                            result += "，" + subcity.get(mSubCityIndex).getName();
                        }
                    }
                }
            } catch (Exception e) {
                // A failure partway keeps whatever was already built; for example, an out-of-range
                // city index leaves just the country name.
                Log.e(TAG, e.toString());
            }

        } else {
            // Other titles store a comma-separated list of selected ids, such as "4,9".
            String select = ConditionHelper.getInstance().getSelectedString(mTitle);
            if (!StringUtil.isEmpty(select)) {
                List<ChoiceModel> list = ConditionHelper.getInstance().get(mTitle);
                // Names are added in the order of the stored ids, not the order of the choice
                // list.
                String[] ids = select.split(",");
                // For each id, only the first choice with an equal id is used, and ids that match
                // nothing are skipped without adding a separator.
                for (int i = 0; i < ids.length; i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (ids[i].equals(list.get(j).getId())) {
                            // The separator is added only when text already exists, so "4,9"
                            // becomes name4，name9 without a leading comma.
                            result += ("".equals(result) ? list.get(j).getName() : "，" + list.get(j).getName());
                            break;
                        }
                    }
                }
            }
        }
        // The row text is replaced even when result is empty, which clears any earlier summary.
        setText(result);
    }

    /**
     * GONE removes the row from the layout, so it leaves no gap.
     */
    public void hide() {
        mView.setVisibility(View.GONE);
    }

}
