/*
 * Serializable data holder for one banner entry: identifiers, texts, link and picture URL, plus
 * integer type codes, exposed through plain getters and setters. It has no logic besides toString,
 * which prints every field.
 */
package com.velroren.reader.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {

    /**
     * Integer fields default to 0 when never set, and strings to null.
     */
    private int ad_position;
    private String description;
    private int id;
    private String link;
    private String name;
    private String param;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    /**
     * picUrl is declared further down, after these accessors; the order of declaration has no
     * effect.
     */
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    private String picUrl;
    /**
     * show_type and url_type are kept as raw integer codes; this class gives them no meaning or
     * range check.
     */
    private int show_type;

    private String resource;
    private int url_type;

    public int getAd_position() {
        return ad_position;
    }

    public void setAd_position(int ad_position) {
        this.ad_position = ad_position;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public int getUrl_type() {
        return url_type;
    }

    public void setUrl_type(int url_type) {
        this.url_type = url_type;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }



    @Override
    public String toString() {
        // Null string fields print as the text null inside the quotes, for example link='null'.
        return "BannerBean{" +
                "ad_position=" + ad_position +
                ", description='" + description + '\'' +
                ", id=" + id +
                ", link='" + link + '\'' +
                ", name='" + name + '\'' +
                ", param='" + param + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", resource='" + resource + '\'' +
                ", show_type=" + show_type +
                ", url_type=" + url_type +
                '}';
    }
}
