/*
 * Adds child details to the inherited registration fields and stores the birthday as whole seconds
 * since the epoch. setBirthday parses a dash-separated year-month-day string into that count, the
 * no-argument getter returns the raw seconds, and getBirthday(String) turns them back into text
 * through the inherited format field.
 */
package com.zenderia.kidsbang.model.user;

import java.util.Calendar;
import java.util.Date;

/**
 * 注册信息
 */
public class UserCreateChildModel extends UserCreateFamilyModel{
    /**
     * Seconds since the epoch, not milliseconds; zero until a valid date string is set.
     */
    private long birthday;
    private String school;
    private String schoolName;
    private String nickName;


    public long getBirthday() {
        return birthday;
    }

    /**
     * Multiplies by 1000 in long arithmetic to get milliseconds for Date, then renders it with the
     * inherited format field.
     */
    public String getBirthday(String flag) {
        return format.format(new Date(birthday*1000));
    }

    public void setBirthday(String birthday) {

        // Input with no dash leaves the stored birthday unchanged; a null argument throws
        // NullPointerException here.
        if(birthday.contains("-")){
            String[] birth = birthday.split("-");
            long sec = 0;
            // Anything other than exactly three parts falls through with sec still 0, so for
            // example "2010-03" stores 0.
            if(birth.length==3){
                Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
                // Calendar months are zero-based, so "2010-3-15" sets year 2010, month 2, day 15;
                // a month of 0 would give -1 and is clamped to 0. A non-numeric part throws
                // NumberFormatException.
                ca.set(Integer.valueOf(birth[0]), Integer.valueOf(birth[1])-1>=0?Integer.valueOf(birth[1])-1:0,
                        Integer.valueOf(birth[2]));
                // Integer division drops the milliseconds so the field holds whole seconds.
                sec = ca.getTimeInMillis() / 1000;
            }
            this.birthday = sec;
        }
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        // Includes the inherited id, avatar, name and gender next to this class's own fields.
        return "UserCreateChildModel{" +
                "id=" + id +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                "birthday=" + birthday +
                ", school='" + school + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}
