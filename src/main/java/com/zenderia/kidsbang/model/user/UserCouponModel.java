/*
 * One coupon the user holds: its value, kind, expiry date, remark and code.
 */
package com.zenderia.kidsbang.model.user;

import com.zenderia.kidsbang.model.BaseModel;

/**
 * 优惠券：面值、名称、有效期、说明、券码
 */
public class UserCouponModel extends BaseModel {

    /**
     * Face value kept as a String, so it must be parsed before any arithmetic.
     */
    private String price;
    private String types;
    /**
     * A date string as given, unlike the long second counts used in other models.
     */
    private String end_date;
    private String remark;
    /**
     * The code of the coupon, kept as a string.
     */
    private String vcode;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
