/*
 * Adds nothing to CourseDetailListAdapter; it only gives the wonderful-content list an adapter
 * type of its own.
 */
package com.zenderia.kidsbang.adapter.course;

import android.content.Context;

/**
 * 课程详情页的“精彩内容”列表：与 CourseDetailListAdapter 同样的行（图片、标题、描述）
 */
public class CourseWonderfulAdapter extends CourseDetailListAdapter {

	public CourseWonderfulAdapter(Context context) {
		super(context);
	}
}
