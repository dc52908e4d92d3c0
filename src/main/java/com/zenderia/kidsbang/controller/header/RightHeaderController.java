/*
 * Sets up a title bar in the same way as the common header: init gives the title the helper's font
 * and a default text and hides both buttons. The initLeft and initRight methods label a button or
 * give it an icon, attach the listener to its container and show it; only the left side has an
 * icon variant here.
 */
package com.zenderia.kidsbang.controller.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.helper.FontHelper;

/**
 * "添加"界面标题控制
 * 
 */
public class RightHeaderController extends BaseController {
	/**
	 * Clickable containers; each holds the matching text label below.
	 */
	private View mViewLeft = null;
	private View mViewRight = null;
	private TextView mTvLeft = null;
	private TextView mTvRight = null;
	private TextView mTvTitle = null;

	public RightHeaderController(Context context, View view) {
		super(context, view);
		init();
	}

	@Override
	protected void init() {
		mViewLeft = findViewById(R.id.rl_header_left);
		mTvLeft = (TextView) findViewById(R.id.tv_header_left);
		mViewRight = findViewById(R.id.rl_header_right);
		mTvRight = (TextView) findViewById(R.id.tv_header_right);
		// Stores the right label's original typeface, which initLeftButtonWithIcon reapplies to
		// the left label.
		FontHelper.getInstance().setNormalFont(mTvRight.getTypeface());
		mTvTitle = (TextView) findViewById(R.id.tv_header_title);

		// The title always uses the helper's font; setTitle changes only its text.
		Typeface font = FontHelper.getInstance().getFont();
		mTvTitle.setTypeface(font);
		mTvTitle.setText("开窍");
		// Both buttons stay hidden until one of the init methods below sets them up.
		mViewRight.setVisibility(View.GONE);
		mViewLeft.setVisibility(View.GONE);
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	/**
	 * A text button uses the helper's font and a transparent background, which clears an icon set
	 * earlier; the listener goes on the whole container.
	 */
	public void initLeftButtonWithName(String name, View.OnClickListener listener) {
		Typeface font = FontHelper.getInstance().getFont();
		mTvLeft.setTypeface(font);
		mTvLeft.setText(name);
		mViewLeft.setOnClickListener(listener);
		mTvLeft.setBackgroundColor(Color.TRANSPARENT);
		mViewLeft.setVisibility(View.VISIBLE);
	}

	/**
	 * Same as the left variant, for the right container and label.
	 */
	public void initRightButtonWithName(String name, View.OnClickListener listener) {
		Typeface font = FontHelper.getInstance().getFont();
		mTvRight.setTypeface(font);
		mTvRight.setText(name);
		mViewRight.setOnClickListener(listener);
		mTvRight.setBackgroundColor(Color.TRANSPARENT);
		mViewRight.setVisibility(View.VISIBLE);
	}

	public void initLeftButtonWithIcon(int resId, View.OnClickListener listener) {
		mTvLeft.setText("");
		// The left label, which receives the icon, goes back to the plain typeface.
		mTvLeft.setTypeface(FontHelper.getInstance().getNormalFont());
		mViewLeft.setOnClickListener(listener);
		mTvLeft.setBackgroundResource(resId);
		mViewLeft.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {

	}

}
