/*
 * Fields shared by every row of the form that creates a child or parent, with plain getters and
 * setters.
 */
package com.zenderia.kidsbang.model.user;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 创建孩子/家长时一行表单的共同部分：id（行号）、头像、名字、性别
 */
public class UserCreateFamilyModel extends BaseModel {

    /**
     * Protected so subclasses such as UserCreateParentModel can read and write the shared fields
     * directly.
     */
    protected int id;
    protected String avatar;
    protected String name;
    /**
     * Gender as a string; nothing here limits which values it may take.
     */
    protected String gender;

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
}
