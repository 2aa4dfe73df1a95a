/*
 * Lists the four crew address books, each with a display name and an int code that matches the 100
 * to 400 constants in XatlPamsConst. The static lookups convert between name and code by a linear
 * search over values().
 */
package pams.function.xatl.crewaddressbook.bean;

/**
 * @Description 通讯录枚举
 */
public enum RailWayBook {
    // 西乘高铁大队
    HIGH_SPEED_RAILWAYEMU_TRAI("西乘高铁大队", 100),

    // 宝鸡乘警支队
    BAOJI_RIDING_POLICE("宝鸡乘警支队", 300),

    // 西安乘警支队
    XIAN_RIDING_POLICE("西安乘警支队", 200),

    // 安康乘警支队
    ANKANG_RIDING_POLICE("安康乘警支队", 400);

    String name;

    int code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    RailWayBook(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Takes a display name and returns its code, comparing the name field rather than Enum.name()
     * and ignoring case. For example, "宝鸡乘警支队" gives 300, and an unknown name gives 0.
     */
    public static int getValueByCode(String name){
        RailWayBook[] values = RailWayBook.values();
        for(RailWayBook item : values){
            if(item.name.equalsIgnoreCase(name)){
                return item.code;
            }
        }
        return 0;
    }

    /**
     * Returns the display name for a code, or an empty string when no constant has that code.
     */
    public static String getNameByCode(int code){
        RailWayBook[] values = RailWayBook.values();
        for(RailWayBook item : values){
            if(item.code==code){
                return item.name;
            }
        }
        return "";
    }

}
