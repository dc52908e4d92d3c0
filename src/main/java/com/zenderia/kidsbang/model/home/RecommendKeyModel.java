/*
 * One recommended category on the home page: a name, a normal and a selected icon, and the items
 * under it.
 */
package com.zenderia.kidsbang.model.home;

import com.zenderia.kidsbang.model.BaseModel;

import java.util.List;

/**
 * 首页推荐分类：名称、图标（普通/选中）和其下的推荐项
 */
public class RecommendKeyModel extends BaseModel {

    private String name;
    private String images;
    /**
     * Icon used when the category is selected; images is used otherwise.
     */
    private String images_selected;
    /**
     * Despite its name, this holds RecommendItemModel objects, not plain strings.
     */
    private List<RecommendItemModel> keywords;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getImages_selected() {
        return images_selected;
    }

    public void setImages_selected(String images_selected) {
        this.images_selected = images_selected;
    }

    public List<RecommendItemModel> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<RecommendItemModel> keywords) {
        this.keywords = keywords;
    }
}
