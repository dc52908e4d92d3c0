/*
 * Mutable bean for one order, with a getter and setter for each field and no logic of its own.
 * Every field is kept as a String exactly as set, including the price, the status type and the
 * comma-separated parent and child id lists, so callers parse and compare them themselves. The
 * snake_case field names carry over into the accessor names.
 */
package com.zenderia.kidsbang.model.user;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 订单。type：0 未付款，1 已付款，2 已退款，3 已取消，4 已完成；
 * parent_id、child_id 为逗号分隔的 id
 */
public class UserOrderModel extends BaseModel {

    private String id;
    private String course_id;
    private String order_title;
    /**
     * Price is text, so nothing is rounded or validated here; parse it before comparing or
     * summing.
     */
    private String price;
    private String parent_id;
    /**
     * Like parent_id, this may hold several ids joined by commas; split it before using a single
     * id.
     */
    private String child_id;
    private String travel_time;
    /**
     * The status code is a string, e.g. "1" for paid, so compare it with equals rather than ==.
     */
    private String type;
    private String images;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getOrder_title() {
        return order_title;
    }

    public void setOrder_title(String order_title) {
        this.order_title = order_title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getTravel_time() {
        return travel_time;
    }

    public void setTravel_time(String travel_time) {
        this.travel_time = travel_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
