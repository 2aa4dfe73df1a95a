/*
 * Saves work-report attachments and lists them by owning object and type, using HQL on Attachment.
 * saveOrUpdate serves both insert and update, and the id is read back from the entity afterwards.
 */
package pams.function.xatl.workreport.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import pams.function.xatl.workreport.bean.Attachment;
import pams.function.xatl.workreport.dao.AttachmentDao;

/**
 * 工作日志附件Dao
 */
@Repository
public class WorkReportAttachmentDaoImpl implements AttachmentDao {
    @Resource
    private BaseDao baseDao;

    /**
     * 保存或更新Attachment
     * @param object
     * @return
     */
    @Override
    public String save(Attachment object){
        baseDao.saveOrUpdate(object);
        return object.getId();
    }

    /**
     * 根据日志ID获取所有附件
     * @param workReportId 日志ID
     * @param type 附件类型
     * @return
     */
    @Override
    public List<Attachment> getObjectId(String workReportId, Integer type) {
        StringBuilder sb = new StringBuilder("from Attachment ");
        List<Object> values = new ArrayList<Object>();
        // The report id is matched against objectId, so attachments are filtered by the object
        // they belong to and by their type. Both values must match exactly.
        sb.append(" where objectId = ? ");
        sb.append(" and type = ? ");
        values.add(workReportId);
        values.add(type);
        return baseDao.getListByHQL(sb.toString(), values.toArray());
    }
}
