/*
 * One food or lodging entry of a course, with image, name, type and description.
 */
package com.zenderia.kidsbang.model.course;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 食宿的一项，type "1" 为食，"2" 为宿
 */
public class CourseFoodAndRoomModel extends BaseModel {

    private String image;
    private String name;
    private String type;
    private String description;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    /**
     * The type is a String, so it must be compared with equals against "1" or "2", not as a
     * number.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
