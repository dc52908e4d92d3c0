/*
 * A child or parent that can be picked during sign-up, with id, avatar and name.
 */
package com.zenderia.kidsbang.model.course;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 报名时可选的孩子或家长：id、头像、名字
 */
public class UserChoiceModel extends BaseModel {

    private int id;
    private String avatar;
    private String name;

    /**
     * The only way to set values: there are no setters, so an instance keeps what it was built
     * with.
     */
    public UserChoiceModel(int id, String avatar, String name) {
        this.id = id;
        this.avatar = avatar;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }
}
