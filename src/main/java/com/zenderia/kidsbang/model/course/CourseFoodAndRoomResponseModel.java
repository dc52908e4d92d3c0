/*
 * Holds one response's room and food options as two lists of the same item type.
 */
package com.zenderia.kidsbang.model.course;

import com.zenderia.kidsbang.model.BaseModel;

import java.util.List;

public class CourseFoodAndRoomResponseModel extends BaseModel {

    /**
     * Both lists share CourseFoodAndRoomModel and are null until set; the getters return the
     * stored references.
     */
    private List<CourseFoodAndRoomModel> rooms;
    private List<CourseFoodAndRoomModel> foods;

    public List<CourseFoodAndRoomModel> getRooms() {
        return rooms;
    }

    public void setRooms(List<CourseFoodAndRoomModel> rooms) {
        this.rooms = rooms;
    }

    public List<CourseFoodAndRoomModel> getFoods() {
        return foods;
    }

    public void setFoods(List<CourseFoodAndRoomModel> foods) {
        this.foods = foods;
    }

    @Override
    public String toString() {
        // Prints foods before rooms, the reverse of field order.
        return "CourseFoodAndRoomResponseModel{" +
                "foods=" + foods +
                ", rooms=" + rooms +
                '}';
    }
}
