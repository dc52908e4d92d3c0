/*
 * Shows institution notices by handing the inflated view to a NoticeController of type
 * TYPE_INSTITUTION. The controller is built in setLayout before the view is returned, load() runs
 * on every onResume so notices are fetched again each time the fragment comes back, and destroy()
 * releases it in onDestroy.
 */
package com.zenderia.kidsbang.fragment.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.controller.dynamic.NoticeController;
import com.zenderia.kidsbang.fragment.BaseFragment;

public class InstitutionMessageFragment extends BaseFragment {
	private final String TAG = InstitutionMessageFragment.class.getSimpleName();

	@Override
	protected String getFragmentTag() {
		return TAG;
	}
	
	private NoticeController mNoticeController = null;

	@Override
	protected View setLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_item_content, container, false);

		mNoticeController = new NoticeController(getActivity(), view, NoticeController.Type.TYPE_INSTITUTION);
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
		// Runs on each resume, not once, so returning to this fragment reloads the notices.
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
