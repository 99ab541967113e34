/*
 * Serializable level entry with an icon string, level, notes, name and id, plus a boolean pressed
 * flag. Plain accessors only.
 */
package com.mobile.vo;

import java.io.Serializable;

public class SecurityLevel implements Serializable {
    private String iconImage;
    private String level;
    private String levelNotes;
    private String levelName;
    private String levelId;
    /**
     * Mutable flag carried with the data, so it is included when an instance is serialized; it
     * reads false until set.
     */
    private boolean isPressed;

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelNotes() {
        return levelNotes;
    }

    public void setLevelNotes(String levelNotes) {
        this.levelNotes = levelNotes;
    }

    public boolean isPressed() {
        return isPressed;
    }

    public void setPressed(boolean pressed) {
        isPressed = pressed;
    }
}
