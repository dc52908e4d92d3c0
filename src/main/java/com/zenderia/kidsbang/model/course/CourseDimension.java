/*
 * One ability dimension of a course, held as an icon reference and a name.
 */
package com.zenderia.kidsbang.model.course;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 课程的能力维度：图标和名称
 */
public class CourseDimension extends BaseModel {

    private String images;
    private String name;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
