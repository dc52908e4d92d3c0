/*
 * One section of a course's details, made of an image, a title and a description.
 */
package com.zenderia.kidsbang.model.course;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 课程详情的一项：图片、标题、描述
 */
public class CourseDetailListModel extends BaseModel {

    private String image;
    private String title;
    private String description;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
