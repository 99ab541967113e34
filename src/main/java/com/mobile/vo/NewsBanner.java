/*
 * Serializable news record of four strings: id, image URL, publish time and title. The time is
 * kept as text and never parsed here. CycleViewPager passes one of these to its click listener for
 * the tapped banner.
 */
package com.mobile.vo;

import java.io.Serializable;

/**
 * 新闻（列表与轮播图共用）
 */
public class NewsBanner implements Serializable {
    private String newsID;
    private String newsImgUrl;
    private String newsPublicTime;
    private String newsTitle;


    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getNewsImgUrl() {
        return newsImgUrl;
    }

    public void setNewsImgUrl(String newsImgUrl) {
        this.newsImgUrl = newsImgUrl;
    }

    public String getNewsPublicTime() {
        return newsPublicTime;
    }

    public void setNewsPublicTime(String newsPublicTime) {
        this.newsPublicTime = newsPublicTime;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }
}
