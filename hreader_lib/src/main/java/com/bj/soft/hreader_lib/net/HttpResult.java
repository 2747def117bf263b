/*
 * Holds one response's headers, keyed by name, and its entity; execute fills it, and callers read
 * the body as text.
 */
package com.bj.soft.hreader_lib.net;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public final class HttpResult {
    private HttpEntity entity = null;

    private HashMap headers;

    /**
     * Consumes the entity, so a streaming body can be read only once; a null entity or a read
     * error is printed and gives null.
     */
    public final String readText(String charset) {
        String result = null;
        try {
            result = EntityUtils.toString(entity, charset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public final HashMap getHeaders() {
        return headers;
    }

    public final void setEntity(HttpEntity entity) {
        this.entity = entity;
    }


    /**
     * Replaces any earlier map; a repeated header name keeps its last Header.
     */
    public final void storeHeaders(Header[] headers) {

        this.headers = new HashMap();
        for (Header header : headers) {
            this.headers.put(header.getName(), header);
        }
    }
}
