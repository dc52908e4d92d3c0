/*
 * A child's profile: ids, names, avatar, gender, birthday in seconds, grade and school, plus a
 * selection flag used only on screen.
 */
package com.zenderia.kidsbang.model.user;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 孩子信息，本地保存在 ChildDBManager。birthday 为 unix 秒。
 */
public class ChildModel extends BaseModel {

    private int id;
    /**
     * Stored as a String, unlike the int id of the child itself.
     */
    private String user_id;
    private String nickname;
    private String realname;
    private String avatar;
    private String gender;
    /**
     * Raw seconds; 0 when never set.
     */
    private long birthday;
    private String grade;
    private String school;
    /**
     * 界面上是否选中，不来自服务器
     */
    private boolean isSelected;

    /**
     * Leaves every field at its default: null strings, 0 for id and birthday, false for
     * isSelected.
     */
    public ChildModel() {
    }

    /**
     * Fills only id, user_id, nickname and avatar; realname, gender, grade and school stay null
     * and birthday stays 0.
     */
    public ChildModel(int id, String user_id, String nickname, String avatar) {
        this.id = id;
        this.user_id = user_id;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * The argument is ignored and only selects this overload, which returns the raw seconds.
     */
    public long getBirthday(long flag) {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only the on-screen flag; no other field is touched.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Prints all ten fields, including isSelected and the raw birthday seconds.
     */
    @Override
    public String toString() {
        // String concatenation writes null fields as the text null, so the output never throws on
        // unset values.
        return "ChildModel{" +
                "id=" + id +
                ", user_id='" + user_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", realname='" + realname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender='" + gender + '\'' +
                ", birthday=" + birthday +
                ", grade='" + grade + '\'' +
                ", school='" + school + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
