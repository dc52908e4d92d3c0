/*
 * Shows a paged list of messages of one type, system or institution, in a pull-to-refresh list,
 * fetching each page with a GetMessageTask. The constructor stores the type and calls init, which
 * routes both refresh and load-more to load and shows a loading overlay; nothing is fetched until
 * load runs. load starts at most one task at a time, and its callback hands successful data to
 * parseData or puts the error text on the overlay. mCurrentPage is shared state: refresh resets it
 * to 1, parseData advances it after a non-empty page, page 1 replaces the list and later pages
 * append.
 */
package com.zenderia.kidsbang.controller.dynamic;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.adapter.dynamic.MessageAdapter;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.controller.ConfirmController;
import com.zenderia.kidsbang.model.dynamic.MessageModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.dynamic.GetMessageTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息提示界面
 * 
 */
public class NoticeController extends BaseController {
	/**
	 * The type is passed to GetMessageTask and MessageAdapter, and picks the empty-list text in
	 * parseData.
	 */
	public enum Type {
		TYPE_SYSTEM, TYPE_INSTITUTION
	}

	private XListView mXListView = null;
	/**
	 * Messages from every page loaded so far, created on the first non-empty page and handed to
	 * the adapter after each page.
	 */
	private ArrayList<MessageModel> mList = null;
	private MessageAdapter mMessageAdapter = null;
	private GetMessageTask mGetMessageTask = null;
	private ConfirmController mConfirmController = null;

	private Type mType = Type.TYPE_SYSTEM;
	/**
	 * Next page to request, starting at 1; it advances only when a page brings at least one
	 * message, so an empty or unparsable page is requested again by the next load.
	 */
	private int mCurrentPage = 1;

	public NoticeController(Context context, View view, Type type) {
		super(context, view);
		this.mType = type;
		init();
	}

	protected void init() {
		mXListView = (XListView) mView.findViewById(R.id.x_list_view);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				// Pull-to-refresh restarts from page 1; parseData then clears the list before
				// adding the new page. A page still loading keeps its number.
				if (mGetMessageTask == null || !mGetMessageTask.isRunning()) {
					mCurrentPage = 1;
				}
				load();
			}

			public void onLoadMore() {
				load();
			}
		});
		mMessageAdapter = new MessageAdapter(mContext, mType);
		mXListView.setAdapter(mMessageAdapter);
		mConfirmController = new ConfirmController(mContext, findViewById(R.id.confirm_parent_view));
		mConfirmController.setMessage("玩命加载中...");
		mConfirmController.setProgressBar(true);
		// The loading overlay is shown at once and hidden when the first response is parsed; a
		// failed request shows its message there.
		mConfirmController.show();
	}

	/**
	 * When a task is already running, no second one starts; the list's refresh and load-more
	 * indicators are still stopped so the pull gesture ends.
	 */
	public void load() {
		if (mGetMessageTask == null || !mGetMessageTask.isRunning()) {
			mGetMessageTask = new GetMessageTask(mContext, mType, mCurrentPage, new HttpSuccessListener() {
				@Override
				public void finish(HttpTaskResult result) {
					if (result.getStatus()) {
						parseData(result.getData());
					} else if (mConfirmController != null) {
						// A failed load says why in place of the spinner.
						mConfirmController.setMessage(result.getMessage());
						mConfirmController.setProgressBar(false);
					}
					// Both indicators are stopped whether the request succeeded or failed.
					mXListView.stopRefresh();
					mXListView.stopLoadMore();
				}
			});
			mGetMessageTask.start();
		} else {
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
		}
	}

	/**
	 * The overlay is hidden first; an empty result on page 1 brings it back with the type's
	 * empty-list text and no spinner, while an empty result on a later page changes nothing.
	 */
	private void parseData(String result) {
		if (mConfirmController != null) {
			mConfirmController.hide();
		}

		if (StringUtil.isEmpty(result)) {
			if (mCurrentPage == 1 && mConfirmController != null) {
				if (mType == Type.TYPE_SYSTEM) {
					mConfirmController.setMessage("暂无任何系统消息");
				} else if (mType == Type.TYPE_INSTITUTION) {
					mConfirmController.setMessage("暂无任何机构消息");
				}
				mConfirmController.setProgressBar(false);
				mConfirmController.show();
			}
		} else {
			try {
				List<MessageModel> messages = JSON.parseArray(result, MessageModel.class);
				// Example: pages 1 and 2 loaded leaves mCurrentPage at 3; a refresh sets it to 1,
				// this response clears the list, adds page 1, and mCurrentPage becomes 2.
				if (messages != null && messages.size() > 0) {
					if (mList == null) {
						mList = new ArrayList<MessageModel>();
					}
					if (mCurrentPage == 1) {
						mList.clear();
					}
					mList.addAll(messages);
					mMessageAdapter.setList(mList);
					Log.e("test", "size" + mList.size());
					mCurrentPage++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only a task that is still running is stopped; with none, destroy does nothing.
	 */
	public void destroy() {
		if (mGetMessageTask != null && mGetMessageTask.isRunning()) {
			mGetMessageTask.stop();
		}
	}

	@Override
	public void onClick(View v) {

	}
}
