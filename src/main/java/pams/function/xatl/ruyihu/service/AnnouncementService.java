/*
 * Declares the announcement and news operations used by the rest of the module. Callers can fetch
 * an announcement by id, publish one and get its new id, and run paged queries. They can also
 * delete an announcement, count unread items for a user, and build a user's top list with unread
 * items first and read items filling the remaining slots. Marking an item read for a user returns
 * a boolean outcome.
 */
package pams.function.xatl.ruyihu.service;

import com.ralvalor.pams.common.util.Page;

import java.util.List;

import pams.function.xatl.ruyihu.entity.AnnouncementEntity;

/**
 * 新闻公告服务接口
 */
public interface AnnouncementService {
    /**
     * 根据id获取新闻公告实体
     *
     * @param announcementId 新闻公告id。
     *
     * @return 返回新闻公告实体
     */
    AnnouncementEntity getAnnouncementById(String announcementId);

    /**
     * 发布新闻公告
     *
     * @param announcement 新闻公告实体，此实体需要有类型和标题（type, title）
     *
     * @return 返回新发布的新闻或者公告id
     */
    String publishAnnouncement(AnnouncementEntity announcement);

    /**
     * 分页查询新闻或公告
     *
     * @param queryForm 查询表单
     * @param page      分页对象
     *
     * @return 返回新闻或公告列表
     */
    List<AnnouncementEntity> getAnnouncementList(AnnouncementEntity queryForm, Page page);

    /**
     * 删除新闻或公告
     *
     * @param announcement 新闻公告实体
     */
    void deleteAnnouncement(AnnouncementEntity announcement);

    /**
     * 统计未读的新闻或公告
     */
    int countUnreadAnnouncement(String userId);

    /**
     * 获取最新的新闻或者公告列表
     * 先查询登录人未读的新闻或公告，剩余的位置使用已读补足
     *
     * @param userId    用户id
     * @param type      类型（新闻或公告）
     * @param startTime 发布时间起点
     * @param limit     取新闻或公告的数量
     */
    List<AnnouncementEntity> getTopAnnouncementList(String userId, String type, long startTime, int limit);

    /**
     * Paged overload of the top-list query, where the Page object replaces the start time and
     * limit pair.
     */
    List<AnnouncementEntity> getTopAnnouncementList(String userId, String type, Page page);

    /**
     * Counts announcements of a type published from the given start time.
     */
    int countAnnouncement(String type, long startTime);

    /**
     * Counts announcements of a type, with no time bound.
     */
    int countAnnouncement(String type);

    /**
     * 阅读新闻或者公告
     *
     * @param userId         人员id
     * @param announcementId 新闻或公告id
     */
    boolean readAnnouncement(String userId, String announcementId);

}
