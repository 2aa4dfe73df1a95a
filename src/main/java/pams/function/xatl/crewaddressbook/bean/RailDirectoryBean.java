/*
 * Abstract base for the fields shared by direction and station nodes of the directory tree: ids,
 * name, level, leaf marker and two unit names.
 */
package pams.function.xatl.crewaddressbook.bean;

/**
 * @Description 通讯录目录（rail_directory）的一行：方向或站点
 */
public abstract class RailDirectoryBean {

    // 编号：方向为通讯录编号 + 序号，站点为方向编号 * 100 + 序号
    private int id;

    // 上级编号
    private int parentId;

    // 名称
    private String name;

    // 层级
    private int level;

    // 是否叶子（is_leaf）
    private int type;

    // 站段类单位
    private String stationLocation;

    // 车间类单位
    private String positionLocation;

    /**
     * For a station, direction id 31 and sequence 5 give 31 * 100 + 5 = 3105, so station sequences
     * must stay below 100 to keep out of the next direction's range.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The leaf marker is held as an int, so it is read as a number and not as a boolean.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStationLocation() {
        return stationLocation;
    }

    public void setStationLocation(String stationLocation) {
        this.stationLocation = stationLocation;
    }

    public String getPositionLocation() {
        return positionLocation;
    }

    public void setPositionLocation(String positionLocation) {
        this.positionLocation = positionLocation;
    }
}
