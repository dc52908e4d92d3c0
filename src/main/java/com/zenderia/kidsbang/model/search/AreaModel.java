/*
 * A country with the list of cities under it.
 */
package com.zenderia.kidsbang.model.search;

import com.zenderia.kidsbang.model.BaseModel;

import java.util.List;

/**
 * 国家及其城市
 */
public class AreaModel extends BaseModel {

    private String name;
    /**
     * Null until set; each CityModel may hold its own sub-cities.
     */
    private List<CityModel> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCity() {
        return city;
    }

    public void setCity(List<CityModel> city) {
        this.city = city;
    }
}
