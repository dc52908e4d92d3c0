package com.zenderia.kidsbang.data;

import com.zenderia.kidsbang.model.course.CourseModel;

import java.util.List;

/**
 * 全局缓存
 */
public class ContentCache {

	/**
	 * 各类课程，由 HomeFragment 解析首页数据时赋值，CourseFragment 使用
	 */
	public static List<CourseModel> gCourseList;
}
