/*
 * A city and the sub-cities under it.
 */
package com.zenderia.kidsbang.model.search;

import com.zenderia.kidsbang.model.BaseModel;

import java.util.List;

/**
 * 城市及其子城市
 */
public class CityModel extends BaseModel {

    private String name;
    /**
     * Null until set.
     */
    private List<SubCityModel> subcity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubCityModel> getSubcity() {
        return subcity;
    }

    public void setSubcity(List<SubCityModel> subcity) {
        this.subcity = subcity;
    }
}
