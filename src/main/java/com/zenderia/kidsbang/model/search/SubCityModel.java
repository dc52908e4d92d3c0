/*
 * A sub-city, held only by its name.
 */
package com.zenderia.kidsbang.model.search;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 子城市
 */
public class SubCityModel extends BaseModel {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
