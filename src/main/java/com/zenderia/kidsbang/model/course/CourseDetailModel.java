/*
 * Holds one course's details in plain fields with getters and setters. Getters turn the stored
 * Unix-second times into text through this class's own yyyy.MM.dd format. setApply_end_date also
 * fills calendar, which the sign-up month, day and date getters read. Those three getters
 * therefore need that setter to have been called first. getTypes turns the numeric category into a
 * Chinese label.
 */
package com.zenderia.kidsbang.model.course;

import com.zenderia.kidsbang.model.BaseModel;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 课程详情的实体Model
 */
public class CourseDetailModel extends BaseModel {

    /**
     * Numeric course id. It is printed by toString and has no other logic attached.
     */
    private int id;
    /**
     * 课程名字
     */
    private String name;
    /**
     * 课程的图片
     */
    private String images;
    /**
     * 描述
     */
    private String description;
    /**
     * 目标
     */
    private String goal;
    /**
     * 1-自然教育
     * 2-科学创新
     * 3-人文艺术
     * 4-文化历史
     */
    private int types;
    /**
     * 上课地点
     */
    private String area;

    /**
     * The age bounds are stored as given, with no check that min_age does not exceed max_age.
     */
    private int min_age;
    private int max_age;

    /**
     * 总共名额
     */
    private int total_places;
    /**
     * 剩余的名额
     */
    private int use_places;
    /**
     * 课程的费用
     * 儿童的费用
     */
    private double price;

    /**
     * 成人的课程费用
     */
    private double price_adult;
    /**
     * 定金
     */
    private double front_money;
    /**
     * 截止时间
     */
    private long apply_end_date;
    /**
     * 课程开始时间
     */
    private long start_time;
    /**
     * 课程结束时间
     */
    private long end_time;
    /**
     * 课程所属机构Id
     */
    private int institution_id;
    /**
     * 课程所属机构的名字
     */
    private String institution_name;

    /**
     * 添加的时间
     */
    private Date cdate;

    /**
     * Creation time in Unix seconds. getCreate_time multiplies it by 1000 and formats it as a date
     * only.
     */
    private long create_time;
    /**
     * Stored and returned as text, with no parsing.
     */
    private String create_ip;

    /**
     * Raw status code. This class does not interpret it.
     */
    private int status;
    /**
     * Coordinates are plain doubles with no range check; 0 is what an unset value reads as.
     */
    private double longitude;
    private double latitude;
    /**
     * 评论的数量
     */
    private int comment_count;


    /**
     * These id fields are held as strings and only pass through getters, setters and toString.
     */
    private String flag_type;
    private String country_id;
    private String city_id;
    private String sub_city_id;
    private String dimension_id;
    private String time_id;
    private String duration_id;
    private String topic_id;
    private String language_id;
    private String hostel_type_id;
    private String special_id;
    private String member_id;
    private String insurance_id;
    private String physical_id;
    /**
     * 评论列表
     */
    private List<CourseCommentModel> comments;
    /**
     * 机构的model
     */
    private CourseInstitutionModel institution;
    /**
     * Stored as an int, but getIs_favorite reports it as a boolean.
     */
    private int is_favorite;

    /**
     * tags标签
     */
    private String[] tags;
    /**
     * dimension_list是一个list列表，里面的style代表颜色ABCD
     * name就是Title 标题
     * content内容
     */
    private List<CourseDimension> dimension;

    /**
     * The list is returned as the same reference the setter received.
     */
    private List<CourseDetailListModel> course_details;

    private String remark;
    /**
     * This stays null until setApply_end_date runs. It is built with the default time zone, and
     * every sign-up getter reads it.
     */
    private Calendar calendar;
    /**
     * This field hides BaseModel's format. Getters here use the dotted date-only pattern, while
     * the inherited timeFormat still uses the parent's pattern. One SimpleDateFormat instance is
     * shared by all getters, and SimpleDateFormat is not thread-safe.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    /**
     * Maps the category code to a label; for example, 3 gives "人文艺术". Any code outside 1 to 4,
     * including an unset 0, returns an empty string.
     */
    public String getTypes() {
        String type = "";
        switch (types) {
            case 1:
                type = "自然教育";
                break;
            case 2:
                type = "科学创新";
                break;
            case 3:
                type = "人文艺术";
                break;
            case 4:
                type = "文化历史";
                break;
        }
        return type;
    }

