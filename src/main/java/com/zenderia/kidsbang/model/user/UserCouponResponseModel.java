/*
 * Groups a user's coupons into four separate lists of UserCouponModel, read and written only
 * through direct getter and setter pairs, with a toString that prints all four. No method moves a
 * coupon between lists or checks that the lists are disjoint.
 */
package com.zenderia.kidsbang.model.user;

import com.zenderia.kidsbang.model.BaseModel;

import java.util.List;

public class UserCouponResponseModel  extends BaseModel{

    /**
     * Each of the four lists is null until its setter runs.
     */
    private List<UserCouponModel> available;
    private List<UserCouponModel> unavailable;
    private List<UserCouponModel> used;
    private List<UserCouponModel> timeout;



    public List<UserCouponModel> getAvailable() {
        return available;
    }

    public void setAvailable(List<UserCouponModel> available) {
        this.available = available;
    }

    public List<UserCouponModel> getUnavailable() {
        return unavailable;
    }

    public void setUnavailable(List<UserCouponModel> unavailable) {
        this.unavailable = unavailable;
    }

    public List<UserCouponModel> getUsed() {
        return used;
    }

    public void setUsed(List<UserCouponModel> used) {
        this.used = used;
    }

    public List<UserCouponModel> getTimeout() {
        return timeout;
    }

    public void setTimeout(List<UserCouponModel> timeout) {
        this.timeout = timeout;
    }

    /**
     * Prints the four lists in declaration order; unset lists appear as null.
     */
    @Override
    public String toString() {
        return "UserCouponResponseModel{" +
                "available=" + available +
                ", unavailable=" + unavailable +
                ", used=" + used +
                ", timeout=" + timeout +
                '}';
    }
}
