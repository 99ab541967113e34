/*
 * Plain data holder for a company's fields, with no logic beyond getters and setters. It
 * implements Serializable, and every field is a String, int or double, so the whole object can be
 * written into an Intent extra or Bundle. Any field added later must also be Serializable, or that
 * write throws NotSerializableException. Getters return exactly what was set, with no copies or
 * checks, so a String field never set reads as null.
 */
package com.mobile.vo;

import java.io.Serializable;

/**
 * 企业信息
 */
public class CompanyInfo implements Serializable {
    private String addType;
    private String address;
    private String areaId;
    private String bussinessImgUrl;
    private String caption;
    private String code;
    private String constitute;
    private String constituteCaption;
    /**
     * Paging values such as currentPage, needPage, pageSize and needCount are stored as text, and
     * the class does no parsing.
     */
    private String currentPage;
    private String description;
    private String endTime;
    private String enterpriseImgUrl;
    private String id;
    private String industry;
    private String industryCaption;
    private String industryType;
    /**
     * An int code whose values the class does not define; it reads 0 until set.
     */
    private int isVideo;
    private String legalrepreson;
    /**
     * level and levelImageUrl are independent strings, and nothing keeps them in step, so callers
     * set both.
     */
    private String level;
    private String levelImageUrl;
    /**
     * currentLevel, currentLevelUrl and currentRatingDes are likewise separate fields with no link
     * enforced between them.
     */
    private String currentLevel;
    private String currentLevelUrl;
    private String currentRatingDes;
    private String manage;
    private String needCount;
    private String needPage;
    private String pageSize;
    private String parentId;
    private String permitList;
    /**
     * Kept as text, so leading zeros or a plus sign stay exactly as given.
     */
    private String phoneNum;
    /**
     * Both coordinates are primitive doubles that default to 0.0, so an unset location reads as
     * 0,0 rather than as missing.
     */
    private double longitude;
    private double latitude;


    public void setAddType(String addType) {
        this.addType = addType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setBussinessImgUrl(String bussinessImgUrl) {
        this.bussinessImgUrl = bussinessImgUrl;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConstitute(String constitute) {
        this.constitute = constitute;
    }

    public void setConstituteCaption(String constituteCaption) {
        this.constituteCaption = constituteCaption;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEnterpriseImgUrl() {
        return enterpriseImgUrl;
    }

    public void setEnterpriseImgUrl(String enterpriseImgUrl) {
        this.enterpriseImgUrl = enterpriseImgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIndustryCaption(String industryCaption) {
        this.industryCaption = industryCaption;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public String getLegalrepreson() {
        return legalrepreson;
    }

    public void setLegalrepreson(String legalrepreson) {
        this.legalrepreson = legalrepreson;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelImageUrl() {
        return levelImageUrl;
    }

    public void setLevelImageUrl(String levelImageUrl) {
        this.levelImageUrl = levelImageUrl;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    public String getCurrentLevelUrl() {
        return currentLevelUrl;
    }

    public void setCurrentLevelUrl(String currentLevelUrl) {
        this.currentLevelUrl = currentLevelUrl;
    }

    public String getCurrentRatingDes() {
        return currentRatingDes;
    }

    public void setCurrentRatingDes(String currentRatingDes) {
        this.currentRatingDes = currentRatingDes;
    }

    public void setManage(String manage) {
        this.manage = manage;
    }

    public void setNeedCount(String needCount) {
        this.needCount = needCount;
    }

    public void setNeedPage(String needPage) {
        this.needPage = needPage;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPermitList(String permitList) {
        this.permitList = permitList;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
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
}
