/*
 * One choice in a filter or picker: an id string and the name shown for it.
 */
package com.zenderia.kidsbang.model.search;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 一个筛选/选择项：id（可为逗号分隔的多个 id）和显示的名字
 */
public class ChoiceModel extends BaseModel {

    private String id;
    private String name;

    /**
     * Leaves both fields null until the setters are called.
     */
    public ChoiceModel() {
    }

    /**
     * The id is taken as given, so a comma-separated group of ids is stored unchanged.
     */
    public ChoiceModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
