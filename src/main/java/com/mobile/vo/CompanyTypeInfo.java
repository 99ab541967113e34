/*
 * A caption and id pair for one filter option. The no-argument constructor leaves both null for
 * later setters, and the two-argument one takes the caption first.
 */
package com.mobile.vo;

/**
 * 筛选条件选项
 */
public class CompanyTypeInfo {
    private String caption;
    private String id;

    public CompanyTypeInfo() {
    }

    public CompanyTypeInfo(String caption, String id) {
        this.caption = caption;
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
