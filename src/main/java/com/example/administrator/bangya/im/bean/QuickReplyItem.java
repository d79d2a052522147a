/*
 * Holds one quick-reply text, which the constructor requires up front and the setter can replace
 * later.
 */
package com.example.administrator.bangya.im.bean;

public class QuickReplyItem {
    private String fastText;

    public String getFastText() {
        return fastText;
    }

    public QuickReplyItem(String fastText) {
        this.fastText = fastText;
    }

    public void setFastText(String fastText) {
        this.fastText = fastText;
    }
}
