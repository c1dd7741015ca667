// Stand-in for NoHttp's com.yolanda.nohttp.Binary (NoHttp is not served by any registry).
package com.yolanda.nohttp;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A file part of a multipart/form-data request.
 */
public interface Binary {
    String getFileName();

    String getMimeType();

    long getLength();

    /**
     * Writes exactly getLength() bytes.
     */
    void writeTo(OutputStream out) throws IOException;
}
