/*
 * Declares the account-follow operations: saving a follow record, listing follows by account id or
 * by an example record, checking whether one person follows another, and deleting one or several
 * follows of an account.
 */
package pams.function.xatl.workreport.service;

import java.util.List;

import pams.function.xatl.workreport.bean.AccountFollow;

public interface	IAccountFollowService {

	String save(AccountFollow accountFollow);
	
	List<AccountFollow> list(String accountId);

	List<AccountFollow> list(AccountFollow search);
	
	boolean queryAdminIsFollowEmploy(String adminPersonId,String employPersonId);
	
	void	del(String accountId, String followAccountId);
	
	void	del(String accountId, String[] ids);
	
}
