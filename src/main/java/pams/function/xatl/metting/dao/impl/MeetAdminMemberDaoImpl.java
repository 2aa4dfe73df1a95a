/*
 * Manages records of the people an administrator may manage, using the shared BaseDao to insert
 * entities and to delete or count rows with SQL. Both count methods return the raw row count as an
 * int.
 */
package pams.function.xatl.metting.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pams.function.xatl.metting.dao.MeetAdminMemberDao;
import pams.function.xatl.metting.entity.MeetingAdminMember;

@Repository
public class MeetAdminMemberDaoImpl implements MeetAdminMemberDao {

    @Autowired
    private BaseDao baseDao;

    @Override
    public void addMeetAdminMember(MeetingAdminMember meetingAdminMember) {
        // 新增操作
        baseDao.create(meetingAdminMember);
    }

    @Override
    public void deleteMeetAdminMember(String creator, String personId) {
        // This method takes creator first and personId second, which is the reverse of
        // MeetAdminDao.deleteMeetAdmin, and the bind order follows the same creator-then-personId
        // order.
        StringBuffer sb = new StringBuffer("DELETE FROM t_xatl_meeting_adminmember member WHERE 1=1  AND member.creator=? AND member.personId=?");
        List<Object> list = new ArrayList<>();
        list.add(creator);
        list.add(personId);
        this.baseDao.updateBySql(sb.toString(), list.toArray());
    }

    @Override
    public int getMeetingAdminMemberCount(String personId) {
        // 转义单引号，防止拼接的 SQL 被篡改
        String sql = "select count(*) from T_XATL_MEETING_ADMINMEMBER t where 1=1 and t.personid = '" + StringUtils.replace(personId, "'", "''") + "'";
        return Integer.parseInt(this.baseDao.getSingleValue(sql));
    }

    /**
     * The result is a count, not a boolean, and it is taken from the admin table rather than the
     * adminmember table.
     */
    @Override
    public int isUserHasPower(String personId) {
        // 转义单引号，防止拼接的 SQL 被篡改
        String sql = "select count(*) from T_XATL_MEETING_ADMIN t where 1=1 and t.personId = '" + StringUtils.replace(personId, "'", "''") + "'";
        return Integer.parseInt(this.baseDao.getSingleValue(sql));
    }
}
