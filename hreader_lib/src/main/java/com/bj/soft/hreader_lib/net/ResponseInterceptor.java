/*
 * Replaces a gzip-encoded response entity with a GzipEntity wrapper before the body is read.
 */
package com.bj.soft.hreader_lib.net;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * 请求都带Accept-Encoding: gzip，gzip压缩的回复在读取时解压
 */
final class ResponseInterceptor implements HttpResponseInterceptor {

    @Override
    public final void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        // A response without an entity, or without Content-Encoding, is left as it is.
        Header encoding = entity == null ? null : entity.getContentEncoding();
        if (encoding != null) {
            for (HeaderElement element : encoding.getElements()) {
                // Content-Encoding can list several elements. The first gzip match, in any letter
                // case, wraps the entity once and stops.
                if ("gzip".equalsIgnoreCase(element.getName())) {
                    response.setEntity(new GzipEntity(entity));
                    return;
                }
            }
        }
    }
}
