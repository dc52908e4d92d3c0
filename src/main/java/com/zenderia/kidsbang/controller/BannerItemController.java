/*
 * Shows one banner: an image loaded asynchronously from a URL, and two title text views set in the
 * shared font. setData stores the values and calls update, which starts a load only for a
 * non-empty URL and always sets both titles to empty text.
 */
package com.zenderia.kidsbang.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;

public class BannerItemController extends BaseController {

	private String mImageUrl;
	private ImageView mIvImage;
	private String mTitleCn;
	private String mTitleEn;
	private TextView mTvTitleCn;
	private TextView mTvTitleEn;

	public BannerItemController(Context context, View view) {
		super(context, view);
		init();
	}

	@Override
	protected void init() {
		mIvImage = (ImageView)findViewById(R.id.iv_banner_img);
		mTvTitleCn = (TextView)findViewById(R.id.tv_banner_title_cn);
		mTvTitleCn.setTypeface(mFont);
		mTvTitleEn = (TextView)findViewById(R.id.tv_banner_title_en);
		mTvTitleEn.setTypeface(mFont);
	}

	@Override
	public void onClick(View v) {
		
	}

	protected void update(){
		// An empty or null URL starts no load, so the image view keeps whatever it showed before.
		if(!StringUtil.isEmpty(mImageUrl)){
			new AsyncImageLoader(mImageUrl, mIvImage).start();
		}
		mTvTitleCn.setText("");
		mTvTitleEn.setText("");
	}
	
	public void setData(String imageUrl,String titleCn,String titleEn){
		mImageUrl = imageUrl;
		mTitleCn = titleCn;
		mTitleEn = titleEn;
		update();
	}

}
