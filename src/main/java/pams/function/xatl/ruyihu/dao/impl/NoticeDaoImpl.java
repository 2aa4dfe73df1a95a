/*
 * Stores notices and queries them by processor, document and status through BaseDao.
 * getTopNoticeList and countNoticeList build the same where-clause from user, status and
 * timestamp. One returns a page and the other the total under identical conditions. Paging is by
 * time: rows come newest first, and a positive timestamp keeps only those created before it.
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.dao.NoticeDao;
import pams.function.xatl.ruyihu.entity.NoticeEntity;

@Repository
public class NoticeDaoImpl implements NoticeDao {

    @Resource
    private BaseDao baseDao;

    /**
     * Values are bound as processer then status, the reverse of the order in the method signature.
     */
    @Override
    public int getNoticeCountByProcessStatusAndProcesser(String processStatus, String currentUser) {
        String hql = "select count(*) from NoticeEntity where processerId=? and processStatus=?";
        Object rst = baseDao.getObjectByHQL(hql, new Object[]{currentUser, processStatus});
        return ((Number) rst).intValue();
    }

    @Override
    public void saveNotice(NoticeEntity toMe) {
        baseDao.saveOrUpdate(toMe);
    }

    @Override
    public List<NoticeEntity> getCopyListByDocumentId(String documentId) {
        // Returns only the notices of type "notice_optype_copy_self" for the document, oldest
        // first.
        return baseDao.getListByHQL("from NoticeEntity e where e.documentId=? and e.noticeType=? order by e.createTime asc", new Object[]{documentId, "notice_optype_copy_self"});
    }

    @Override
    public List<NoticeEntity> getTopNoticeList(String currentUser, long timestamp, int pageSize,String status) {
        StringBuilder sb = new StringBuilder("from NoticeEntity where processerId=? ");
        List<Object> params = new ArrayList<Object>();
        params.add(currentUser);

        if (StringUtils.hasText(status)) {
            sb.append(" and processStatus = ? ");
            params.add(status);
        }
        // timestamp is in epoch milliseconds; 0 or less returns the first page.
        if (timestamp > 0) {
            sb.append(" and createTime<?");
            params.add(new Date(timestamp));
        }
        sb.append(" order by createTime desc");
        List<?> rst = baseDao.getTopListByHQL(sb.toString(), params.toArray(), pageSize);
        return (List<NoticeEntity>) rst;
    }

    @Override
    public int countNoticeList(String currentUser, long timestamp, String status) {
        StringBuilder sb = new StringBuilder("select count(*) from NoticeEntity where processerId=? ");
        List<Object> params = new ArrayList<Object>();
        params.add(currentUser);

        if (StringUtils.hasText(status)) {
            sb.append(" and processStatus = ? ");
            params.add(status);
        }
        if (timestamp > 0) {
            sb.append(" and createTime<?");
            params.add(new Date(timestamp));
        }
        Number rst = (Number) baseDao.getObjectByHQL(sb.toString(), params.toArray());
        return rst.intValue();
    }

    @Override
    public NoticeEntity getNoticeById(String noticeId) {
        return (NoticeEntity) baseDao.getObjectById(NoticeEntity.class, noticeId);
    }

    @Override
    public void deleteByDoc(String documentId) {
        // Runs as SQL against t_lakemob_notice, so it names the table and column rather than the
        // entity. One statement removes every notice row for the document.
        baseDao.updateBySql("DELETE FROM t_lakemob_notice WHERE document_id = ?", new Object[]{documentId});
    }
}
