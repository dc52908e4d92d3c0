/*
 * One question a user asked about a course and the institution's reply. Both timestamps are stored
 * as longs and leave only through the inherited timeFormat, as strings.
 */
package com.zenderia.kidsbang.model.course;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 课程咨询：用户的提问和机构的回答（未回答时机构名和回答为空）。
 * create_time 为提问时间，end_time 为回答时间，都是 unix 秒，显示为相对时间。
 */
public class CourseQuestionModel extends BaseModel {

    private String user_avatar;
    private String user_name;
    private String issue;
    /**
     * Raw seconds of when the question was asked; defaults to 0 if never set.
     */
    private long create_time;
    private String institution_logo;
    private String institution_name;
    private String answer;
    /**
     * Raw seconds of when the answer was given; stays 0 if never set, and the getter then formats
     * 0.
     */
    private long end_time;

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    /**
     * Returns formatted text, not the stored long, so sorting by time needs the value captured
     * before it is set.
     */
    public String getCreate_time() {
        return timeFormat(create_time);
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getInstitution_logo() {
        return institution_logo;
    }

    public void setInstitution_logo(String institution_logo) {
        this.institution_logo = institution_logo;
    }

    public String getInstitution_name() {
        return institution_name;
    }

    public void setInstitution_name(String institution_name) {
        this.institution_name = institution_name;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Same rule as getCreate_time: the raw end_time cannot be read back here.
     */
    public String getEnd_time() {
        return timeFormat(end_time);
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }
}
