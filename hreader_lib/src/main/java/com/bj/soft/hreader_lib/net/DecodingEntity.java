package com.bj.soft.hreader_lib.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Base for entities whose body must pass through a decoder before reading; subclasses supply the
 * decoder and the wrapped entity keeps ownership of the raw stream.
 */
abstract class DecodingEntity extends HttpEntityWrapper {
    private InputStream decodedStream;

    public DecodingEntity(final HttpEntity wrapped) {
        super(wrapped);
    }

    /**
     * Creates a new InputStream to decode the HTTP content.
     *
     * @throws IOException
     */
    abstract InputStream decodeStream(InputStream wrapped) throws IOException;

    /**
     * Returns a decoded content {@link InputStream}; if the wrapped entity is streaming,
     * the same decoded stream is returned on every call, otherwise a new one is created.
     */
    @Override
    public InputStream getContent() throws IOException {
        if (wrappedEntity.isStreaming()) {
            // we only create once the decoded stream
            // because we only read once the HTTP content (streaming)
            if (decodedStream == null) {
                // A streaming entity can hand out its raw content only once, so the decoder is
                // built lazily and cached for every later call.
                decodedStream = decodeStream(wrappedEntity.getContent());
            }
            return decodedStream;
        } else {
            // Repeatable entities get a fresh decoder over fresh raw content on each call, so
            // callers may read more than once.
            return decodeStream(wrappedEntity.getContent());
        }
    }

    /**
     * Writes entity to an output stream. Fully reads the stream returned by
     * {@link #getContent()} and writes the bytes to the provided stream.
     */
    @Override
    public void writeTo(final OutputStream stream) throws IOException {
        // Rejecting null before getContent() keeps a streaming body from being consumed for
        // nothing.
        if (stream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        InputStream inStream = getContent();
        try {
            byte[] buff = new byte[2048];
            int c;
            while ((c = inStream.read(buff)) != -1) {
                stream.write(buff, 0, c);
            }
        } finally {
            // Closing here also closes a cached streaming decoder, so getContent() afterwards
            // returns a closed stream.
            if (inStream != null) {

                try {
                    inStream.close();

                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }
    }

}
