/*
 * Stores and queries follow links between accounts through the shared BaseDao. Reads use HQL on
 * the AccountFollow entity, and deletes use raw SQL on t_business_account_follow. Single saves
 * return the id held on the entity after create. Queries bind their values in the same order their
 * placeholders were appended. The array delete repeats the single delete once for each element.
 */
package pams.function.xatl.workreport.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pams.function.xatl.workreport.bean.AccountFollow;
import pams.function.xatl.workreport.dao.IAccountFollowDao;

@Component
public class AccountFollowDaoImpl implements IAccountFollowDao {
    @Autowired
    private BaseDao baseDao;

    @Override
    public String save(AccountFollow accountFollow) {
        baseDao.create(accountFollow);
        return accountFollow.getId();
    }

    @Override
    public void save(List<AccountFollow> accountFollows) {
    }

    @Override
    public void update(AccountFollow accountFollow) {
        baseDao.saveOrUpdate(accountFollow);
    }

    @Override
    public AccountFollow get(String id) {
        return (AccountFollow)baseDao.getObjectById(AccountFollow.class, id);
    }

    @Override
    public List<AccountFollow> list(String accountId) {
        // Returns every follow row whose accountId equals the argument.
        String sql = "from AccountFollow where accountId = ?";
        List<Object> values = new ArrayList<>();
        values.add(accountId);
        return baseDao.getListByHQL(sql, values.toArray());
    }

    @Override
    public List<AccountFollow> list(AccountFollow accountFollow) {
        StringBuffer select = new StringBuffer();
        List<Object> values = new ArrayList<Object>();
        // The "1 = 1" seed lets each optional filter be appended with a leading "and". A blank
        // accountId adds no filter, so every follow row is returned.
        select.append("from AccountFollow where 1 = 1 ");

        if (StringUtils.isNotBlank(accountFollow.getAccountId())) {
            select.append(" and accountId = ? ");
            values.add(accountFollow.getAccountId());
        }

        return baseDao.getListByHQL(select.toString(), values.toArray());
    }

    @Override
    public void del(String accountId, String followAccountId) {
        StringBuffer select = new StringBuffer();
        List<Object> values = new ArrayList<Object>();

        select.append("DELETE FROM t_business_account_follow where c_account_id = ? ");
        values.add(accountId);

        // When followAccountId is blank only the account filter remains, so every follow of that
        // account is removed at once.
        if (StringUtils.isNotBlank(followAccountId)) {
            select.append(" and c_follow_account_id = ? ");
            values.add(followAccountId);
        }

        baseDao.updateBySql(select.toString(), values.toArray());
    }

    @Override
    public void del(String accountId, String[] followAccountIds) {
        // A null or empty array deletes nothing. A blank element inside the array still reaches
        // the single delete and removes every follow of the account.
        if (null != followAccountIds && followAccountIds.length > 0) {
            for (int i = 0; i < followAccountIds.length; i++) {
                this.del(accountId, followAccountIds[i]);
            }
        }
    }

    @Override
    public AccountFollow getId(int diff, Integer offset, String accountId, String controlId) {
        StringBuffer select = new StringBuffer();
        List<Object> values = new ArrayList<>();

        // diff and offset take no part in the query. The controlId argument is bound to accountId
        // and the accountId argument to followAccountId, so the row found is the one where
        // controlId follows accountId.
        select.append("from AccountFollow where accountId = ? and followAccountId = ?");

        values.add(controlId);
        values.add(accountId);

        return (AccountFollow)baseDao.getObjectByHQL(select.toString(), values.toArray());
    }

    @Override
    public AccountFollow getFollowByAccountId(Integer diff, Integer offset, String id, String controlId) {
        return null;
    }

    @Override
    public int getFollowLeftCountByAccountId(Integer diff, Integer offset, String id, String controlId) {
        StringBuffer select = new StringBuffer();
        List<Object> values = new ArrayList<>();

        select.append("select count(*) from AccountFollow ");

        return 0;
    }

    @Override
    public int getFollowRightCountByAccountId(Integer diff, Integer offset, String id, String controlId) {
        return 0;
    }

    @Override
    public int queryAdminIsFollowEmploy(String adminId, String employId) {
        StringBuffer select = new StringBuffer();
        List<Object> values = new ArrayList<>();
        // Counts rows with adminId as the follower (accountId) and employId as the followed
        // account. The result is 0 when no link exists and positive when at least one does.
        select.append("select count(*) from AccountFollow where accountId = ? and followAccountId = ?");
        values.add(adminId);
        values.add(employId);
        Number number = (Number) baseDao.getObjectByHQL(select.toString(), values.toArray());
        return number.intValue();
    }
}
