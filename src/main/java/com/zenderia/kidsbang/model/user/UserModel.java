/*
 * Holds a user's profile: contact details, area, three open-id fields, email, a creation time in
 * raw long form, and lists of linked child and parent records. Two convenience constructors fill
 * chosen fields through the setters, parsing the string id into an int. Creation time has two
 * getters, one returning the raw long and one passing it through the inherited timeFormat, and
 * toString prints every field including the nested lists.
 */
package com.zenderia.kidsbang.model.user;

import com.zenderia.kidsbang.model.BaseModel;

import java.util.List;

public class UserModel extends BaseModel {
    private int id;
    private String telephone;
    private String nickname;

    private String avatar;
    private String relationship;
    /**
     * Kept apart from area; no shown code ties the two together.
     */
    private String area_id;
    private String area;
    private String open_id_qq;
    private String open_id_sina;
    private String open_id_wx;
    private String email;
    /**
     * Separate text field; nothing here derives it from create_time.
     */
    private String cdate;
    /**
     * Raw numeric creation time; 0 unless set by the long constructor or setCreate_time.
     */
    private long create_time;

    private List<ChildModel> child;
    private List<ParentModel> parent;

    /**
     * Leaves every field at its default, so id is 0 and all references are null.
     */
    public UserModel(){}

    /**
     * Integer.valueOf throws NumberFormatException for a null or non-numeric id. Open ids, email,
     * area_id, cdate, child, parent and create_time stay at their defaults.
     */
    public UserModel(String id,String nick,String tel,String avatar,String relationship,String area){
        setId(Integer.valueOf(id));
        setTelephone(tel);
        setNickname(nick);
        setAvatar(avatar);
        setRelationship(relationship);
        setArea(area);
    }
    /**
     * Sets everything the short constructor does plus the three open ids, email and creation time;
     * area_id, cdate, child and parent still stay unset.
     */
    public UserModel(String id,String nick,String tel,String avatar,String relationship,String area,
                     String qq,String sina,String wx,String mail,long time){
        setId(Integer.valueOf(id));
        setTelephone(tel);
        setNickname(nick);
        setAvatar(avatar);
        setRelationship(relationship);
        setArea(area);
        setOpen_id_qq(qq);
        setOpen_id_sina(sina);
        setOpen_id_wx(wx);
        setEmail(mail);
        setCreate_time(time);
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Returns the stored list reference, null until setChild is called.
     */
    public List<ChildModel> getChild() {
        return child;
    }

    public void setChild(List<ChildModel> child) {
        this.child = child;
    }


    public List<ParentModel> getParent() {
        return parent;
    }

    public void setParent(List<ParentModel> parent) {
        this.parent = parent;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getOpen_id_qq() {
        return open_id_qq;
    }

    public void setOpen_id_qq(String open_id_qq) {
        this.open_id_qq = open_id_qq;
    }

    public String getOpen_id_sina() {
        return open_id_sina;
    }

    public void setOpen_id_sina(String open_id_sina) {
        this.open_id_sina = open_id_sina;
    }

    public String getOpen_id_wx() {
        return open_id_wx;
    }

    public void setOpen_id_wx(String open_id_wx) {
        this.open_id_wx = open_id_wx;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    /**
     * The long argument only selects this overload and is never read; it returns the raw stored
     * value rather than formatted text.
     */
    public long getCreate_time(long flag) {
        return create_time;
    }

    /**
     * Hands the raw value to the inherited timeFormat and returns its text.
     */
    public String getCreate_time(){
        return timeFormat(create_time);
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * Prints create_time as the raw number, and child and parent through their own toString
     * methods.
     */
    @Override
    public String toString() {
        return "UserModel{" +
                "id=" + id +
                ", telephone='" + telephone + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", relationship='" + relationship + '\'' +
                ", area_id='" + area_id + '\'' +
                ", area='" + area + '\'' +
                ", open_id_qq='" + open_id_qq + '\'' +
                ", open_id_sina='" + open_id_sina + '\'' +
                ", open_id_wx='" + open_id_wx + '\'' +
                ", email='" + email + '\'' +
                ", cdate='" + cdate + '\'' +
                ", create_time=" + create_time +
                ", child=" + child +
                ", parent=" + parent +
                '}';
    }


}
