/*
 * Serializable law entry with an id, URL, name and industry id. Its fields are public and also
 * have accessors, so either route changes the same value.
 */
package com.mobile.vo;

import java.io.Serializable;

public class LawsInfo implements Serializable {
    public String strId;
    public String strLawsUrl;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrLawsUrl() {
        return strLawsUrl;
    }

    public void setStrLawsUrl(String strLawsUrl) {
        this.strLawsUrl = strLawsUrl;
    }

    public String getStrLawsName() {
        return strLawsName;
    }

    public void setStrLawsName(String strLawsName) {
        this.strLawsName = strLawsName;
    }

    /**
     * Declared after its accessors; placement does not matter in Java.
     */
    public String strLawsName;
    public String industryId;// 行业id

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

}
