/*
 * Data access contract for follow links between accounts: single and batch saves, update, lookups
 * by id, follower or example object, deletes, and left and right counts per account.
 */
package pams.function.xatl.workreport.dao;

import java.util.List;

import pams.function.xatl.workreport.bean.AccountFollow;

public interface IAccountFollowDao {

    String save(AccountFollow accountFollow);

    void save(List<AccountFollow> follows);

    void update(AccountFollow accountFollow);

    AccountFollow get(String id);

    List<AccountFollow> list(String followAccountId);

    List<AccountFollow> list(AccountFollow accountFollow);

    /**
     * The two del overloads differ by parameter type: one takes a single followAccountId, the
     * other an array of ids for one account.
     */
    void del(String followAccountId,String accountId);

    void del(String accountId, String[] ids);

    AccountFollow getId(int type, Integer accountId, String name, String loginType);

    AccountFollow getFollowByAccountId(Integer type, Integer accountId, String name, String id);

    int getFollowLeftCountByAccountId(Integer accountId, Integer type, String name, String userType);

    int getFollowRightCountByAccountId(Integer accountId, Integer type, String name, String userType);
    
    int queryAdminIsFollowEmploy(String accountId,String followAccountId);
}
