/*
 * One trainer of a course: avatar, post, name and description.
 */
package com.zenderia.kidsbang.model.course;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 课程的老师：头像、职位、名字、介绍
 */
public class CourseTrainerModel extends BaseModel {

    private String avatar;
    /**
     * The trainer's position, stored as plain text.
     */
    private String post;
    private String name;
    private String description;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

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
}
