/*
 * Decodes Base64 text, with or without a data URL prefix, into bytes.
 */
package pams.function.xatl.util;

import java.util.Base64;

/**
 * Base64 文本（可带 data:...;base64, 前缀）转为字节
 */
public class BASE64DecoderUtil {

    public static byte[] string2Bytes(String base64) {
        // With no comma, indexOf gives -1, so the substring starts at 0 and keeps the whole text;
        // the input must not be null, and the MIME decoder skips line breaks.
        String data = base64.substring(base64.indexOf(',') + 1);
        return Base64.getMimeDecoder().decode(data);
    }
}
