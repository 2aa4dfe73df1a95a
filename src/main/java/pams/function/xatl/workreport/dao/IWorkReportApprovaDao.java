/*
 * Data access contract for approval records of a work report: list, save, get, count per report,
 * and a lookup bounded by begin and end time.
 */
package pams.function.xatl.workreport.dao;

import java.util.List;

import pams.function.xatl.workreport.bean.WorkReportApprova;

public interface IWorkReportApprovaDao {

    List<WorkReportApprova> listByReportId(String workReportId);

    String save(WorkReportApprova approva);

    WorkReportApprova get(String approvelId);
    
    List<String> get(String workReportId,String beginTime,String endTime);

    int countByWorkReportId(String workReportId);

}
