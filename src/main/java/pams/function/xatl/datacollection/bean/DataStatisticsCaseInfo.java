/*
 * Holds one time point's case and incident counts, split three ways: by reason, by type and by
 * severity. Only the three reason setters feed totalInfoNum, and each adds its argument to the
 * running total. The total therefore equals the reason sum when each reason count is set once on a
 * fresh object. Instances sort newest-first through compareTo on the createTime string.
 */
package pams.function.xatl.datacollection.bean;

/**
 * 案事件相关对象
 */
public class DataStatisticsCaseInfo implements Comparable<DataStatisticsCaseInfo> {
    private String createTime;//统计时间
    private long securityReasonNum;//治安原因 总和
    private long illegalReasonNum;//刑事原因 总和
    private long otherReasonNum;//其他原因 总数
    private long securityTypeNum;//治安案件总数
    private long xsTypeNum;//刑事案失总数
    private long trafficTypeNum;//交通事故总数
    private long otherTypeNum;//其他类型
    private long seriousSeverityNum;//严重警情 总和
    private long kindSeverityNum;//一般警情
    private long noEffectSeverityNum;//无效警情
    /**
     * Starts at 0 and grows only through setSecurityReasonNum, setIllegalReasonNum and
     * setOtherReasonNum; the type and severity counts never enter it.
     */
    private long totalInfoNum;//案事件总和


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getSecurityReasonNum() {
        return securityReasonNum;
    }

    public void setSecurityReasonNum(long securityReasonNum) {
        this.securityReasonNum = securityReasonNum;
        // The old value is not subtracted first: setting 3 and then 4 leaves this field at 4 but
        // adds 7 to the total. A later call to setTotalInfoNum overwrites the accumulated sum.
        setTotalInfoNum(securityReasonNum + getTotalInfoNum());
    }

    public long getIllegalReasonNum() {
        return illegalReasonNum;
    }

    public void setIllegalReasonNum(long illegalReasonNum) {
        this.illegalReasonNum = illegalReasonNum;
        // Setting 3, 5 and 2 through the three reason setters on a fresh object gives a total of
        // 10.
        setTotalInfoNum(illegalReasonNum + getTotalInfoNum());
    }

    public long getOtherReasonNum() {
        return otherReasonNum;
    }

    public void setOtherReasonNum(long otherReasonNum) {
        this.otherReasonNum = otherReasonNum;
        setTotalInfoNum(otherReasonNum + getTotalInfoNum());
    }

    public long getSecurityTypeNum() {
        return securityTypeNum;
    }

    /**
     * Type counts are only stored; they do not change totalInfoNum.
     */
    public void setSecurityTypeNum(long securityTypeNum) {
        this.securityTypeNum = securityTypeNum;
    }

    public long getXsTypeNum() {
        return xsTypeNum;
    }

    public void setXsTypeNum(long xsTypeNum) {
        this.xsTypeNum = xsTypeNum;
    }

    public long getTrafficTypeNum() {
        return trafficTypeNum;
    }

    public void setTrafficTypeNum(long trafficTypeNum) {
        this.trafficTypeNum = trafficTypeNum;
    }

    public long getOtherTypeNum() {
        return otherTypeNum;
    }

    public void setOtherTypeNum(long otherTypeNum) {
        this.otherTypeNum = otherTypeNum;
    }

    public long getSeriousSeverityNum() {
        return seriousSeverityNum;
    }

    /**
     * Severity counts are also only stored and take no part in the total.
     */
    public void setSeriousSeverityNum(long seriousSeverityNum) {
        this.seriousSeverityNum = seriousSeverityNum;
    }

    public long getKindSeverityNum() {
        return kindSeverityNum;
    }

    public void setKindSeverityNum(long kindSeverityNum) {
        this.kindSeverityNum = kindSeverityNum;
    }

    public long getNoEffectSeverityNum() {
        return noEffectSeverityNum;
    }

    public void setNoEffectSeverityNum(long noEffectSeverityNum) {
        this.noEffectSeverityNum = noEffectSeverityNum;
    }

    public long getTotalInfoNum() {
        return totalInfoNum;
    }

    public void setTotalInfoNum(long totalInfoNum) {
        this.totalInfoNum = totalInfoNum;
    }

    @Override
    public int compareTo(DataStatisticsCaseInfo o) {
        // The operands are reversed, so a list sorted with this puts the larger createTime string
        // first. Strings compare character by character, so times sort in time order only when
        // written in one fixed-width format. A null createTime on either object throws
        // NullPointerException.
        return o.createTime.compareTo(this.createTime);
    }
}
