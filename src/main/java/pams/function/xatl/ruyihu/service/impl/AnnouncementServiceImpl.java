package pams.function.xatl.ruyihu.service.impl;

import java.util.Date;
import java.util.List;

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

/**
 * 通知公告：发布（附件存于文件服务器）、列表、阅读记录
 */
@Service
public class AnnouncementServiceImpl implements AnnouncementService {

    private static final String READING_TYPE = "anno";

    @Resource
    private AnnouncementDao announcementDao;

    @Resource
    private ReadingLogDao readingLogDao;

    @Resource
    private AttachmentService attachmentService;

    @Override
    public AnnouncementEntity getAnnouncementById(String announcementId) {
        return announcementDao.getById(announcementId);
    }

    @Override
    @Transactional
    public String publishAnnouncement(AnnouncementEntity announcement) {
        if (announcement.getPublishTime() == null) {
            announcement.setPublishTime(new Date());
        }
        announcementDao.save(announcement);
        if (announcement.getFastFileList() != null) {
            int order = 1;
            for (FastFileInfo file : announcement.getFastFileList()) {
                AttachmentEntity attachment = new AttachmentEntity();
                attachment.setAttachmentName(file.getFileName());
                attachment.setAttachmentSize(file.getFileSize());
                attachment.setAttachmentUrl(file.getFileId());
                attachment.setType(READING_TYPE);
                attachment.setOwnerId(announcement.getId());
                attachment.setOrderNum(order++);
                attachmentService.saveAttachment(attachment);
            }
        }
        return announcement.getId();
    }

    @Override
    public List<AnnouncementEntity> getAnnouncementList(AnnouncementEntity queryForm, Page page) {
        return announcementDao.getList(queryForm, page);
    }

    @Override
    @Transactional
    public void deleteAnnouncement(AnnouncementEntity announcement) {
        announcementDao.delete(announcement);
    }

    /**
     * 没有本人阅读记录的通知公告数
     */
    @Override
    public int countUnreadAnnouncement(String userId) {
        ReadingLogEntity condition = new ReadingLogEntity();
        condition.setType(READING_TYPE);
        condition.setPersonId(userId);
        return announcementDao.count(new AnnouncementEntity()) - readingLogDao.count(condition);
    }

    @Override
    public List<AnnouncementEntity> getTopAnnouncementList(String userId, String type, long startTime, int limit) {
        return getTopAnnouncementList(userId, type, new Page(1, limit));
    }

    @Override
    public List<AnnouncementEntity> getTopAnnouncementList(String userId, String type, Page page) {
        AnnouncementEntity condition = new AnnouncementEntity();
        condition.setTitleLike(type);
        return announcementDao.getList(userId, condition, page);
    }

    @Override
    public int countAnnouncement(String type, long startTime) {
        return countAnnouncement(type);
    }

    @Override
    public int countAnnouncement(String type) {
        AnnouncementEntity condition = new AnnouncementEntity();
        condition.setTitleLike(type);
        return announcementDao.count(condition);
    }

    /**
     * 记一次阅读：已有本人的阅读记录时不再记
     *
     * @return 是否新记了阅读
     */
    @Override
    @Transactional
    public boolean readAnnouncement(String announcementId, String userId) {
        ReadingLogEntity condition = new ReadingLogEntity();
        condition.setType(READING_TYPE);
        condition.setContentId(announcementId);
        condition.setPersonId(userId);
        if (readingLogDao.count(condition) > 0) {
            return false;
        }
        readingLogDao.save(condition);
        return true;
    }
}
