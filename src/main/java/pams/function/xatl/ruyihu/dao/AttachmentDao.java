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

    List<AttachmentEntity> getAttachmentListByOwnerId(String pnId, String contractAttach);

    List<AttachmentEntity> getUnuseAttachmentList(Date createTime, String intfiles);

    void deleteAttachment(AttachmentEntity one);

    AttachmentEntity getAttachment(String one);

    AttachmentEntity getUnuseAttachment(String one, String intfiles);

    AttachmentEntity getUnuseAttachment(String attach);

}
