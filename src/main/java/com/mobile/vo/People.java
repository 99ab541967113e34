/*
 * Serializable person record. It holds name, sex, post, company, title, duty, phone, a date and
 * age, plus a second group of issue date, type caption, image URL and issuing unit. Every member
 * is a plain accessor, with no validation or conversion. Strings read null, age reads 0 and
 * peopleState reads false until set.
 */
package com.mobile.vo;

import java.io.Serializable;

public class People implements Serializable {
    private String strName;
    private String strSex;
    private String strPost;
    private String strComName;
    private String strTitleInfo;
    /**
     * Plain boolean; this class gives no meaning to true or false.
     */
    private boolean peopleState;
    /**
     * Primitive int, so an unset age cannot be told apart from 0.
     */
    private int age;
    /**
     * Dates here are Strings; no format is parsed or checked.
     */
    private String strDate;
    private String strDuty;
    private String strTel;

    /**
     * These four fields are declared apart from the ones above; each has its own accessor pair
     * below.
     */
    private String dateOfIssue;
    private String typeCaption;
    private String imgUrl;
    private String strIssuingUnit;

    /**
     * Its setter, setStrTel, appears further down among the other accessors.
     */
    public String getStrTel() {
        return strTel;
    }

    public String getStrIssuingUnit() {
        return strIssuingUnit;
    }

    public void setStrIssuingUnit(String strIssuingUnit) {
        this.strIssuingUnit = strIssuingUnit;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTypeCaption() {
        return typeCaption;
    }

    public void setTypeCaption(String typeCaption) {
        this.typeCaption = typeCaption;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public void setDateOfIssue(String dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
    }

    public void setStrTel(String strTel) {
        this.strTel = strTel;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getStrComName() {
        return strComName;
    }

    public void setStrComName(String strComName) {
        this.strComName = strComName;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrSex() {
        return strSex;
    }

    public void setStrSex(String strSex) {
        this.strSex = strSex;
    }

    public String getStrPost() {
        return strPost;
    }

    public void setStrPost(String strPost) {
        this.strPost = strPost;
    }

    public boolean isPeopleState() {
        return peopleState;
    }

    public void setPeopleState(boolean peopleState) {
        this.peopleState = peopleState;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getStrDuty() {
        return strDuty;
    }

    public void setStrDuty(String strDuty) {
        this.strDuty = strDuty;
    }

    public String getStrTitleInfo() {
        return strTitleInfo;
    }

    public void setStrTitleInfo(String strTitleInfo) {
        this.strTitleInfo = strTitleInfo;
    }
}
