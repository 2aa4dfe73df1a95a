/*
 * Implements attachment storage on BaseDao. An attachment whose ownerId is the string "0" counts
 * as unused. The getUnuse queries match only those, by id or by an optional type and a creation
 * cut-off, while getAttachmentListByOwnerId lists the attachments bound to a given owner and type.
 * Deletion runs a native SQL delete by attachment id.
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.ralvalor.pams.common.basedao.BaseDao;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.dao.AttachmentDao;
import pams.function.xatl.ruyihu.entity.AttachmentEntity;

/**
 *
 * 附件dao
 *
 */
@Repository
public class AttachmentDaoImpl implements AttachmentDao {

    @Resource
    private BaseDao baseDao;

    @Override
    public void saveAttachment(AttachmentEntity attach) {
        baseDao.saveOrUpdate(attach);
    }

	@Override
	public List<AttachmentEntity> getAttachmentListByOwnerId(String ownerId, String type) {
		return baseDao.getListByHQL("from AttachmentEntity e where e.ownerId=? and e.type=?", new Object[] { ownerId, type });
	}

	@Override
	public List<AttachmentEntity> getUnuseAttachmentList(Date createTime, String type) {
		// unused attachments have ownerId "0"
		if (StringUtils.hasText(type)){
			// With a type, only unused attachments of that type created at or before createTime
			// match; a null or blank type drops the type filter and matches unused ones of every
			// type.
			return baseDao.getListByHQL("from AttachmentEntity e where e.type=? and e.ownerId=? and e.createTime <= ?", new Object[] {type,"0", createTime});
		}
		return baseDao.getListByHQL("from AttachmentEntity e where e.ownerId=? and e.createTime <= ?", new Object[] {"0", createTime});

	}

	@Override
	public void deleteAttachment(AttachmentEntity one) {
		// Only the entity's attachmentId is read, and the row is removed with a direct SQL delete;
		// if no row has that id, nothing is deleted.
		baseDao.updateBySql("delete from t_lakemob_attachment where attachment_id=?", new Object[] { one.getAttachmentId() });
	}

	@Override
	public AttachmentEntity getAttachment(String one) {
		return (AttachmentEntity) baseDao.getObjectById(AttachmentEntity.class, one);
	}

	@Override
	public AttachmentEntity getUnuseAttachment(String one, String type) {
		// Matches only while the attachment is still unused and of the given type; once it has a
		// real owner, or its type differs, the query finds no row.
		return (AttachmentEntity) baseDao.getObjectByHQL("from AttachmentEntity e where e.attachmentId = ? and e.type=? and e.ownerId=?",
		        new Object[] { one, type, "0" });
	}

	@Override
	public AttachmentEntity getUnuseAttachment(String attach) {
		return (AttachmentEntity) baseDao.getObjectByHQL("from AttachmentEntity e where e.attachmentId = ? and e.ownerId=?",
		        new Object[] { attach, "0" });
	}
}
