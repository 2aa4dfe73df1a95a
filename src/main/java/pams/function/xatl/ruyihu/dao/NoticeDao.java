package pams.function.xatl.ruyihu.dao;

import java.util.List;

import pams.function.xatl.ruyihu.entity.NoticeEntity;

public interface NoticeDao {

    /**
     * 通过状态查未处理邮件数目
     *
     * @param processStatus
     * @return
     */
    int getNoticeCountByProcessStatusAndProcesser(String processStatus, String processerId);

    void saveNotice(NoticeEntity notice);

    /**
     * 根据出行申请 查询抄送邮件
     *
     * @param id
     * @return
     */
    List<NoticeEntity> getCopyListByDocumentId(String id);

    /**
     * 查询公务通知列表
     *
     * @param currentUserName
     * @param timestamp
     * @return
     */
    List<NoticeEntity> getTopNoticeList(final String currentUserName, long timestamp, int pageSize, String status);

    /**
     * 查询公告通知列表数量
     *
     * @param currentPersonId
     * @param timestamp
     * @return
     */
    int countNoticeList(String currentPersonId, long timestamp, String status);

    NoticeEntity getNoticeById(String one);

    void deleteByDoc(String id);
}
