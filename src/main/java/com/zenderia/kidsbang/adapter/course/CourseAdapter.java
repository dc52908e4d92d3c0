/*
 * Supplies course rows for three screens, chosen by Page. On HOME an extra first row shows a
 * category header that CourseCategoryController builds once and then reuses, so counts and item
 * lookups shift by one. COURSE and SEARCH show only course rows, and SEARCH also shows institution
 * names. Each course row binds its image, tag, dates, area and goal through a recycled ViewHolder,
 * and a click opens the course page, or the comment page for the child when a child id was given.
 */
package com.zenderia.kidsbang.adapter.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.CourseActivity;
import com.zenderia.kidsbang.activity.user.UserChildPublishCommentActivity;
import com.zenderia.kidsbang.controller.course.CourseCategoryController;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.model.course.CourseDetailModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;

import java.util.List;

public class CourseAdapter extends BaseAdapter {
    public enum Page {
        HOME,
        COURSE,
        SEARCH
    }

	private LayoutInflater mInflater;

	private List<CourseDetailModel> mList;

	private Page mPage = Page.HOME;
	
	Context mContext = null;

	private CourseCategoryController mCourseCategoryController = null;
	
	private String mChildId;
	
	/**
	 * Handed out by getIMyselfListener so that other code can ask the header controller to update
	 * a position; it calls mCourseCategoryController, so it works only after the HOME header row
	 * has been drawn once.
	 */
	private CourseCategoryController.IMyselfListener mListener = new CourseCategoryController.IMyselfListener() {
		@Override
		public void update(int position) {
			mCourseCategoryController.update(position);
		}
	};

	/**
	 * Passed to the header controller only when that controller is first created in getView, so it
	 * must be set before the HOME list is first shown.
	 */
	private CourseCategoryController.IMyselfListener mIMyselfListener = null;

