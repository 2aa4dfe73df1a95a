/*
 * Wraps the attachment DAO for the service layer: lookups by owner and type, saving, fetching one
 * unused upload, and a sweep that removes unused uploads older than a cutoff. Only the save and
 * the sweep run in a transaction, so a sweep that throws an unchecked exception rolls back its row
 * deletions, but files already deleted from disk stay deleted.
 */
package pams.function.xatl.ruyihu.service.impl;

import java.io.File;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.ruyihu.dao.AttachmentDao;
import pams.function.xatl.ruyihu.entity.AttachmentEntity;
import pams.function.xatl.ruyihu.service.AttachmentService;

/**
 * 附件：按所属业务查询、保存；临时上传（ownerId 为 0）的查找与过期清理
 */
@Service
public class AttachmentServiceImpl implements AttachmentService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AttachmentServiceImpl.class);

    @Resource
    private AttachmentDao attachmentDao;

    @Override
    public List<AttachmentEntity> getAttachmentListByOwnerId(String ownerId, String attachmentType) {
        return attachmentDao.getAttachmentListByOwnerId(ownerId, attachmentType);
    }

    @Override
    @Transactional
    public AttachmentEntity saveAttachment(AttachmentEntity entity) {
        // Returns the same instance it was given, so the caller keeps working with the object that
        // was just passed to the DAO.
        attachmentDao.saveAttachment(entity);
        return entity;
    }

    /**
     * 删除某时刻以前上传、仍未使用的附件及其在临时目录中的文件
     */
    @Override
    @Transactional
    public void cleanUnuseAttachment(Date timePoint, File startPath) {
        // Passes null as the second argument, so no type is given to the lookup and only the time
        // point narrows it.
        for (AttachmentEntity one : attachmentDao.getUnuseAttachmentList(timePoint, null)) {
            // The stored URL is resolved against startPath; a stored value of "a/b.png" under a
            // start path of "/tmp" becomes "/tmp/a/b.png".
            File file = new File(startPath, one.getAttachmentUrl());
            // The isFile check skips a missing path or a directory without a warning; a failed
            // delete is only logged and does not stop the loop.
            if (file.isFile() && !file.delete()) {
                LOGGER.warn("临时附件删除失败：" + file.getAbsolutePath());
            }
            // The row is deleted whatever happened to the file, so a file that could not be
            // deleted is no longer referenced by any row.
            attachmentDao.deleteAttachment(one);
        }
    }

    /**
     * 某类型的未使用附件
     */
    @Override
    public AttachmentEntity getUnuseAttachment(String id, String type) {
        return attachmentDao.getUnuseAttachment(id, type);
    }

    @Override
    public AttachmentEntity getUnuseAttachment(String id) {
        return attachmentDao.getUnuseAttachment(id);
    }
}
