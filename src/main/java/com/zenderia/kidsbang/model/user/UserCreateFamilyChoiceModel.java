/*
 * Carries four option lists, grade, city, relationship and country, each stored and returned by
 * reference through its getter and setter. Only city holds AreaModel entries; the other three hold
 * ChoiceModel entries, and a toString prints all four in declaration order.
 */
package com.zenderia.kidsbang.model.user;

import com.zenderia.kidsbang.model.BaseModel;
import com.zenderia.kidsbang.model.search.AreaModel;
import com.zenderia.kidsbang.model.search.ChoiceModel;

import java.util.List;

public class UserCreateFamilyChoiceModel extends BaseModel {
    /**
     * Null until setGrade is called, like the other three lists.
     */
    private List<ChoiceModel> grade;
    private List<AreaModel> city;
    private List<ChoiceModel> relationship;
    private List<ChoiceModel> country;

    public List<ChoiceModel> getGrade() {
        return grade;
    }

    public void setGrade(List<ChoiceModel> grade) {
        this.grade = grade;
    }

    public List<AreaModel> getCity() {
        return city;
    }

    /**
     * Keeps the caller's list as is; no copy is made.
     */
    public void setCity(List<AreaModel> city) {
        this.city = city;
    }

    public List<ChoiceModel> getRelationship() {
        return relationship;
    }

    public void setRelationship(List<ChoiceModel> relationship) {
        this.relationship = relationship;
    }

    public List<ChoiceModel> getCountry() {
        return country;
    }

    public void setCountry(List<ChoiceModel> country) {
        this.country = country;
    }

    @Override
    public String toString() {
        return "UserCreateFamilyChoiceModel{" +
                "grade=" + grade +
                ", city=" + city +
                ", relationship=" + relationship +
                ", country=" + country +
                '}';
    }
}
