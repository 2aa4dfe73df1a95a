/*
 * 平台替身（stand-in）：平台报表模块的 com.ralvalor.pams.rptms.bean.QueryReportTemplateBean，本项目只用其 ROOT_PATH：
 * 报表与临时文件的根目录，此处为 target/ 下一个可写目录。
 */
package com.ralvalor.pams.rptms.bean;

import java.io.File;

public class QueryReportTemplateBean {

    public static final String ROOT_PATH = rootPath();

    private static String rootPath() {
        File root = new File("target/report-root").getAbsoluteFile();
        root.mkdirs();
        return root.getPath();
    }
}
