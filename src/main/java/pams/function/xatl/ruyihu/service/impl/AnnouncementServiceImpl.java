/*
 * Manages announcements. Publishing saves the announcement, then one attachment row per uploaded
 * file, then sends a push. Listing and counting build a query object from a title keyword and an
 * optional start time. Reads are tracked through reading-log rows of the announcement type, which
 * both countUnreadAnnouncement and readAnnouncement consult.
 */
package pams.function.xatl.ruyihu.service.impl;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.ralvalor.pams.common.util.Page;

import pams.function.xatl.ruyihu.bean.FastFileInfo;
import pams.function.xatl.ruyihu.dao.AnnouncementDao;
import pams.function.xatl.ruyihu.dao.ReadingLogDao;
import pams.function.xatl.ruyihu.entity.AnnouncementEntity;
import pams.function.xatl.ruyihu.entity.AttachmentEntity;
import pams.function.xatl.ruyihu.entity.ReadingLogEntity;
import pams.function.xatl.ruyihu.service.AnnouncementService;
import pams.function.xatl.ruyihu.service.AttachmentService;
import pams.function.xatl.ruyihu.service.LakeMobPushService;
import pams.function.xatl.ruyihu.util.LakeMobConst;

/**
 * 通知公告：发布（附件存于文件服务器）、列表、阅读记录
 */
@Service
public class AnnouncementServiceImpl implements AnnouncementService {

    @Resource
    private AnnouncementDao announcementDao;

    @Resource
    private ReadingLogDao readingLogDao;

    @Resource
    private AttachmentService attachmentService;

    @Resource
    private LakeMobPushService lakeMobPushService;

    @Override
    public AnnouncementEntity getAnnouncementById(String announcementId) {
        return announcementDao.getById(announcementId);
    }

    /**
     * 保存公告及其附件（附件已传至文件服务器），再推送给所有人
     */
    @Override
    @Transactional
    public String publishAnnouncement(AnnouncementEntity announcement) {
        announcement.setCreateTime(new Date());
        // Saving comes before the attachment loop because each attachment uses
        // announcement.getId() as its owner id.
        announcementDao.save(announcement);
        if (announcement.getFastFileList() != null) {
            // order numbers the attachments from 1 in list order, so three files get orderNum 1, 2
            // and 3; each file id goes into attachmentUrl.
            int order = 1;
            for (FastFileInfo file : announcement.getFastFileList()) {
                AttachmentEntity attachment = new AttachmentEntity();
                attachment.setAttachmentName(file.getFileName());
                attachment.setAttachmentSize(file.getFileSize());
                attachment.setAttachmentUrl(file.getFileId());
                attachment.setType(LakeMobConst.ATTACHMENT_TYPE_ANNO);
                attachment.setOwnerId(announcement.getId());
                attachment.setOrderNum(order++);
                attachmentService.saveAttachment(attachment);
            }
        }
        // The push runs inside the same transaction, after all the saves, so under Spring's
        // default rules an unchecked exception from it rolls back the announcement and its
        // attachments.
        lakeMobPushService.pushAnnouncementPublish();
        return announcement.getId();
    }

    @Override
    public List<AnnouncementEntity> getAnnouncementList(AnnouncementEntity queryForm, Page page) {
        return announcementDao.getList(queryForm, page);
    }

    @Override
    @Transactional
    public void deleteAnnouncement(AnnouncementEntity announcement) {
        // Only the announcement is handed to the DAO; this method itself touches no attachment or
        // reading-log rows.
        announcementDao.delete(announcement);
    }

    /**
     * 没有本人阅读记录的通知公告数
     */
    @Override
    public int countUnreadAnnouncement(String userId) {
        ReadingLogEntity condition = new ReadingLogEntity();
        condition.setType(LakeMobConst.READING_LOG_TYPE_ANNO);
        condition.setPersonId(userId);
        Set<String> readIds = new HashSet<String>();
        // Collects the ids this user has read into a set, then counts the announcements from an
        // unfiltered query whose ids are missing from it. With 5 announcements and logs for 2 of
        // them plus 1 for an announcement no longer listed, the result is 3.
        for (ReadingLogEntity one : readingLogDao.getList(condition)) {
            readIds.add(one.getContentId());
        }
        int unread = 0;
        for (AnnouncementEntity one : announcementDao.getList(new AnnouncementEntity())) {
            if (!readIds.contains(one.getId())) {
                unread++;
            }
        }
        return unread;
    }

    @Override
    public List<AnnouncementEntity> getTopAnnouncementList(String userId, String type, long startTime, int limit) {
        return announcementDao.getList(userId, condition(type, startTime), new Page(1, limit));
    }

    @Override
    public List<AnnouncementEntity> getTopAnnouncementList(String userId, String type, Page page) {
        return announcementDao.getList(userId, condition(type, 0L), page);
    }

    @Override
    public int countAnnouncement(String type, long startTime) {
        return announcementDao.count(condition(type, startTime));
    }

    @Override
    public int countAnnouncement(String type) {
        return countAnnouncement(type, 0L);
    }

    /**
     * 调用方以 type 传入的是标题关键字；startTime 为发布时间起点（0 为不限）
     */
    private AnnouncementEntity condition(String type, long startTime) {
        AnnouncementEntity condition = new AnnouncementEntity();
        condition.setTitleLike(type);
        // A negative startTime also leaves beginDate unset, so any value up to 0 means no lower
        // bound.
        if (startTime > 0) {
            condition.setBeginDate(new Date(startTime));
        }
        return condition;
    }

    /**
     * 记一次阅读：已有本人的阅读记录时不再记
     *
     * @return 是否新记了阅读
     */
    @Override
    @Transactional
    public boolean readAnnouncement(String userId, String announcementId) {
        ReadingLogEntity condition = new ReadingLogEntity();
        condition.setType(LakeMobConst.READING_LOG_TYPE_ANNO);
        condition.setContentId(announcementId);
        condition.setPersonId(userId);
        // The count matches on type, announcement and user together, so a log of the same
        // announcement by another user does not block this one.
        if (readingLogDao.count(condition) > 0) {
            return false;
        }
        // The query object itself is saved as the new log, so its fields match the check and its
        // createTime is when it was built.
        readingLogDao.save(condition);
        return true;
    }
}
