package com.example.administrator.bangya.im.bean;

/**
 * Nickname and avatar address from a user's vCard.
 */
public class VCardInfo {

    private String nickName;
    private String headUrl;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
