/*
 * Names the two halves of a day, each with a label and an Integer value (1 for MORNING, 2 for
 * AFTERNOON), and offers static lookups from a value back to the constant or its label.
 */
package pams.function.xatl.ruyihu.enums;

public enum HalfDayEnum {

    MORNING("上午", 1),

    AFTERNOON("下午", 2);


    /** 描述 */
    private String name;
    /** 取值 */
    private Integer value;

    HalfDayEnum(String name, Integer value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Scans the constants with equals, so a null or unknown value such as 3 returns null instead
     * of throwing.
     */
    public static HalfDayEnum getHalfDay(Integer value) {
        for (HalfDayEnum halfDay : HalfDayEnum.values()) {
            if (halfDay.getValue().equals(value)) {
                return halfDay;
            }
        }
        return null;
    }

    /**
     * Passes on the null from getHalfDay for an unmatched value instead of a label.
     */
    public static String getHalfDayName(Integer value) {
        HalfDayEnum halfDay = getHalfDay(value);
        if (halfDay == null) {
            return null;
        }
        return halfDay.getName();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
