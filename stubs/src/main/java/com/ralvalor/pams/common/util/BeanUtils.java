/*
 * 平台替身（stand-in）：替代平台的 com.ralvalor.pams.common.util.BeanUtils，
 * 在静态方法中按类型取 Spring 上下文中的 bean（本类作为 bean 时记下上下文）。
 */
package com.ralvalor.pams.common.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class BeanUtils implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static Object getBean(Class<?> cls) {
        return context.getBean(cls);
    }
}
