/*
 * A single entry of a horizontal tab bar, holding its title and whether it is currently selected.
 */
package com.zenderia.kidsbang.model;

/**
 * 横向标签栏的一项：标题和是否选中
 */
public class TabIndicatorModel extends BaseModel {

    private String title;
    private boolean isSelected;

    public TabIndicatorModel(String title, boolean isSelected) {
        this.title = title;
        this.isSelected = isSelected;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The only field that can change after construction; the title is fixed by the constructor.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
