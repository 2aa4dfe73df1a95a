/*
 * Pairs result codes with Chinese tip texts for file parsing and data operations: 200 means
 * success, and 401 to 406 are the failures.
 */
package pams.function.xatl.crewaddressbook.bean;

public enum ResultCode {
    SUCCESS(200,"成功"),

    // 文件名称有误，无法解析
    NAMEFAIL(401,"文件名称有误，无法解析"),

    // 文件格式有误，无法解析
    FORMATFAIL(402,"文件格式有误，无法解析"),

    // 文件读取异常，无法解析
    READFAIL(403,"文件读取异常，无法解析"),

    // 插入数据失败
    INSERTFAIL(404,"插入数据失败"),

    // 删除数据失败
    DELETEFAIL(405,"删除数据失败"),

    // 更新数据失败
    UPDATEFAIL(406,"更新数据失败");

    int code;

    String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    ResultCode(int code, String tips) {
        this.tips = tips;
        this.code = code;
    }

    /**
     * Returns the tip text for a code, not the constant name. For example, 402 gives the format
     * error tip, and an unknown code gives an empty string.
     */
    public static String getNameByCode(int code){
        ResultCode[] values = ResultCode.values();
        for(ResultCode item : values){
            if(item.code==code){
                return item.tips;
            }
        }
        return "";
    }

}
