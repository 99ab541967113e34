/*
 * Pairs a law type id with a record count. Both are strings, so callers must parse the count
 * before doing any arithmetic.
 */
package com.mobile.vo;

/**
 * 执法记录类型及其数量
 */
public class LawRecordTypeInfo {
    private String lawTypeId;
    private String recordNum;


    public String getLawTypeId() {
        return lawTypeId;
    }

    public void setLawTypeId(String lawTypeId) {
        this.lawTypeId = lawTypeId;
    }

    public String getRecordNum() {
        return recordNum;
    }

    public void setRecordNum(String recordNum) {
        this.recordNum = recordNum;
    }
}
