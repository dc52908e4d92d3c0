/*
 * One message shown to the user, with logo, name, text, type, time and an optional institution.
 */
package com.zenderia.kidsbang.model.dynamic;

import com.zenderia.kidsbang.model.BaseModel;
import com.zenderia.kidsbang.model.course.CourseInstitutionModel;

/**
 * 系统消息或机构消息。msg_type "1" 为订单消息；机构消息带 institution。
 * create_time 为 unix 秒，显示为相对时间。
 */
public class MessageModel extends BaseModel {

    private String logo;
    private String name;
    private String msg;
    /**
     * A String, so a check for order messages must use equals with "1".
     */
    private String msg_type;
    private long create_time;
    /**
     * May stay null, so callers must check it before reading the institution's fields.
     */
    private CourseInstitutionModel institution;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    /**
     * Returns the inherited timeFormat result for the stored seconds, not the long itself; an
     * unset time is formatted from 0.
     */
    public String getCreate_time() {
        return timeFormat(create_time);
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public CourseInstitutionModel getInstitution() {
        return institution;
    }

    public void setInstitution(CourseInstitutionModel institution) {
        this.institution = institution;
    }
}
