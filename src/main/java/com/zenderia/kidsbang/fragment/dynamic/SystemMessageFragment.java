/*
 * Shows system notices through a NoticeController of type TYPE_SYSTEM that owns the inflated view.
 * The controller is created in setLayout before the view is returned, reloads on every onResume
 * via load(), and is torn down with destroy() in onDestroy.
 */
package com.zenderia.kidsbang.fragment.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.controller.dynamic.NoticeController;
import com.zenderia.kidsbang.fragment.BaseFragment;

public class SystemMessageFragment extends BaseFragment {
	private final String TAG = SystemMessageFragment.class.getSimpleName();
	
	@Override
	protected String getFragmentTag() {
		return TAG;
	}
	
	private NoticeController mNoticeController = null;

	@Override
	protected View setLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_item_content, container, false);

		mNoticeController = new NoticeController(getActivity(), view, NoticeController.Type.TYPE_SYSTEM);
		return view;
	}
	
	@Override
	protected void setNavigationBar() {
		
	}

	@Override
	protected void initViews() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Called on each resume, so the system notices are requested again whenever the fragment
		// returns.
		mNoticeController.load();
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mNoticeController.destroy();
	}
	
}
