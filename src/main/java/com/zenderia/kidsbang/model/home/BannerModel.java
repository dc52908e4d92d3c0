/*
 * One home page banner: an image and a link that is read according to link_type.
 */
package com.zenderia.kidsbang.model.home;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 首页轮播图。link_type：1 网页链接，2 课程id，3 搜索关键词
 */
public class BannerModel extends BaseModel {

    private String image;
    /**
     * Holds a URL, a course id or a search keyword depending on link_type, always as a string.
     */
    private String link;
    private String link_type;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink_type() {
        return link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }
}
