/*
 * Data access contract for work reports: single and batch saves, update, lookups, left and right
 * counts, detail and month lists, an at-me list after a time, and delete by id.
 */
package pams.function.xatl.workreport.dao;

import java.util.List;

import pams.function.xatl.workreport.bean.WorkReport;

public interface IWorkReportDao {

    String save(WorkReport workReport);

    void save(List<WorkReport> reports);

    void update(WorkReport workReport);

    WorkReport get(String contacterId, Integer accountType, Integer year, String month, Double week);

    /**
     * get is overloaded three ways: by a single id, by an array of ids, or by contacter, account
     * type and period fields.
     */
    List<WorkReport> get(String[] id);

    WorkReport get(String id);

    int leftCount(String accountId, Double flag);

    int rightCount(String accountId, Double flag);

    List<WorkReport> listDetail(Long startTime, String accountId);

    void del(String id);

    List<WorkReport> reportMonth(Long startTime,Long endTime, String accountId);

    List<WorkReport> atMeList(String accountId,long lastTime);
}
