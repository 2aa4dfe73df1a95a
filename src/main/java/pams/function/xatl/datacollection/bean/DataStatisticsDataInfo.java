/*
 * Holds one time point's information counts by subject (person, vehicle and case) and by category,
 * plus a total. Unlike the other statistic beans, no setter here updates totalInfoNum, so the
 * caller must set it explicitly; if it is never set it stays 0. Sorting uses the same reversed
 * createTime comparison and gives newest-first order.
 */
package pams.function.xatl.datacollection.bean;

/**
 * 数据相关对象
 */
public class DataStatisticsDataInfo implements Comparable<DataStatisticsDataInfo> {
    private String createTime;//统计时间
    private long personInfoNum;//人员类型 总和
    private long vehicleInfoNum;//车辆类型 总和
    private long caseInfoNum;//案事件类型 总和
    private long securityInfoNum;//维稳
    private long illegalInfoNum;//刑事
    private long otherInfoNum;//其他
    private long totalInfoNum;//信息总和


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getSecurityInfoNum() {
        return securityInfoNum;
    }

    public void setSecurityInfoNum(long securityInfoNum) {
        this.securityInfoNum = securityInfoNum;
    }

    public long getIllegalInfoNum() {
        return illegalInfoNum;
    }

    public void setIllegalInfoNum(long illegalInfoNum) {
        this.illegalInfoNum = illegalInfoNum;
    }

    public long getOtherInfoNum() {
        return otherInfoNum;
    }

    public void setOtherInfoNum(long otherInfoNum) {
        this.otherInfoNum = otherInfoNum;
    }

    public long getTotalInfoNum() {
        return totalInfoNum;
    }

    public void setTotalInfoNum(long totalInfoNum) {
        // Plain assignment; nothing checks that it equals any sum of the other counts.
        this.totalInfoNum = totalInfoNum;
    }

    public long getPersonInfoNum() {
        return personInfoNum;
    }

    public void setPersonInfoNum(long personInfoNum) {
        // Subject counts are stored independently; setting them does not touch the category counts
        // or the total.
        this.personInfoNum = personInfoNum;
    }

    public long getVehicleInfoNum() {
        return vehicleInfoNum;
    }

    public void setVehicleInfoNum(long vehicleInfoNum) {
        this.vehicleInfoNum = vehicleInfoNum;
    }

    public long getCaseInfoNum() {
        return caseInfoNum;
    }

    public void setCaseInfoNum(long caseInfoNum) {
        this.caseInfoNum = caseInfoNum;
    }

    @Override
    public int compareTo(DataStatisticsDataInfo o) {
        // Comparing the argument's time with this one's gives descending order, and a null
        // createTime on either side throws NullPointerException.
        return o.createTime.compareTo(this.createTime);
    }
}
