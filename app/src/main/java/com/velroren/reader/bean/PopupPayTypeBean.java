/*
 * Carries six values (two ints, three Strings and one Object) through plain getters and setters
 * with no validation; it neither implements Serializable nor overrides toString, so printing one
 * yields the default class name and hash text.
 */
package com.velroren.reader.bean;

public class PopupPayTypeBean {

    private String app_version;
    /**
     * Typed as Object, so any value can be stored and callers must check or cast its runtime type
     * before use.
     */
    private Object create_time;
    private int id;
    private int platid;
    private String vip_content;
    private String yuebi_content;

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public Object getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Object create_time) {
        this.create_time = create_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPlatid() {
        return platid;
    }

    public void setPlatid(int platid) {
        this.platid = platid;
    }

    public String getVip_content() {
        return vip_content;
    }

    public void setVip_content(String vip_content) {
        this.vip_content = vip_content;
    }

    public String getYuebi_content() {
        return yuebi_content;
    }

    public void setYuebi_content(String yuebi_content) {
        this.yuebi_content = yuebi_content;
    }
}
