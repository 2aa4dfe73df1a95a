/*
 * 平台替身（stand-in）：替代平台的口令编码 com.ralvalor.pams.common.util.Md5PwdEncoder（MD5 十六进制）。
 */
package com.ralvalor.pams.common.util;

import org.apache.commons.codec.digest.DigestUtils;

public class Md5PwdEncoder {

    private static final Md5PwdEncoder INSTANCE = new Md5PwdEncoder();

    public static Md5PwdEncoder getInstance() {
        return INSTANCE;
    }

    public String encodePassword(String rawPass) {
        return DigestUtils.md5Hex(rawPass == null ? "" : rawPass);
    }
}
