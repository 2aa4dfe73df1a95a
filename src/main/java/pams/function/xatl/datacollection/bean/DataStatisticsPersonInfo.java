/*
 * Holds one time point's person counts in three categories and their total. Each category setter
 * adds its argument to totalInfoNum, so setting 2, 3 and 5 on a fresh object gives a total of 10.
 * Instances sort newest-first by the createTime string.
 */
package pams.function.xatl.datacollection.bean;

/**
 * 人员相关对象
 */
public class DataStatisticsPersonInfo implements Comparable<DataStatisticsPersonInfo>{
    private String createTime;//统计时间
    private long securityInfoNum;//安保人员总数
    private long illegalInfoNum;//重点人员总数
    private long otherInfoNum;//普通人员总数
    private long totalInfoNum;//人员信息总和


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
        // Accumulates rather than recomputes: calling this with 2 and then 5 on a fresh object
        // leaves the field at 5 and the total at 7.
        setTotalInfoNum(getTotalInfoNum() + securityInfoNum);
    }

    public long getIllegalInfoNum() {
        return illegalInfoNum;
    }

    public void setIllegalInfoNum(long illegalInfoNum) {
        this.illegalInfoNum = illegalInfoNum;
        setTotalInfoNum(getTotalInfoNum() + illegalInfoNum);
    }

    public long getOtherInfoNum() {
        return otherInfoNum;
    }

    public void setOtherInfoNum(long otherInfoNum) {
        this.otherInfoNum = otherInfoNum;
        setTotalInfoNum(getTotalInfoNum() + otherInfoNum);
    }

    public long getTotalInfoNum() {
        return totalInfoNum;
    }

    public void setTotalInfoNum(long totalInfoNum) {
        // Replaces the accumulated sum outright.
        this.totalInfoNum = totalInfoNum;
    }

    @Override
    public int compareTo(DataStatisticsPersonInfo o) {
        // With the operands reversed, the larger createTime string sorts first.
        return o.createTime.compareTo(this.createTime);
    }
}
