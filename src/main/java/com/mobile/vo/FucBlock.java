/*
 * One function block. The welcome controller fills only fucBlockId, one block per id in the
 * authority reply, and leaves the int name, int icon and show flag at their defaults. It is not
 * Serializable.
 */
package com.mobile.vo;

public class FucBlock {
    private int fucBlockName;
    private boolean isShow;
    private int fucBlockIcon;
    private String fucBlockId;

    public String getFucBlockId() {
        return fucBlockId;
    }

    public void setFucBlockId(String fucBlockId) {
        this.fucBlockId = fucBlockId;
    }

    public int getFucBlockName() {
        return fucBlockName;
    }

    public void setFucBlockName(int fucBlockName) {
        this.fucBlockName = fucBlockName;
    }

    public int getFucBlockIcon() {
        return fucBlockIcon;
    }

    public void setFucBlockIcon(int fucBlockIcon) {
        this.fucBlockIcon = fucBlockIcon;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
