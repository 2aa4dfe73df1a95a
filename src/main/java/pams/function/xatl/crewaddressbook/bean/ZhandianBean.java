/*
 * A station node that inherits the directory fields and holds one phone list for each of the two
 * unit kinds.
 */
package pams.function.xatl.crewaddressbook.bean;

import java.util.List;

/**
 * @Description 站点：含站段类与车间类联系电话
 */
public class ZhandianBean extends RailDirectoryBean {

    // 站段类电话
    private List<PhoneBean> stationPhoneList;

    // 车间类电话
    private List<PhoneBean> positionPhoneList;

    /**
     * Unlike the child lists of the other nodes, these lists start null and are replaced whole
     * through the setters, so readers must handle null.
     */
    public List<PhoneBean> getStationPhoneList() {
        return stationPhoneList;
    }

    public void setStationPhoneList(List<PhoneBean> stationPhoneList) {
        this.stationPhoneList = stationPhoneList;
    }

    public List<PhoneBean> getPositionPhoneList() {
        return positionPhoneList;
    }

    public void setPositionPhoneList(List<PhoneBean> positionPhoneList) {
        this.positionPhoneList = positionPhoneList;
    }
}
