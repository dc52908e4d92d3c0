/*
 * One course category with the courses loaded for it so far, plus the page number to request next.
 */
package com.zenderia.kidsbang.model.course;

import com.zenderia.kidsbang.model.BaseModel;

import java.util.List;

/**
 * 一类课程（id 为类别）和它已加载的课程列表。
 * page 不来自服务器，是下一次要加载的页码，从 1 开始。
 */
public class CourseModel extends BaseModel {

    private int id;
    /**
     * Null until set; the setter stores the given list rather than merging into the current one.
     */
    private List<CourseDetailModel> course_list;
    /**
     * Starts at 1 so the first request asks for page 1; callers advance it with setPage.
     */
    private int page = 1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<CourseDetailModel> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseDetailModel> course_list) {
        this.course_list = course_list;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
