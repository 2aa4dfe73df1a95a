/*
 * Declares saving an approval record, fetching it by id, and listing string values for a report,
 * added work and account.
 */
package pams.function.xatl.workreport.service;

import java.util.List;

import pams.function.xatl.workreport.bean.WorkReportApprova;

public interface IWorkReportApprovaService {

	String save(WorkReportApprova workReportApprova);
	
	List<String> get(String workReportId,String addWorkId,String accountId);
	
	WorkReportApprova get(String id);
}
