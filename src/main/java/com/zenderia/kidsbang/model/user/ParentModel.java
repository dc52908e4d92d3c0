/*
 * A parent's profile: id, avatar, name, gender, city and relationship to the child.
 */
package com.zenderia.kidsbang.model.user;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 家长信息，本地保存在 ParentDBManager
 */
public class ParentModel extends BaseModel {

    private int id;
    private String avatar;
    private String name;
    private String gender;
    private String city;
    /**
     * The relationship to the child, kept as free text with no fixed set of values checked here.
     */
    private String relationship;

    /**
     * Plain int id; 0 if the object was built and never set.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * The city is a plain name string, not a reference to a CityModel.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
