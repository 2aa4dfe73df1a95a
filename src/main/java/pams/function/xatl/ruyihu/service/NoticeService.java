/*
 * Declares how document notices are issued and handled. forwardTo and copyTo return the ids
 * notified as a Set, so a recipient listed twice appears there once. doneNotice tells the other
 * candidates, and processNotice records a comment on a notice.
 */
package pams.function.xatl.ruyihu.service;

import java.util.List;
import java.util.Set;

import pams.function.xatl.ruyihu.entity.NoticeEntity;

/**
 * 公文通知：转办、抄送、已阅的通知单及其处理
 */
public interface NoticeService {

    /**
     * 转办：给每个接收人一张转办通知单
     *
     * @return 收到通知的人员id
     */
    Set<String> forwardTo(String documentId, String documentTitle, String taskId, String starterId, List<String> toIds);

    /**
     * 抄送：给每个接收人一张抄送通知单
     *
     * @return 收到通知的人员id
     */
    Set<String> copyTo(String documentId, String documentTitle, String taskId, String starterId, List<String> toIds);

    /**
     * 已阅：通知其他候选人公文已办结
     */
    void doneNotice(String documentId, String documentTitle, String taskId, String starterId, List<String> otherCandidates);

    List<NoticeEntity> getCopyListByDocumentId(String documentId);

    /**
     * getTopNoticeList and countNoticeList take the same personId, timestamp and status filters,
     * so one returns a page and the other its total.
     */
    List<NoticeEntity> getTopNoticeList(String personId, long timestamp, int pageSize, String status);

    int countNoticeList(String personId, long timestamp, String status);

    NoticeEntity getNoticeById(String noticeId);

    int getPendingNoticeCountByUser(String personId);

    /**
     * 处理通知单：填写意见并置为已处理
     */
    void processNotice(String personId, String noticeId, String comment);
}
