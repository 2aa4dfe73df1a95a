package pams.function.xatl.common.util;

/**
 * 工具类：即平台的 Util（JSON、日期、UTF-8 输出）
 */
public class Util extends com.ralvalor.pams.common.util.Util {
}
