/*
 * Declares the work-report operations: saving a report, fetching one by account, type and add
 * date, and several listings. Most listings take a start and end date as Long values and a report
 * type, and return a result map. The follow and department listings also take a keyword, the
 * current account id and a page number. atMeList takes an account id and a last time.
 */
package pams.function.xatl.workreport.service;

import java.util.List;
import java.util.Map;

import pams.function.xatl.workreport.bean.WorkReport;
import pams.function.xatl.workreport.bean.WorkReportReponse;

public interface IWorkReportService {


    /**
     * Returns a String produced when the report is saved.
     */
    String save(WorkReport workReport);

    WorkReport get(String accountId, Integer workReportType, String addDate);

    WorkReport getAccountIdByWorkId(String workReportId);

    Map<String, Object> listFollow(Long startDate, Long endDate, Integer workReportType, String keyword, String currentAccountId, Integer page);

    Map<String, Object> list(Long startDate, Long endDate, String personId, Integer workReportType);

    Map<String, Object> listDepts(Long startDate, Long endDate, Integer workReportType, String keyword, String currentAccountId, Integer page);

    Map<String, Object> reportMonth(Long startDate, Long endDate, String personId, Integer workReportType);

    List<WorkReport> listByDate(Long date, String personId);

    List<WorkReportReponse> atMeList(String accountId, long lastTime);
}
