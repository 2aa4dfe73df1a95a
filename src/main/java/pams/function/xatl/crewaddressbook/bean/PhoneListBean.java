/*
 * Carries one address book id with its station-type and position-type PhoneBean lists. It only
 * stores what callers set, and both lists stay null until they are set.
 */
package pams.function.xatl.crewaddressbook.bean;

import java.util.List;

public class PhoneListBean {

    // 站段类的id
    private String id;
    // 站段类电话列表
    private List<PhoneBean> stationPhoneList;
    // 车间类电话
    private List<PhoneBean> positionPhoneList;

    public String getId() {
        return id;
    }

    /**
     * The id is a String here, while PhoneBean holds its book id as an int.
     */
    public void setId(String id) {
        this.id = id;
    }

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
