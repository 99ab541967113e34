/*
 * Holds one spot-check result as a plain bean: who submitted it and when, its text content, a list
 * of violation types, an evidence image URL and an integer result type. It implements Serializable
 * so it can be put in a Bundle. InspectionResultViewController reads it from the
 * "InspectionResult" extra, and the two views read it to display details and fill lists.
 */
package com.mobile.view.company.InspectionResult;

import com.mobile.vo.ViolationType;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName InspectionResult
 * @Description 抽查结果实体
 */
@SuppressWarnings("ALL")
public class InspectionResult implements Serializable {
    private String resultId;
    /**
     * Kept as a String and shown exactly as stored; no date parsing happens in this package.
     */
    private String commitTime;
    private String commitPerson;
    private String content;
    /**
     * InspectionResultView prints the entries in list order, numbered from 1, one description per
     * line.
     */
    private List<ViolationType> violationTypeArr;
    private String resultImageUrl;
    private int resultType;

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public String getCommitPerson() {
        return commitPerson;
    }

    public void setCommitPerson(String commitPerson) {
        this.commitPerson = commitPerson;
    }

    public List<ViolationType> getViolationTypeArr() {
        return violationTypeArr;
    }

    public void setViolationTypeArr(List<ViolationType> violationTypeArr) {
        this.violationTypeArr = violationTypeArr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResultImageUrl() {
        return resultImageUrl;
    }

    public void setResultImageUrl(String resultImageUrl) {
        this.resultImageUrl = resultImageUrl;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }
}
