/*
 * Holds a user's profile as thirteen public strings, among them ids, names, contact details,
 * picture path, address, birthday, school, class, height and weight. Every field has a setter and
 * every field but nickName has a getter, so nickName is read only through its field.
 */
package com.selnorex.h91b.apibean;

/**
 * A user's profile: what login answers and what editUser sends.
 */
public class UserInfoBean {
    /**
     * userId is a String here, while AddGuardianBean's userId is an int, so copying one into the
     * other needs a conversion.
     */
    public String userId;
    public String userName;
    public String nickName;
    public String telphone;
    public String email;
    /**
     * sex is a free string, so its allowed values are not limited here.
     */
    public String sex;
    public String iconUrl;
    public String address;
    /**
     * birthDay is stored as given, with no date format checked.
     */
    public String birthDay;
    public String school;
    public String classes;
    /**
     * Height and weight are strings too, with no unit or number check.
     */
    public String height;
    public String weight;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
