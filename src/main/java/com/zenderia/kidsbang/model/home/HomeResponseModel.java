/*
 * Everything the home page shows in one object: banners, recommended categories and course
 * categories.
 */
package com.zenderia.kidsbang.model.home;

import com.zenderia.kidsbang.model.BaseModel;
import com.zenderia.kidsbang.model.course.CourseModel;

import java.util.List;

/**
 * 首页数据：轮播图、推荐分类、各类课程
 */
public class HomeResponseModel extends BaseModel {

    private List<BannerModel> banner;
    /**
     * Each element is a RecommendKeyModel, which in turn holds its own list of items.
     */
    private List<RecommendKeyModel> key;
    /**
     * Each CourseModel here carries its own page counter starting at 1.
     */
    private List<CourseModel> course;

    public List<BannerModel> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerModel> banner) {
        this.banner = banner;
    }

    public List<RecommendKeyModel> getKey() {
        return key;
    }

    public void setKey(List<RecommendKeyModel> key) {
        this.key = key;
    }

    public List<CourseModel> getCourse() {
        return course;
    }

    public void setCourse(List<CourseModel> course) {
        this.course = course;
    }
}
