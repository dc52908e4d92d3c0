/*
 * Holds the option lists returned for a search: one list of AreaModel entries and ten lists of
 * ChoiceModel entries, each reached through a plain getter and setter pair, plus a toString that
 * prints every list. Setters keep the caller's list reference as is and getters return that same
 * reference, so a change made through a returned list is seen by the model. Any list never set
 * stays null.
 */
package com.zenderia.kidsbang.model.search;

import com.zenderia.kidsbang.model.BaseModel;

import java.util.List;

public class SearchResponseModel extends BaseModel{
    /**
     * The only list typed AreaModel; the other ten fields all share the ChoiceModel element type.
     */
    private List<AreaModel> area;
    private List<ChoiceModel> special;
    private List<ChoiceModel> topic;
    private List<ChoiceModel> dimension;
    private List<ChoiceModel> time;
    private List<ChoiceModel> duration;
    private List<ChoiceModel> hostel;
    private List<ChoiceModel> language;
    private List<ChoiceModel> member;
    private List<ChoiceModel> insurance;
    private List<ChoiceModel> physical;

    /**
     * Prints the fields in declaration order, relying on each list's own toString; a list never
     * set shows as null.
     */
    @Override
    public String toString() {
        return "SearchResponseModel{" +
                "area=" + area +
                ", special=" + special +
                ", topic=" + topic +
                ", dimension=" + dimension +
                ", time=" + time +
                ", duration=" + duration +
                ", hostel=" + hostel +
                ", language=" + language +
                ", member=" + member +
                ", insurance=" + insurance +
                ", physical=" + physical +
                '}';
    }

    /**
     * Returns the stored reference itself, which is null until setArea is called.
     */
    public List<AreaModel> getArea() {
        return area;
    }

    /**
     * Stores the given list without copying, so later edits by the caller reach this model.
     */
    public void setArea(List<AreaModel> area) {
        this.area = area;
    }

    public List<ChoiceModel> getSpecial() {
        return special;
    }

    public void setSpecial(List<ChoiceModel> special) {
        this.special = special;
    }

    public List<ChoiceModel> getTopic() {
        return topic;
    }

    public void setTopic(List<ChoiceModel> topic) {
        this.topic = topic;
    }

    public List<ChoiceModel> getDimension() {
        return dimension;
    }

    public void setDimension(List<ChoiceModel> dimension) {
        this.dimension = dimension;
    }

    public List<ChoiceModel> getTime() {
        return time;
    }

    public void setTime(List<ChoiceModel> time) {
        this.time = time;
    }

    public List<ChoiceModel> getDuration() {
        return duration;
    }

    public void setDuration(List<ChoiceModel> duration) {
        this.duration = duration;
    }

    public List<ChoiceModel> getHostel() {
        return hostel;
    }

    public void setHostel(List<ChoiceModel> hostel) {
        this.hostel = hostel;
    }

    public List<ChoiceModel> getLanguage() {
        return language;
    }

    public void setLanguage(List<ChoiceModel> language) {
        this.language = language;
    }

    public List<ChoiceModel> getMember() {
        return member;
    }

    public void setMember(List<ChoiceModel> member) {
        this.member = member;
    }

    public List<ChoiceModel> getInsurance() {
        return insurance;
    }

    public void setInsurance(List<ChoiceModel> insurance) {
        this.insurance = insurance;
    }

    public List<ChoiceModel> getPhysical() {
        return physical;
    }

    public void setPhysical(List<ChoiceModel> physical) {
        this.physical = physical;
    }
}
