/*
 * Serializable record pairing a company id with a complaint time, both stored as plain strings and
 * set or read through unchecked accessors.
 */
package com.mobile.view.map;

import java.io.Serializable;

public class MfrmComplaintSaveTime implements Serializable {
    
    private String companyId;
    
    private String complaintTime;
    
    
    public void setCompanyId(String companyId){
        this.companyId = companyId;
    }
    
    public String getCompanyId(){
        return this.companyId;
    }
    
    public void setComplaintTime(String complaintTime){
        this.complaintTime = complaintTime;
    }
    
    public String getComplaintTime(){
        return this.complaintTime;
    }
    
}
