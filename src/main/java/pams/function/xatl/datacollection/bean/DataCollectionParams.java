/*
 * Carries the query filters for collection records: a list of collector ids, a date range and
 * paging.
 */
package pams.function.xatl.datacollection.bean;

import java.util.List;

/**
 * 信息采集查询条件：采集人、起止日期（yyyy-MM-dd）与分页
 */
public class DataCollectionParams {
    /**
     * A List, so when this value is passed to BaseDaoForXatl.getListByHQLNamed it is bound through
     * setParameterList.
     */
    private List<String> personIds;//采集人编号
    private String startTime;//开始日期
    private String endTime;//结束日期
    /**
     * page and rows are primitive ints, so unset paging reads as 0 and not as null.
     */
    private int page;//页码
    private int rows;//每页行数

    public List<String> getPersonIds() {
        return personIds;
    }

    public void setPersonIds(List<String> personIds) {
        this.personIds = personIds;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
