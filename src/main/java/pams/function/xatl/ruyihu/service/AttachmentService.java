/*
 * Declares attachment operations: listing an owner's attachments by type, saving one, and cleaning
 * unused attachments older than a time point under a start directory.
 */
package pams.function.xatl.ruyihu.service;

import java.io.File;
import java.util.Date;
import java.util.List;

import pams.function.xatl.ruyihu.entity.AttachmentEntity;

public interface AttachmentService {

    List<AttachmentEntity> getAttachmentListByOwnerId(String ownerId,String attachmentType);

    AttachmentEntity saveAttachment(AttachmentEntity entity);

    /**
     * Called with a cut-off time and a root directory.
     */
    void cleanUnuseAttachment(Date timePoint,File startPath);

    AttachmentEntity getUnuseAttachment(String id,String localFilePath);

    AttachmentEntity getUnuseAttachment(String id);

}
