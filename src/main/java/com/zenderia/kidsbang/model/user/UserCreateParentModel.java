/*
 * One parent row of the creation form: the shared fields from UserCreateFamilyModel plus city,
 * relationship, country, identity card and passport details, contact data, allergies, food needs
 * and other notes. Every added field is a String with a plain getter and setter, and nothing here
 * checks format or fills defaults, so unset fields read as null.
 */
package com.zenderia.kidsbang.model.user;

/**
 * 创建家长时一行表单的内容
 */
public class UserCreateParentModel extends UserCreateFamilyModel {

    private String city;
    private String relationship;
    /**
     * Kept beside country so a picked country can be sent by id while its name is shown.
     */
    private String countryId;
    private String country;
    private String idCard;
    private String passport;
    /**
     * A String, not a boolean or date; its form is left to the code that fills it.
     */
    private String passportAvailable;
    private String phone;
    private String email;
    /**
     * Allergy notes as free text, null if not filled.
     */
    private String allergic;
    /**
     * Food needs as free text, null if not filled.
     */
    private String foods;
    /**
     * Anything not covered by the other fields, kept as free text.
     */
    private String other;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getPassportAvailable() {
        return passportAvailable;
    }

    public void setPassportAvailable(String passportAvailable) {
        this.passportAvailable = passportAvailable;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAllergic() {
        return allergic;
    }

    public void setAllergic(String allergic) {
        this.allergic = allergic;
    }

    public String getFoods() {
        return foods;
    }

    public void setFoods(String foods) {
        this.foods = foods;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
