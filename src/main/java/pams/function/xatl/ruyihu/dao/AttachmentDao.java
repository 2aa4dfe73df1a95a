/*
 * Declares persistence for attachment records: save, delete, fetch by id, list by owner and type,
 * and find unused attachments, which AttachmentDaoImpl marks with an owner id of "0".
 */
package pams.function.xatl.ruyihu.dao;

import java.util.Date;
import java.util.List;

import pams.function.xatl.ruyihu.entity.AttachmentEntity;

/**
 *
 * 附件dao
 *
 */
public interface AttachmentDao {

    void saveAttachment(AttachmentEntity attach);

    List<AttachmentEntity> getAttachmentListByOwnerId(String ownerId, String type);

    List<AttachmentEntity> getUnuseAttachmentList(Date createTime, String type);

    void deleteAttachment(AttachmentEntity one);

    AttachmentEntity getAttachment(String attachmentId);

    AttachmentEntity getUnuseAttachment(String attachmentId, String type);

    AttachmentEntity getUnuseAttachment(String attach);

}
