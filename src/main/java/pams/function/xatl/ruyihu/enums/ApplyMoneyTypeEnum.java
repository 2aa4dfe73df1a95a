/*
 * Pairs each application type with an int code, 1 or 2, and a display label.
 */
package pams.function.xatl.ruyihu.enums;

/**
 * 价格申请单的类型
 *
 */
public enum ApplyMoneyTypeEnum {

    DAILY_PROC(1, "日常采购"),
    GOV_PROC(2, "政府采购");

    public int value;
    public String info;

    ApplyMoneyTypeEnum(int type, String info) {
        this.value = type;
        this.info = info;
    }

}
