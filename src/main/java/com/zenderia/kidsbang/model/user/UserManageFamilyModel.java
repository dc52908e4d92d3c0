/*
 * Holds one family member for a family-management list. The constructor sets every field once, and
 * getters read them back; the class has no setters. Type 0 marks a child and type 1 a parent. For
 * parents, the child-only text fields arrive as empty strings and birthday as 0. getBirthday is
 * the only getter that changes its field, turning stored Unix seconds into a date string.
 */
package com.zenderia.kidsbang.model.user;

import com.zenderia.kidsbang.model.BaseModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 管理家庭列表的一行。type 0 为孩子，1 为家长；家长没有的项传空串，生日传 0。
 */
public class UserManageFamilyModel extends BaseModel {

    private String id;
    private int type;
    private String avatar;
    private String nickname;
    private String realname;
    private String gender;
    /**
     * unix 秒
     */
    private long birthday;
    private String grade;
    private String school;
    private String area;
    private String relationship;

    /**
     * Arguments are stored as given, with no null or range checks. birthday must be in seconds,
     * not milliseconds, because getBirthday multiplies it by 1000.
     */
    public UserManageFamilyModel(String id, int type, String avatar, String nickname, String realname,
                                 String gender, long birthday, String grade, String school, String area,
                                 String relationship) {
        this.id = id;
        this.type = type;
        this.avatar = avatar;
        this.nickname = nickname;
        this.realname = realname;
        this.gender = gender;
        this.birthday = birthday;
        this.grade = grade;
        this.school = school;
        this.area = area;
        this.relationship = relationship;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRealname() {
        return realname;
    }

    public String getGender() {
        return gender;
    }

    /**
     * yyyy-MM-dd, the form UserCreateChildModel.setBirthday parses back when the child is edited.
     * A birthday of 0 (parents) gives an empty string.
     */
    public String getBirthday() {
        if (birthday == 0) {
            return "";
        }
        // The multiplication runs in long arithmetic, so it cannot overflow an int; e.g.
        // 1262304000 s becomes 1262304000000 ms. SimpleDateFormat formats in the device's default
        // time zone, so the day shown depends on that zone. A new formatter per call keeps the
        // method free of shared state.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(birthday * 1000));
    }

    public String getGrade() {
        return grade;
    }

    public String getSchool() {
        return school;
    }

    public String getArea() {
        return area;
    }

    public String getRelationship() {
        return relationship;
    }
}
