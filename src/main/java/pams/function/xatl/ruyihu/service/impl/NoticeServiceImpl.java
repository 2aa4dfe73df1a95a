/*
 * Creates and closes document notices. forwardTo and copyTo both go through send, which for each
 * distinct receiver saves a pending notice for that receiver and a second one whose processer is
 * the starter and whose source is the first notice's id. doneNotice saves one pending notice per
 * candidate. processNotice closes a notice and, for a receiver's own forward or copy notice, saves
 * a feedback notice back to the starter. Every new notice is built in newNotice, and the remaining
 * methods pass queries straight to NoticeDao.
 */
package pams.function.xatl.ruyihu.service.impl;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.ruyihu.dao.NoticeDao;
import pams.function.xatl.ruyihu.entity.NoticeEntity;
import pams.function.xatl.ruyihu.service.NoticeService;
import pams.function.xatl.ruyihu.util.LakeMobConst;

/**
 * 公文通知单：转办、抄送给接收人本人（*_self，来源为流程任务id）并告知发起人（*_other，来源为本人通知单id）；
 * 接收人处理后给发起人一张反馈单（*_feedback）；办结时告知其他候选人（已阅）。
 */
@Service
public class NoticeServiceImpl implements NoticeService {

    @Resource
    private NoticeDao noticeDao;

    @Override
    @Transactional
    public Set<String> forwardTo(String documentId, String documentTitle, String taskId, String starterId, List<String> toIds) {
        // Takes the same path as copyTo; only the pair of notice types passed to send differs.
        return send(documentId, documentTitle, taskId, starterId, toIds, LakeMobConst.NOTICE_TYPE_FORWARD_SELF, LakeMobConst.NOTICE_TYPE_FORWARD_OTHER);
    }

    @Override
    @Transactional
    public Set<String> copyTo(String documentId, String documentTitle, String taskId, String starterId, List<String> toIds) {
        return send(documentId, documentTitle, taskId, starterId, toIds, LakeMobConst.NOTICE_TYPE_COPY_SELF, LakeMobConst.NOTICE_TYPE_COPY_OTHER);
    }

    private Set<String> send(String documentId, String documentTitle, String taskId, String starterId, List<String> toIds, String selfType,
            String otherType) {
        // Copying toIds into a LinkedHashSet drops duplicate receivers and keeps their first
        // order, e.g. [a, b, a] gives {a, b}, four saved notices and {a, b} returned; a null toIds
        // throws here before anything is saved.
        Set<String> receivers = new LinkedHashSet<String>(toIds);
        for (String receiverId : receivers) {
            NoticeEntity self = newNotice(documentId, documentTitle, taskId, starterId, receiverId, receiverId, selfType);
            // The second notice's source is the id read from the just-saved first notice, so it
            // has to be created after newNotice has returned that saved notice.
            newNotice(documentId, documentTitle, self.getNoticeId(), starterId, receiverId, starterId, otherType);
        }
        return receivers;
    }

    @Override
    @Transactional
    public void doneNotice(String documentId, String documentTitle, String taskId, String starterId, List<String> otherCandidates) {
        // No set is used here, so a candidate listed twice gets two notices.
        for (String receiverId : otherCandidates) {
            newNotice(documentId, documentTitle, taskId, starterId, receiverId, receiverId, LakeMobConst.NOTICE_TYPE_DONE);
        }
    }

    private NoticeEntity newNotice(String documentId, String documentTitle, String sourceId, String starterId, String receiverId, String processerId,
            String noticeType) {
        NoticeEntity notice = new NoticeEntity();
        notice.setDocumentId(documentId);
        notice.setDocumentTitle(documentTitle);
        notice.setSourceId(sourceId);
        notice.setStarterId(starterId);
        notice.setReceiverId(receiverId);
        notice.setProcesserId(processerId);
        notice.setNoticeType(noticeType);
        // Every new notice starts pending, whatever its type; only processNotice moves it on.
        notice.setProcessStatus(LakeMobConst.PROCESS_STATUS_ING);
        notice.setCreateTime(new Date());
        noticeDao.saveNotice(notice);
        return notice;
    }

    @Override
    public List<NoticeEntity> getCopyListByDocumentId(String documentId) {
        return noticeDao.getCopyListByDocumentId(documentId);
    }

    @Override
    public List<NoticeEntity> getTopNoticeList(String personId, long timestamp, int pageSize, String status) {
        return noticeDao.getTopNoticeList(personId, timestamp, pageSize, status);
    }

    @Override
    public int countNoticeList(String personId, long timestamp, String status) {
        return noticeDao.countNoticeList(personId, timestamp, status);
    }

    @Override
    public NoticeEntity getNoticeById(String noticeId) {
        return noticeDao.getNoticeById(noticeId);
    }

    @Override
    public int getPendingNoticeCountByUser(String personId) {
        // Counts notices whose processer is personId and whose process status is the literal "0".
        return noticeDao.getNoticeCountByProcessStatusAndProcesser("0", personId);
    }

    /**
     * 处理通知单；转办、抄送的接收人处理后，发起人收到反馈单
     */
    @Override
    @Transactional
    public void processNotice(String personId, String noticeId, String comment) {
        NoticeEntity notice = noticeDao.getNoticeById(noticeId);
        notice.setProcessStatus(LakeMobConst.PROCESS_STATUS_DONE);
        notice.setProcessComment(comment);
        notice.setDoneTime(new Date());
        noticeDao.saveNotice(notice);
        // Only the receiver's own forward or copy notice produces feedback; a notice of any other
        // type is closed with no follow-up notice.
        String feedbackType = null;
        if (LakeMobConst.NOTICE_TYPE_FORWARD_SELF.equals(notice.getNoticeType())) {
            feedbackType = LakeMobConst.NOTICE_TYPE_FORWARD_FEEDBACK;
        } else if (LakeMobConst.NOTICE_TYPE_COPY_SELF.equals(notice.getNoticeType())) {
            feedbackType = LakeMobConst.NOTICE_TYPE_COPY_FEEDBACK;
        }
        if (feedbackType != null) {
            // The feedback's source is the closed notice's id, its receiver is the caller's
            // personId rather than the stored receiver, and its processer is the starter.
            newNotice(notice.getDocumentId(), notice.getDocumentTitle(), notice.getNoticeId(), notice.getStarterId(), personId,
                    notice.getStarterId(), feedbackType);
        }
    }
}
