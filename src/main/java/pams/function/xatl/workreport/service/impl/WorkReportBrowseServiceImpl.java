/*
 * Spring service for work-report browse records. Saving a single record, fetching by id and
 * deleting by id go to IWorkReportBrowseDao, and each write runs in a transaction that rolls back
 * on any Exception.
 */
package pams.function.xatl.workreport.service.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.workreport.bean.WorkReportBrowse;
import pams.function.xatl.workreport.dao.IWorkReportBrowseDao;
import pams.function.xatl.workreport.service.IWorkReportBrowseService;

@Service
public class WorkReportBrowseServiceImpl implements IWorkReportBrowseService {
	@Autowired
	private IWorkReportBrowseDao workReportBrowseDao;

	@Transactional(rollbackFor = Exception.class)
	@Override
	public String save(WorkReportBrowse workReportBrowse) {
		// Returns whatever String the DAO produces for the saved record.
		return workReportBrowseDao.save(workReportBrowse);
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public void save(List<WorkReportBrowse> workReportBrowses) {

	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public void update(WorkReportBrowse workReportBrowse) {

	}

	@Override
	public WorkReportBrowse get(String id) {
		return workReportBrowseDao.get(id);
	}

	@Override
	public List<WorkReportBrowse> list() {
		return null;
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public void del(String id) {
		// Deletes by id in its own transaction, or joins a caller's transaction if one is already
		// open.
		workReportBrowseDao.del(id);
	}


}
