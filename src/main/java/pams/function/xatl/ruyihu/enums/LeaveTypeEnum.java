/*
 * Lists leave types, each keyed by a lowercase string code with a display description, including
 * LEAVE_TYPE_ALL as a code of its own. Static lookups map a stored code back to the constant or
 * its description.
 */
package pams.function.xatl.ruyihu.enums;

public enum LeaveTypeEnum {

    LEAVE_TYPE_ALL("leave_type_all", "全部请假"),

    LEAVE_TYPE_AFFAIR("leave_type_affair", "事假"),

    LEAVE_TYPE_SICK("leave_type_sick", "病假"),

    LEAVE_TYEP_HOLIDAY("leave_type_holiday", "公休假"),

    LEAVE_TYPE_OTHER("leave_type_other", "其他假期"),

    LEAVE_TYPE_OFFICAL("leave_type_official", "公出"),

    LEAVE_TYPE_MARITAL("leave_type_marital", "婚假产假");


    /** 取值 */
    private String type;
    /** 描述 */
    private String typeDesc;

    LeaveTypeEnum(String type, String typeDesc) {
        this.type = type;
        this.typeDesc = typeDesc;
    }

    /**
     * Compares codes exactly with equals: "leave_type_holiday" returns LEAVE_TYEP_HOLIDAY, while
     * an uppercase, unknown or null code returns null.
     */
    public static LeaveTypeEnum getLeaveType(String type) {
        for (LeaveTypeEnum leaveTypeEnum : LeaveTypeEnum.values()) {
            if (leaveTypeEnum.getType().equals(type)) {
                return leaveTypeEnum;
            }
        }
        return null;
    }

    /**
     * Yields null for an unmatched code rather than a default description.
     */
    public static String getLeaveTypeDesc(String type) {
        LeaveTypeEnum leaveTypeEnum = getLeaveType(type);
        if (leaveTypeEnum == null) {
            return null;
        }
        return leaveTypeEnum.getTypeDesc();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }
}
