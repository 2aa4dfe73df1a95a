/*
 * 平台替身（stand-in）：平台的国际化消息源 com.ralvalor.pams.common.resource.ResourceBundleMessageSource，
 * 即 Spring 的 ResourceBundleMessageSource；上下文中的 messageSource 是它的实例（读 messages.properties）。
 */
package com.ralvalor.pams.common.resource;

public class ResourceBundleMessageSource extends org.springframework.context.support.ResourceBundleMessageSource {
}
