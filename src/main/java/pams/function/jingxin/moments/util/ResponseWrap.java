/*
 * Keeps an HTTP status line and the raw body bytes after the connection is closed, and turns the
 * body into text on request.
 */
package pams.function.jingxin.moments.util;

import java.nio.charset.StandardCharsets;

import org.apache.http.StatusLine;

/**
 * HTTP 应答：状态行与 UTF-8 正文
 */
public class ResponseWrap {

    private final StatusLine statusLine;

    private final byte[] body;

    public ResponseWrap(StatusLine statusLine, byte[] body) {
        this.statusLine = statusLine;
        this.body = body;
    }

    public StatusLine getStatusLine() {
        return statusLine;
    }

    /**
     * Decodes as UTF-8 on every call, whatever charset the server declared.
     */
    public String getString() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
