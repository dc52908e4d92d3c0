/*
 * Base class for the app's data models; it turns Unix-second timestamps into relative "ago" text.
 */
package com.zenderia.kidsbang.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseModel implements Serializable {

    protected SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * A timestamp 90 minutes old gives hour 1 and "1小时前". At 30 hours, 30/24 gives "1天前". Under a
     * minute still shows "1分钟前". Past 72 hours the absolute date is shown.
     */
    protected String timeFormat(long second) {

        String time;
        // time from unix timestamp
        long current_time = System.currentTimeMillis();
        long between_time = (current_time - second * 1000) / 1000;
        int hour = (int) (between_time / 3600);
        int minute = (int) ((between_time / 60) - (hour * 60));

        if (hour <= 0) {
            time = (minute <= 0 ? 1 : minute) + "分钟前";
        } else if (hour >= 1 && hour < 24) {
            time = hour + "小时前";
        } else if (hour >= 24 && hour <= 72) {
            time = hour / 24 + "天前";
        } else {
            time = format.format(new Date(second * 1000));
        }

        return time;
    }
}
