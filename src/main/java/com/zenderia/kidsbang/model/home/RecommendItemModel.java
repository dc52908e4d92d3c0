/*
 * One item under a recommended category, with keywords, a description and a link read the same way
 * as a banner's.
 */
package com.zenderia.kidsbang.model.home;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 推荐分类下的一项，link_type 同 BannerModel
 */
public class RecommendItemModel extends BaseModel {

    private String keywords;
    private String description;
    /**
     * Its meaning depends on link_type; it may be a URL, a course id or a keyword.
     */
    private String link;
    /**
     * A String, compared with equals rather than as a number.
     */
    private String link_type;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
