/*
 * 平台替身（stand-in）：替代平台的 com.ralvalor.pams.common.util.MessageManager，按键从消息源取中文文本。
 */
package com.ralvalor.pams.common.util;

import java.util.Locale;

import org.springframework.context.support.ResourceBundleMessageSource;

public class MessageManager {

    public static String getProMessage(ResourceBundleMessageSource messageSource, String key) {
        return messageSource.getMessage(key, null, key, Locale.SIMPLIFIED_CHINESE);
    }
}
