package com.velroren.reader.bean;

import java.io.Serializable;

/**
 * One ad of the splash configuration: its image, how many seconds it shows, and what a tap opens
 * (url_type 1 a book, 2 a book type, 3 a web page; paras is the book id, type id or address).
 */
public class SplshBean implements Serializable {

    private String pic_url;
    /**
     * A count of seconds; turn it into milliseconds before using it as a delay.
     */
    private int show_time;
    private int url_type;
    /**
     * Read according to url_type, so a book id or type id arrives here as text too.
     */
    private String paras;

    public String getPic_url() {
        return pic_url;
    }

    public int getShow_time() {
        return show_time;
    }

    public int getUrl_type() {
        return url_type;
    }

    public String getParas() {
        return paras;
    }

    @Override
    public String toString() {
        return "SplshBean{pic_url='" + pic_url + "', show_time=" + show_time + ", url_type=" + url_type
                + ", paras='" + paras + "'}";
    }
}
