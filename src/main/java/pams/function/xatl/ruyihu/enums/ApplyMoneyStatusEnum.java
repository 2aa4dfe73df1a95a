/*
 * Maps each application status to an int code and a display label, with DELETE as code 0.
 */
package pams.function.xatl.ruyihu.enums;

/**
 * 申请单的状态
 *
 */
public enum ApplyMoneyStatusEnum {

    WAIT(1, "待审批"),
    ING(2, "审批中"),
    REFUSE(3,"未通过"),
    DONE(4,"已完成"),
    DELETE(0, "删除");

    public int value;
    public String info;

    ApplyMoneyStatusEnum(int status, String info) {
        this.value = status;
        this.info = info;
    }



}
