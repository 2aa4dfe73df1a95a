/*
 * 平台替身（stand-in）：替代平台的 com.ralvalor.pams.common.util.MD5Util：字符串的 MD5（大写十六进制）。
 */
package com.ralvalor.pams.common.util;

public class MD5Util {

    public static String MD5(String value) {
        return new MD5().getMD5ofStr(value);
    }
}
