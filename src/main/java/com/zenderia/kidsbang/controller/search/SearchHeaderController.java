/*
 * Drives a search header bar with a keyword field, a search-type label that opens a selection
 * popup, and a right-hand action button. The current Action decides the right button's text and is
 * handed, together with the trimmed keyword, to the registered OnActionListener when that button
 * is tapped. Choosing id 1 or 2 in the popup sets the type label and switches between the two
 * search actions. The popup is built on the first tap of the type label and reused afterwards.
 */
package com.zenderia.kidsbang.controller.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.view.pop.SearchPopupWindow;

public class SearchHeaderController extends BaseController {
    /**
     * The two search modes share one button label, and DETAIL gets another; the value travels to
     * the listener unchanged.
     */
    public enum Action{
        SEARCH_COURSE,
        SEARCH_INSTITUTION,
        DETAIL
    }
    
    private View mViewLeft = null;
    private View mViewRight = null;
    private TextView mTvLeft = null;
    private TextView mTvRight = null;
    private TextView mTvType = null;
    private EditText mEtKeyword = null;
    /**
     * Starts as SEARCH_COURSE, and init sets it again so the right label matches from the start.
     */
    private Action mAction = Action.SEARCH_COURSE;
    
    /**
     * Null until the type label is first tapped, then kept so later taps toggle the same popup.
     */
    private SearchPopupWindow mSearchPopupWindow = null;
    private OnActionListener mOnActionListener = null;
    
    public SearchHeaderController(Context context, View view) {
        super(context, view);
        init();
    }
    
    public void setOnActionListener(OnActionListener listener){
        this.mOnActionListener = listener;
    }
    
    @Override
    protected void init(){
        mViewLeft = findViewById(R.id.rl_header_left);
        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mViewRight = findViewById(R.id.rl_header_right);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);
        
        mEtKeyword = (EditText) findViewById(R.id.et_keyword);
        mTvType = (TextView) findViewById(R.id.tv_search_type);
        // Only the type label and the right container get this controller as click listener, so
        // onClick handles just those two views.
        mTvType.setOnClickListener(this);
        
        // The right label uses the shared app font, while the left label keeps its default
        // typeface.
        Typeface tf = FontHelper.getInstance().getFont();
        mTvRight.setTypeface(tf);
        mViewRight.setVisibility(View.VISIBLE);
        mViewLeft.setVisibility(View.VISIBLE);
        
        // Running through setAction fills the right label's text and wires its click listener, so
        // no separate setup is needed.
        setAction(Action.SEARCH_COURSE);
    }
    
    /**
     * The label's text is cleared so that only the drawable background shows, and the tap goes to
     * the whole left container rather than the label.
     */
    public void initLeftButtonWithIcon(int drawableId, View.OnClickListener listener) {
        mTvLeft.setText("");
        mViewLeft.setOnClickListener(listener);
        mTvLeft.setBackgroundResource(drawableId);
        mViewLeft.setVisibility(View.VISIBLE);
    }
    
    /**
     * Only the right button's label and the stored action change here; the type label's text is
     * set only by a popup selection.
     */
    public void setAction(Action action){
        mAction = action;
        
        // Both search actions share the first label, and any other action, currently only DETAIL,
        // gets the second.
        if(mAction == Action.SEARCH_COURSE || mAction == Action.SEARCH_INSTITUTION){
            mTvRight.setText("开始搜索");
        }else{
            mTvRight.setText("详细筛选");
        }
        
        // Re-registering on every call is harmless, because a view keeps only one click listener.
        mViewRight.setOnClickListener(this);
    }
    
    public Action getAction(){
        return mAction;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap on the right button does nothing.
        if(v == mViewRight){
            if(mOnActionListener != null){
                // The keyword is read at tap time and trimmed, so input made only of spaces
                // reaches the listener as an empty string.
                String key = mEtKeyword.getText().toString().trim();
                mOnActionListener.onAction(key, mAction);
            }
        }else if(v == mTvType){
            if(mSearchPopupWindow == null){
                // The cast requires the controller's context to be an Activity, or the first tap
                // on the type label throws.
                mSearchPopupWindow = new SearchPopupWindow((Activity)mContext);
                mSearchPopupWindow.setOnSelectedListener(new SearchPopupWindow.OnSelectedListener() {
                    
                    @Override
                    public void onSelected(int id) {
                        // Popup ids other than 1 and 2 change neither the label nor the action.
                        if(1 == id){
                            mTvType.setText("课程");
                            setAction(Action.SEARCH_COURSE);
                        }else if(2 == id){
                            mTvType.setText("机构");
                            setAction(Action.SEARCH_INSTITUTION);
                        }
                    }
                });
            }
            
            // A tap while the popup is open closes it, so the type label works as a toggle
            // anchored to itself.
            if(mSearchPopupWindow.isShowing()){
                mSearchPopupWindow.dismiss();
            }else{
                mSearchPopupWindow.show(mTvType);
            }
        }
    }
    
    /**
     * Returns the same trimmed text that the right button passes to the listener.
     */
    public String getKeyword(){
        return mEtKeyword.getText().toString().trim();
    }
    
    public void setKeyword(String key){
        mEtKeyword.setText(key);
    }
    
    /**
     * Receives the trimmed keyword and the action that was current at the moment of the tap.
     */
    public interface OnActionListener {
        void onAction(String key, Action action);
    }
}
