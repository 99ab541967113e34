/*
 * Holds one complaint as the list and detail screens show it: enterprise name, image URL, time
 * text, description and a verified flag. The list controller fills it from server JSON and passes
 * it to the detail screen as a Serializable Intent extra.
 */
package com.mobile.view.complaintManager;

import java.io.Serializable;

public class ComplaintManager implements Serializable {
    private String strName;
    private String imageURL;
    private String strTime;
    private String complaintContent;
    /**
     * True only when the server's verifyStatus is 1; the detail view shows it as a yes or no
     * string.
     */
    private boolean hasCheck;

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public String getComplaintContent() {
        return complaintContent;
    }

    public void setComplaintContent(String complaintContent) {
        this.complaintContent = complaintContent;
    }

    public boolean isHasCheck() {
        return hasCheck;
    }

    public void setHasCheck(boolean hasCheck) {
        this.hasCheck = hasCheck;
    }
}
