/*
 * Maps each trip application status to an int code and a label; codes run 1 to 5, and DELETE is 0.
 */
package pams.function.xatl.ruyihu.enums;

/**
 * 出差申请单的状态
 *
 */
public enum BusinessTripStatusEnum {

    WAIT(1, "待审批"),
    ING(2, "审批中"),
    DONE(3, "审批通过"),
    REFUSE(4, "已拒绝"),
    REVOKE(5, "撤销申请"),
    DELETE(0, "删除");


    public int value;
    public String info;

    BusinessTripStatusEnum(int status, String info) {
        this.value = status;
        this.info = info;
    }



}
