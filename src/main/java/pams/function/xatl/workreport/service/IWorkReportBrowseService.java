/*
 * Declares saving, updating, fetching, listing and deleting browse records for work reports; the
 * save method is overloaded for one record or a list.
 */
package pams.function.xatl.workreport.service;

import java.util.List;

import pams.function.xatl.workreport.bean.WorkReportBrowse;

public interface IWorkReportBrowseService {

	String save(WorkReportBrowse workReportBrowse);
	
	void save(List<WorkReportBrowse> workReportBrowse);
	
	void update(WorkReportBrowse workReportBrowse);
	
	WorkReportBrowse get(String id);
	
	List<WorkReportBrowse> list();
	
	void del(String id);
}
