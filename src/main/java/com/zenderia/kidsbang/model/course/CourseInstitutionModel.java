/*
 * The institution that offers a course: id, logo, name, number of courses, description and a star
 * rating.
 */
package com.zenderia.kidsbang.model.course;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 课程所属的机构
 */
public class CourseInstitutionModel extends BaseModel {

    private int id;
    private String logo;
    private String name;
    /**
     * Plain int count as given; nothing here checks it against any list of courses.
     */
    private int course_count;
    private String description;
    /**
     * Float, so a fractional rating such as 4.5 is kept as is.
     */
    private float star;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public int getCourse_count() {
        return course_count;
    }

    public void setCourse_count(int course_count) {
        this.course_count = course_count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }
}
