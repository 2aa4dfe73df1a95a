/*
 * Holds a planned start and end Date and an actual start and end Date as four independent mutable
 * fields. Nothing here checks that a pair is ordered or that both of its values are set.
 */
package pams.function.xatl.ruyihu.bean;

import java.util.Date;

/**
 * 出差的计划与实际起止日期
 */
public class BusinessTripDateBean {

    private Date startDate;
    private Date endDate;
    /**
     * The real* pair is separate from the planned pair, so either pair can be null while the other
     * is set.
     */
    private Date realStartDate;
    private Date realEndDate;

    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }
    public Date getRealStartDate() { return realStartDate; }
    public void setRealStartDate(Date realStartDate) { this.realStartDate = realStartDate; }
    public Date getRealEndDate() { return realEndDate; }
    public void setRealEndDate(Date realEndDate) { this.realEndDate = realEndDate; }
}
