/*
 * One album of a course's gallery: its name, a cover image and the list of pictures inside it.
 */
package com.zenderia.kidsbang.model.course;

import com.zenderia.kidsbang.model.BaseModel;

import java.util.List;

/**
 * 课程图集的一个相册：名称、封面和其中的图片
 */
public class CoursePhotoModel extends BaseModel {

    private String name;
    private String title_image;
    /**
     * Null until set; each element is a Picture from the nested class below.
     */
    private List<Picture> pictures;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle_image() {
        return title_image;
    }

    public void setTitle_image(String title_image) {
        this.title_image = title_image;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    /**
     * 相册里的一张图片
     */
    public static class Picture extends BaseModel {

        private String images;

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }
    }
}
