/*
 * Holds one image URL with an int type code; the class gives type values no meaning, and type
 * reads 0 until set.
 */
package com.mobile.vo;

/**
 * 企业资质（证照图片）
 */
public class CompanyQualifition {
    private String url;
    private int type;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
