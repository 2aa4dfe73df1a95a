/*
 * Stores and reads meeting administrator records through the shared BaseDao: it inserts the
 * entity, loads it by id, and deletes or counts rows with hand-built SQL. getMemberList joins each
 * admin row to its person and department, adds filters only for non-empty bean fields, and passes
 * one parameter array to both a count query and the data query for paging.
 */
package pams.function.xatl.metting.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pams.function.xatl.metting.bean.QueryMeetAdminBean;
import pams.function.xatl.metting.dao.MeetAdminDao;
import pams.function.xatl.metting.entity.MeetingAdmin;

@Repository
public class MeetAdminDaoImpl implements MeetAdminDao {

    @Autowired
    private BaseDao baseDao;

    @Override
    public void addMeetAdmin(MeetingAdmin meetingAdmin) {
        // 新增操作
        baseDao.create(meetingAdmin);
    }

    @Override
    public List<Map<String, Object>> getMemberList(QueryMeetAdminBean queryMeetAdminBean, Page page) {
        // The quoted column aliases fix the keys of each result map, such as "deptId" and
        // "deptName". The "1=1" lets every optional filter below start with " and".
        StringBuffer sb = new StringBuffer("select person.id \"id\", person.code \"code\" ,person.name \"name\", person.dep_id \"deptId\" ,dept.name \"deptName\" , person.position \"position\"  ").
                append(" from T_XATL_MEETING_ADMIN admin left join  T_PERSON  person on admin.personid = person.id ").
                append(" left join t_department dept on person.dep_id = dept.id where 1=1 and person.flag=0");
        // Parameters must be added in the same order as their "?" placeholders are appended.
        List<Object> list = new ArrayList<>();
        if (StringUtils.isNotEmpty(queryMeetAdminBean.getUserId())) {
            sb.append(" and admin.creator = ?");
            list.add(queryMeetAdminBean.getUserId());
        }
        if (StringUtils.isNotEmpty(queryMeetAdminBean.getSearch())) {
            // One search value fills two placeholders: for search "张" the parameters are "张" for
            // the exact code match and "%张%" for the name substring match.
            sb.append(" and (person.code=? or person.name like ?)");
            list.add(queryMeetAdminBean.getSearch());
            list.add("%" + queryMeetAdminBean.getSearch() + "%");
        }
        if (StringUtils.isNotEmpty(queryMeetAdminBean.getDeptName())) {
            sb.append(" and dept.name like ?");
            list.add("%" + queryMeetAdminBean.getDeptName() + "%");
        }
        // Wrapping the whole filtered query as a subquery makes the count use the same filters, so
        // the same parameter array fits both statements.
        String selectCount = "select count(*) from (" + sb.toString() + ")";
        return this.baseDao.getListBySQL(selectCount, sb.toString(), list.toArray(), page, Map.class);
    }

    @Override
    public void deleteMeetAdmin(String personId, String creator) {
        // The bind order is personId and then creator, matching the placeholder order.
        StringBuffer sb = new StringBuffer(" delete from t_xatl_meeting_admin admin where 1=1 and admin.personid=? and admin.creator=?");
        List<Object> list = new ArrayList<>();
        list.add(personId);
        list.add(creator);
        this.baseDao.updateBySql(sb.toString(), list.toArray());
    }

    @Override
    public MeetingAdmin getMeetAdmin(String id) {
        return (MeetingAdmin) this.baseDao.getObjectById(MeetingAdmin.class, id);
    }

    @Override
    public int getAdminMemberCount(String personId) {
        // 转义单引号，防止拼接的 SQL 被篡改
        String sql = "select count(*) from t_xatl_meeting_admin t where t.personid ='" + StringUtils.replace(personId, "'", "''") + "'";
        // The single value is parsed as an int, so a null or non-numeric result throws
        // NumberFormatException.
        return Integer.parseInt(this.baseDao.getSingleValue(sql));
    }
}