	public CourseAdapter(Context context, Page page) {
		mPage = page;
		
		mContext = context;
		
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public CourseAdapter(Context context, Page page, String childId) {
		mPage = page;
		
		mContext = context;
		
		mChildId = childId;
		
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public CourseCategoryController.IMyselfListener getIMyselfListener() {
		return mListener;
	}
	
	public void setIMyselfListener(CourseCategoryController.IMyselfListener mIMyselfListener) {
		this.mIMyselfListener = mIMyselfListener;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list itself.
	 */
	public void setList(List<CourseDetailModel> mList) {
		this.mList = mList;
	}
	
	/**
	 * The first call adopts the passed list as the adapter's own list. Later calls copy their
	 * items onto it, which also grows the list the caller first passed.
	 */
	public void updateList(List<CourseDetailModel> mList) {
		if(this.mList == null){
			this.mList = mList;
		}else{
			this.mList.addAll(mList);
		}
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, HOME with 10 courses gives 11 rows, and COURSE with 10 courses gives 10.
		return (mPage == Page.HOME ? 1 : 0) + (null == mList ? 0 : mList.size());
	}

	@Override
	public CourseDetailModel getItem(int position) {
		// On HOME, position is one past the list index (row 0 is the header).
		return mList.get(mPage == Page.HOME ? position - 1 : position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (position == 0 && mPage == Page.HOME) {
			View view = null;

			// The header view is inflated once and kept by its controller; later calls return that
			// same view and only refresh it.
			if (mCourseCategoryController == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.item_home_course, null);
				
				mCourseCategoryController = new CourseCategoryController(mContext, view);
				mCourseCategoryController.setIMyselfListener(mIMyselfListener);
				mCourseCategoryController.init();
			}
			else {
				view = mCourseCategoryController.getView();
			}

			mCourseCategoryController.update();

			return view;
		}
		else {
			ViewHolder holder = null;
			// A view that has no ViewHolder tag is inflated again instead of being cast.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mInflater.inflate(R.layout.item_course, null);
				holder = new ViewHolder();
				
				holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
				
				holder.vTag = convertView.findViewById(R.id.rl_tag);
				holder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
				holder.tag.setTypeface(FontHelper.getInstance().getFont());
				
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.when = (TextView) convertView.findViewById(R.id.tv_when);
				holder.when.setTypeface(FontHelper.getInstance().getFont());
				holder.where = (TextView) convertView.findViewById(R.id.tv_where);
				holder.remark = (TextView) convertView.findViewById(R.id.tv_remark);
				
				holder.line = convertView.findViewById(R.id.rl_line);
				// The line and institution views start hidden and are turned on only for SEARCH.
				// An adapter keeps one page for its whole life, so recycled rows never need them
				// hidden again.
				holder.line.setVisibility(View.GONE);
				holder.institution = (TextView) convertView.findViewById(R.id.tv_institution_name);
				holder.institution.setVisibility(View.GONE);
				
				holder.top = convertView.findViewById(R.id.course_margin_top);
				holder.bottom = convertView.findViewById(R.id.course_margin_bottom);

				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// HOME and SEARCH rows take their spacing from the top margin, and COURSE rows from
			// the bottom margin.
			if(mPage == Page.HOME || Page.SEARCH == mPage)
			{
				holder.bottom.setVisibility(View.GONE);
				holder.top.setVisibility(View.VISIBLE);
			}
			else if(Page.COURSE == mPage)
			{
				holder.top.setVisibility(View.GONE);
				holder.bottom.setVisibility(View.VISIBLE);
			}
			
			if(mPage == Page.SEARCH)
			{
			    holder.line.setVisibility(View.VISIBLE);
			    holder.institution.setVisibility(View.VISIBLE);
			}

			final CourseDetailModel model = getItem(position);
			if (model != null) {
				new AsyncImageLoader(model.getImages(), holder.image).start();
				
				// Flag "1" shows the newest tag, flag "2" shows the hottest tag, and any other
				// value hides the tag box.
				if("1".equals(model.getFlag_type())){
				   holder.tag.setText("最新");
				   holder.vTag.setVisibility(View.VISIBLE);
				}else if("2".equals(model.getFlag_type())){
				   holder.tag.setText("最热");
				   holder.vTag.setVisibility(View.VISIBLE);
				}else{
				   holder.vTag.setVisibility(View.GONE);
				}
				
				holder.title.setText(model.getName());
				// Shows the start time, a dash, and then the end time without its first five
				// characters.
				holder.when.setText(model.getStart_time() + "-" + model.getEnd_time().substring(5));
				holder.where.setText(model.getArea());
				holder.remark.setText(model.getGoal());
				// When a child id is set, the goal text is replaced by a prompt to post a comment.
				if(!StringUtil.isEmpty(mChildId)){
					holder.remark.setText("去发表评论吧");
				}
				holder.institution.setText(model.getInstitution_name());

				// One listener serves both the go button and the whole row, so both open the same
				// page.
				ClickHelper helper = new ClickHelper(model.getId(),model.getImages());
				convertView.findViewById(R.id.tv_goto).setOnClickListener(helper);
				convertView.setOnClickListener(helper);
			}

			return convertView;
		}
	}

	private class ViewHolder {
		ImageView image;
		
		TextView title;
		
		TextView tag;
		
		View vTag;
		
		TextView when;
		
		TextView where;
		
		TextView remark;
		
		View line;
		TextView institution;

		View top;
		View bottom;
	}
	
    /**
     * Captures the course id and image when the row is bound, so a click opens the course that row
     * showed last.
     */
    private class ClickHelper implements View.OnClickListener 
    {
        private int mId;
        private String mImage;
        
        public ClickHelper(int id,String image) {
            mId = id;
            mImage = image;
        }
        
        public void onClick(View v) {
			Intent intent = null;
        	// With a child id, the comment page receives child_id and image; in both cases
        	// course_id is added, and the context must be an Activity for the slide transition.
        	if(!StringUtil.isEmpty(mChildId)){
        		intent = new Intent(mContext, UserChildPublishCommentActivity.class);
        		intent.putExtra("child_id", mChildId);
        		intent.putExtra("image",mImage);
        	}else{
        		intent = new Intent(mContext, CourseActivity.class);
        	}
        	intent.putExtra("course_id", mId);
            mContext.startActivity(intent);
            ((Activity)mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    };

}
