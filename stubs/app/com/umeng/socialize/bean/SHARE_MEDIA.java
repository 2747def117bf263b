package com.umeng.socialize.bean;

/** Stand-in for UMeng social's platforms (not served by a registry): only those the app signs in with. */
public enum SHARE_MEDIA {
    QQ("qq"), WEIXIN("weixin");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
