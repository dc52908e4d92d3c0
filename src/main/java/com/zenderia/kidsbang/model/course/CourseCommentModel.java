/*
 * One comment on a course: the author's nickname and avatar, the text, an optional image and a
 * float star rating. The creation time is stored as a long but only comes out as a formatted
 * string.
 */
package com.zenderia.kidsbang.model.course;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 课程评论。create_time 为 unix 秒，显示时转成相对时间。
 * course 只在"我发表的评论"里带回。
 */
public class CourseCommentModel extends BaseModel {

    private int course_id;
    private String user_avatar;
    private String user_nick;
    private String image;
    private String comment;
    /**
     * Kept as a float, so a rating such as 4.5 is not rounded.
     */
    private float star;
    private long create_time;
    private CourseDetailModel course;

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    /**
     * Returns the result of the inherited timeFormat rather than the stored seconds, so callers
     * cannot read the raw value back through this getter.
     */
    public String getCreate_time() {
        return timeFormat(create_time);
    }

    /**
     * Takes raw seconds; if this is never called the field stays 0 and the getter formats 0.
     */
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public CourseDetailModel getCourse() {
        return course;
    }

    public void setCourse(CourseDetailModel course) {
        this.course = course;
    }
}
