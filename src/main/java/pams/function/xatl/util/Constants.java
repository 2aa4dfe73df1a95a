/*
 * Holds four string keys, each constant's value being exactly its own name.
 */
package pams.function.xatl.util;

public class Constants {

    public final static String BUREAU_CODE = "BUREAU_CODE";

    public final static String XIAN_CODE = "XIAN_CODE";

    public final static String ANKANG_CODE = "ANKANG_CODE";

    public final static String YANAN_CODE = "YANAN_CODE";

}
