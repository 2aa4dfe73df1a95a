/*
 * Computes an HMAC-SHA1 over the UTF-8 bytes of data, keyed by the UTF-8 bytes of key, and returns
 * the 20-byte digest as 40 lowercase hex characters.
 */
package pams.function.xatl.workreport.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 签名（文件服务器上传、下载地址的 sign），结果为小写十六进制
 */
public class HmacSha1 {

    public static String hamcsha1(String data, String key) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            // Masking to 0..255 turns negative bytes into their unsigned value, so each byte
            // prints as exactly two digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