    /**
     * The flag is ignored and the raw code is returned; the parameter only makes this overload
     * distinct from the String version.
     */
    public int getTypes(int flag) {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getMin_age() {
        return min_age;
    }

    public void setMin_age(int min_age) {
        this.min_age = min_age;
    }

    public int getMax_age() {
        return max_age;
    }

    public void setMax_age(int max_age) {
        this.max_age = max_age;
    }

    public int getTotal_places() {
        return total_places;
    }

    public void setTotal_places(int total_places) {
        this.total_places = total_places;
    }

    public int getUse_places() {
        return use_places;
    }

    public void setUse_places(int use_places) {
        this.use_places = use_places;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice_adult() {
        return price_adult;
    }

    public void setPrice_adult(double price_adult) {
        this.price_adult = price_adult;
    }

    public double getFront_money() {
        return front_money;
    }

    public void setFront_money(double front_money) {
        this.front_money = front_money;
    }

    /**
     * The seconds are multiplied by 1000 as a long, then formatted with this class's format.
     */
    public String getApply_end_date() {
        return format.format(new Date(apply_end_date * 1000));
    }

    /**
     * This setter is the only place calendar is rebuilt, so the sign-up getters follow the last
     * value passed here.
     */
    public void setApply_end_date(long apply_end_date) {
        this.apply_end_date = apply_end_date;
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(apply_end_date * 1000);
    }

    /**
     * This getter and getEnd_time share the same dotted format and the same
     * seconds-to-milliseconds step.
     */
    public String getStart_time() {
        return format.format(new Date(start_time * 1000));
    }

    /**
     * The flag is ignored. A fresh dash-separated formatter is created on each call, and it
     * shadows the class field.
     */
    public String getStart_time(String flag) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(start_time * 1000));
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return format.format(new Date(end_time * 1000));
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getInstitution_id() {
        return institution_id;
    }

    public void setInstitution_id(int institution_id) {
        this.institution_id = institution_id;
    }

    public String getInstitution_name() {
        return institution_name;
    }

    public void setInstitution_name(String institution_name) {
        this.institution_name = institution_name;
    }


    /**
     * cdate is a Date, not seconds, so no scaling is applied. Formatting throws if cdate was never
     * set.
     */
    public String getCdate() {
        return format.format(cdate);
    }

    public void setCdate(Date cdate) {
        this.cdate = cdate;
    }

    /**
     * Date only: the time of day held in create_time is dropped by the pattern.
     */
    public String getCreate_time() {
        return format.format(new Date(create_time * 1000));
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getCreate_ip() {
        return create_ip;
    }

    public void setCreate_ip(String create_ip) {
        this.create_ip = create_ip;
    }


    /**
     * status passes through unchanged.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }


    /**
     * The institution model is returned as the same reference that was set.
     */
    public CourseInstitutionModel getInstitution() {
        return institution;
    }

    public void setInstitution(CourseInstitutionModel institution) {
        this.institution = institution;
    }

    public List<CourseCommentModel> getComments() {
        return comments;
    }

    public void setComments(List<CourseCommentModel> comments) {
        this.comments = comments;
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added: MONTH 8 becomes 9 and gives "SEPT.". Every
     * value from 1 to 12 has a case, so the initial null is only returned if no case matches.
     */
    public String getSignUpMonth() {
        String month = null;
        switch (calendar.get(Calendar.MONTH) + 1) {
            case 1:
                month = "JAN.";
                break;
            case 2:
                month = "FEB.";
                break;
            case 3:
                month = "MAR.";
                break;
            case 4:
                month = "APR.";
                break;
            case 5:
                month = "MAY.";
                break;
            case 6:
                month = "JUN.";
                break;
            case 7:
                month = "JUL.";
                break;
            case 8:
                month = "AUG.";
                break;
            case 9:
                month = "SEPT.";
                break;
            case 10:
                month = "OCT.";
                break;
            case 11:
                month = "NOV.";
                break;
            case 12:
                month = "DEC.";
                break;
        }
        return month;
    }


    /**
     * Splits the day into two digits separated by two spaces: day 7 gives "0  7", and day 23 gives
     * 23/10 = 2 and 23%10 = 3, so "2  3".
     */
    public String getSignUpDay() {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr;
        if (day < 10) {
            dayStr = "0" + "  " + day;
        } else {
            dayStr = day / 10 + "  " + day % 10;
        }
        return dayStr;
    }

    /**
     * 获得报名的时间 比如：1月1日
     */
    public String getSignUpDate() {
        // Month plus one, then the day. For example, MONTH 4 and day 9 give "5月9日".
        return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }


    /**
     * Only a stored 1 reads as true; 0, 2 or any other value reads false.
     */
    public boolean getIs_favorite() {
        return is_favorite == 1;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * The array itself is returned, so changes made by the caller show up in the model.
     */
    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    /**
     * This list holds the dimension entries; the list reference is returned as stored.
     */
    public List<CourseDimension> getDimension() {
        return dimension;
    }

    public void setDimension(List<CourseDimension> dimension) {
        this.dimension = dimension;
    }

    /**
     * flag_type and the id getters below return the raw strings, null if they were never set.
     */
    public String getFlag_type() {
        return flag_type;
    }

    public void setFlag_type(String flag_type) {
        this.flag_type = flag_type;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getSub_city_id() {
        return sub_city_id;
    }

    public void setSub_city_id(String sub_city_id) {
        this.sub_city_id = sub_city_id;
    }

    public String getDimension_id() {
        return dimension_id;
    }

    public void setDimension_id(String dimension_id) {
        this.dimension_id = dimension_id;
    }

    public String getTime_id() {
        return time_id;
    }

    public void setTime_id(String time_id) {
        this.time_id = time_id;
    }

    public String getDuration_id() {
        return duration_id;
    }

    public void setDuration_id(String duration_id) {
        this.duration_id = duration_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }

    public String getHostel_type_id() {
        return hostel_type_id;
    }

    public void setHostel_type_id(String hostel_type_id) {
        this.hostel_type_id = hostel_type_id;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getInsurance_id() {
        return insurance_id;
    }

    public void setInsurance_id(String insurance_id) {
        this.insurance_id = insurance_id;
    }

    public String getPhysical_id() {
        return physical_id;
    }

    public void setPhysical_id(String physical_id) {
        this.physical_id = physical_id;
    }

    /**
     * The list is returned as stored.
     */
    public List<CourseDetailListModel> getCourse_details() {
        return course_details;
    }

    public void setCourse_details(List<CourseDetailListModel> course_details) {
        this.course_details = course_details;
    }

    /**
     * remark is a plain string, null until set.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Prints raw seconds rather than formatted dates, and includes the nested lists, calendar and
     * format through their own toString.
     */
    @Override
    public String toString() {
        return "CourseDetailModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", images='" + images + '\'' +
                ", description='" + description + '\'' +
                ", goal='" + goal + '\'' +
                ", types=" + types +
                ", area='" + area + '\'' +
                ", min_age=" + min_age +
                ", max_age=" + max_age +
                ", total_places=" + total_places +
                ", use_places=" + use_places +
                ", price=" + price +
                ", price_adult=" + price_adult +
                ", front_money=" + front_money +
                ", apply_end_date=" + apply_end_date +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", institution_id=" + institution_id +
                ", institution_name='" + institution_name + '\'' +
                ", cdate=" + cdate +
                ", create_time=" + create_time +
                ", create_ip='" + create_ip + '\'' +
                ", status=" + status +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", comment_count=" + comment_count +
                ", flag_type='" + flag_type + '\'' +
                ", country_id='" + country_id + '\'' +
                ", city_id='" + city_id + '\'' +
                ", sub_city_id='" + sub_city_id + '\'' +
                ", dimension_id='" + dimension_id + '\'' +
                ", time_id='" + time_id + '\'' +
                ", duration_id='" + duration_id + '\'' +
                ", topic_id='" + topic_id + '\'' +
                ", language_id='" + language_id + '\'' +
                ", hostel_type_id='" + hostel_type_id + '\'' +
                ", special_id='" + special_id + '\'' +
                ", member_id='" + member_id + '\'' +
                ", insurance_id='" + insurance_id + '\'' +
                ", physical_id='" + physical_id + '\'' +
                ", comments=" + comments +
                ", institution=" + institution +
                ", is_favorite=" + is_favorite +
                ", tags=" + Arrays.toString(tags) +
                ", dimension=" + dimension +
                ", course_details=" + course_details +
                ", remark='" + remark + '\'' +
                ", calendar=" + calendar +
                ", format=" + format +
                '}';
    }
}
