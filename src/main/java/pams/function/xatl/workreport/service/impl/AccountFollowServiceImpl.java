/*
 * Thin Spring service that passes every follow operation straight to IAccountFollowDao. The three
 * write methods run in a transaction that rolls back on any Exception, checked ones included, and
 * join a transaction a caller has already opened. WorkReportAdminSetServiceImpl calls the array
 * form of del inside its own transaction when persons are removed from an admin.
 */
package pams.function.xatl.workreport.service.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.workreport.bean.AccountFollow;
import pams.function.xatl.workreport.dao.IAccountFollowDao;
import pams.function.xatl.workreport.service.IAccountFollowService;

@Service
public class AccountFollowServiceImpl implements IAccountFollowService {
	@Autowired
	private IAccountFollowDao accountFollowDao;


	@Transactional(rollbackFor = Exception.class)
	@Override
	public String save(AccountFollow accountFollow) {
		return this.accountFollowDao.save(accountFollow);
	}

	@Override
	public List<AccountFollow> list(String accountId) {
		return this.accountFollowDao.list(accountId);
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public void del(String accountId, String followAccountId) {
		this.accountFollowDao.del(accountId, followAccountId);
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public void del(String accountId, String[] followAccountIds) {
		this.accountFollowDao.del(accountId, followAccountIds);
	}

	@Override
	public boolean queryAdminIsFollowEmploy(String adminPersonId, String employPersonId) {
		// The DAO returns a row count; any positive count means the admin follows the employee,
		// and zero means no follow exists.
		int count=this.accountFollowDao.queryAdminIsFollowEmploy(adminPersonId, employPersonId);
		return count>0;
	}

	@Override
	public List<AccountFollow> list(AccountFollow search) {
		return this.accountFollowDao.list(search);
	}
}
