/*
 * One day of a course's itinerary, tied to its course by course_id, with a title, a description,
 * the lodging and images for that day.
 */
package com.zenderia.kidsbang.model.course;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 课程行程的一天，days 为第几天
 */
public class CourseItineraryModel extends BaseModel {

    private int course_id;
    /**
     * The day number of this entry; nothing here orders entries or checks that numbers are unique.
     */
    private int days;
    private String title;
    private String description;
    /**
     * Lodging for the day, kept as a single string.
     */
    private String hostels;
    /**
     * Kept as one string rather than a list.
     */
    private String images;

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHostels() {
        return hostels;
    }

    public void setHostels(String hostels) {
        this.hostels = hostels;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
