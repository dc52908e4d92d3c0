/*
 * Holds a course's share content together with whether the user has already marked it as a
 * favorite.
 */
package com.zenderia.kidsbang.model.course;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 课程的收藏状态和分享内容
 */
public class CourseCollectShareModel extends BaseModel {

    private String name;
    private String description;
    private String images;
    /**
     * The link that is shared for the course, kept as a raw string.
     */
    private String share_url;
    /**
     * 1 表示已收藏
     */
    private int is_favorite;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Only the value 1 counts as a favorite, as in CourseDetailModel.
     */
    public boolean getIs_favorite() {
        return is_favorite == 1;
    }

    /**
     * Takes the raw int, while the getter returns a boolean, so a caller moving a value back must
     * map it, e.g. true to 1 and false to 0.
     */
    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }
}
