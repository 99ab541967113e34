/*
 * A violation type with an id, a description and a selection flag. selected starts false, is
 * changed through setSelected, and, being a field of a Serializable class, travels with the object
 * when it is serialized.
 */
package com.mobile.vo;

import java.io.Serializable;

/**
 * 违规类型
 */
public class ViolationType implements Serializable {
    private String violationId;
    private String description;
    private boolean selected;


    public String getViolationId() {
        return violationId;
    }

    public void setViolationId(String violationId) {
        this.violationId = violationId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
