/*
 * Drives the bottom action bar of a course detail screen: sign-up, a call prompt, a favorite
 * toggle and sharing. checkIsFavorite fetches the course's collect/share model, which sets the
 * heart icon and mIsFavorite and supplies the data the share popup shows. The favorite button then
 * adds or removes the collection depending on that flag. With no user logged in, a dialog offers
 * login, and onActivityResult resumes the toggle with the user id the login screen returns.
 */
package com.zenderia.kidsbang.controller.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.CourseSignUpActivity;
import com.zenderia.kidsbang.activity.user.UserLoginActivity;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.course.CourseCollectShareModel;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.course.CourseCollectShareTask;
import com.zenderia.kidsbang.tasks.course.CourseCollectionAddTask;
import com.zenderia.kidsbang.tasks.course.CourseCollectionRemoveTask;
import com.zenderia.kidsbang.view.pop.SharePopupWindow;

/**
 * 课程详情界面
 * 
 * 底部tab
 *
 */
public class CourseBottomTabController extends BaseController {

	/**
	 * Holds -1 until the constructor stores the id; the same id goes into every request and into
	 * the sign-up intent.
	 */
	private int mCourseId = -1;
	/**
	 * Read from the login helper at construction, refreshed before each toggle by a logged-in
	 * user, and replaced by the id a login screen returns.
	 */
	private int mUserId = 0;
	/**
	 * Mirrors the server's answer: checkIsFavorite sets it, and it only flips after an add or
	 * remove request reports success, so a failed request leaves both this flag and the icon as
	 * they were.
	 */
	private boolean mIsFavorite = false;
	/**
	 * Stays null until checkIsFavorite parses a successful result; the share popup receives
	 * whatever is here at click time.
	 */
	private CourseCollectShareModel mModel;
	
	private TextView mTvCollection;
	
	public CourseBottomTabController(Context context, View view, int courseId) {
		super(context, view);
		mCourseId = courseId;
		mUserId = LoginHelper.getInstance().getUserInfo().getId();
		// init runs after both ids are set; it binds mTvCollection, which every request callback
		// below writes to.
		init();
	}

	@Override
	protected void init() {
		
		findViewById(R.id.rl_sing_up).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_sign_up)).setTypeface(mFont);
		
		findViewById(R.id.ll_call).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_call)).setTypeface(mFont);
		
		findViewById(R.id.ll_like).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_like)).setTypeface(mFont);
		// Only the collect icon is kept as a field, because its background is swapped between the
		// liked and like drawables.
		mTvCollection = (TextView) findViewById(R.id.tv_collect);
		
		findViewById(R.id.ll_share).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_share)).setTypeface(mFont);
		
	}

	/** 判断是否已经被收藏 */
	public void checkIsFavorite() {
		// A result whose status is false is ignored, and a parse failure is caught and printed, so
		// in both cases mModel, the icon and the flag keep their old values.
		CourseCollectShareTask task = new CourseCollectShareTask(mContext,
				mCourseId, mUserId, new HttpSuccessListener() {

					@Override
					public void finish(HttpTaskResult result) {
						if (result.getStatus()) {
							try {
								mModel = JSON.parseObject(result.getData(),
										CourseCollectShareModel.class);
								if (mModel.getIs_favorite()) {
									mTvCollection
											.setBackgroundResource(R.drawable.liked);
									mIsFavorite = true;
								} else {
									mTvCollection
											.setBackgroundResource(R.drawable.like);
									mIsFavorite = false;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				});
		if (task.isRunning()) {
			task.stop();
		}
		task.start();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId())
		{
		// 立即报名
		case R.id.rl_sing_up:
			Intent intent = new Intent(mContext, CourseSignUpActivity.class);
			// The sign-up screen is handed the course under the key course_id.
			intent.putExtra("course_id", mCourseId);
			mContext.startActivity(intent);
			break;
			
		// 拨打客服电话
		case R.id.ll_call:
			// The confirm button dismisses the dialog and then starts a direct call intent to the
			// number in the message; cancel only dismisses it.
			final CustomDialog dialog = new CustomDialog(mContext, 5);
			dialog.setMessage("客服电话：4000000000\n确定拨打？");
			dialog.setButton("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}, "确定", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ "4000000000")));
				}
			});
			dialog.show();
			break;
			
		// 收藏，喜欢
		case R.id.ll_like:
			dealLike();
			break;
			
		// 分享
		case R.id.ll_share:
			// mContext is cast to Activity here, so this controller must be built with an Activity
			// context; the popup is anchored on the share button.
			new SharePopupWindow((Activity) mContext, mModel).show(findViewById(R.id.ll_share));
			break;
		
		default:
			break;
		}
	}

	/**
	 * 处理 -收藏-事件
	 */
	private void dealLike() {
		// The login check happens on every tap, because the user can log in or out while this
		// screen stays open.
		if (!LoginHelper.getInstance().isLogin())
		{
			final CustomDialog mCustomDialog = new CustomDialog(mContext, 5);
			mCustomDialog.setMessage(mContext.getString(R.string.without_login));
			mCustomDialog.setButton("暂不登录", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mCustomDialog.dismiss();

				}
			}, "去登录", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Request code 3 is the one onActivityResult matches in order to resume the
					// toggle after login.
					startActivityForResult(new Intent(mContext, UserLoginActivity.class), 3);

				}
			});
			mCustomDialog.show();
		}
		else
		{
			// The id is refreshed here because the user may have logged in after this controller
			// was built.
			mUserId = LoginHelper.getInstance().getUserInfo().getId();
			executeLike();
		}
	}

	/** 执行收藏 */
	private void executeLike() {
		// The request is chosen from the current flag: a favorite course is removed, any other
		// course is added.
		if (mIsFavorite) {
			removeCollection();
		} else {
			addCollection();
		}
	}

	/** 添加收藏 */
	private void addCollection() {

		CourseCollectionAddTask addTask = new CourseCollectionAddTask(mContext,
				mCourseId, mUserId, new HttpSuccessListener() {

					@Override
					public void finish(HttpTaskResult result) {
						// On success it shows the server message, fills the heart and sets the
						// flag; on failure nothing changes.
						if (result.getStatus()) {
							showToast(result.getMessage());
							mTvCollection
									.setBackgroundResource(R.drawable.liked);
							mIsFavorite = true;
						}
					}
				});

		if (addTask.isRunning()) {
			addTask.stop();
		}
		addTask.start();
	}

	/** 删除收藏 */
	private void removeCollection() {

		CourseCollectionRemoveTask removeTask = new CourseCollectionRemoveTask(
				mContext, mCourseId, mUserId, new HttpSuccessListener() {

					@Override
					public void finish(HttpTaskResult result) {
						// This mirrors addCollection: on success it empties the heart and clears
						// the flag.
						if (result.getStatus()) {
							showToast(result.getMessage());
							mTvCollection
									.setBackgroundResource(R.drawable.like);
							mIsFavorite = false;
						}
					}
				});

		if (removeTask.isRunning()) {
			removeTask.stop();
		}
		removeTask.start();
	}

	/** 用于处理登录完成跳转回来 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All three checks must pass: the result is OK, it answers request code 3 and it carries
		// data. user_id then defaults to 0, and only a positive id goes on to the toggle. For
		// example, a missing extra gives 0 and stops here.
		if (Activity.RESULT_OK == resultCode
				&& 3 == requestCode && data != null) {
			mUserId = data.getIntExtra("user_id", 0); // 返回用户的id
			if (mUserId > 0) { 
				executeLike();
			}
		}
	}

}
