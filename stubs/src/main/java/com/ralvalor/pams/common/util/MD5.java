/*
 * 平台替身（stand-in）：替代平台的 com.ralvalor.pams.common.util.MD5：字符串的 MD5（大写十六进制）。
 */
package com.ralvalor.pams.common.util;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5 {

    public String getMD5ofStr(String value) {
        return DigestUtils.md5Hex(value == null ? "" : value).toUpperCase();
    }
}
