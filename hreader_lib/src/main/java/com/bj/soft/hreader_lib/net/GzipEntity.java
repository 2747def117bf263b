/*
 * Wraps an entity whose body is gzip-compressed so that readers get decompressed bytes, and
 * reports no content encoding and an unknown length (-1), because the decoded size differs from
 * the size sent.
 */
package com.bj.soft.hreader_lib.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public final class GzipEntity extends DecodingEntity {

    public GzipEntity(HttpEntity wrappedEntity) {
        super(wrappedEntity);
    }

    @Override
    final InputStream decodeStream(InputStream wrapped) throws IOException {
        return new GZIPInputStream(wrapped);
    }

    @Override
    public final Header getContentEncoding() {
        return null;
    }

    @Override
    public final long getContentLength() {
        return -1;
    }

}
