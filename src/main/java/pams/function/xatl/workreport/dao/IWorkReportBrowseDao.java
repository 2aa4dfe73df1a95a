/*
 * Data access contract for browse records of a work report: list and count per report, lookup per
 * account, save, get, and delete by report.
 */
package pams.function.xatl.workreport.dao;

import java.util.List;

import pams.function.xatl.workreport.bean.WorkReportBrowse;

public interface IWorkReportBrowseDao {

    List<WorkReportBrowse> listByReportId(String id);

    WorkReportBrowse getByAccountId(String reportId, String accountId);

    String save(WorkReportBrowse workReportBrowse);

    int countByWorkReportId(String id);

    WorkReportBrowse get(String id);

    void del(String reportId);
}
