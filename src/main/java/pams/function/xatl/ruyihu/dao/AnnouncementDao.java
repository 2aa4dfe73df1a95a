package pams.function.xatl.ruyihu.dao;

import com.ralvalor.pams.common.util.Page;

import java.util.List;

import pams.function.xatl.ruyihu.entity.AnnouncementEntity;

public interface AnnouncementDao {

    /**
     * 根据id查询公告
     *
     * @param id
     * @return
     */
    AnnouncementEntity getById(String id);

    int count(AnnouncementEntity condition);

    List<AnnouncementEntity> getList(AnnouncementEntity condition);

    List<AnnouncementEntity> getList(AnnouncementEntity condition, Page pageParam);

    /**
     * 查询公告，带已读标记
     *
     * @param currentUser 用户名
     * @param condition 查询条件
     * @param pageParam 分页参数
     * @return 列表对象
     */
    List<AnnouncementEntity> getList(String currentUser, AnnouncementEntity condition, Page pageParam);

    AnnouncementEntity save(AnnouncementEntity one);

    void delete(AnnouncementEntity one);
}
