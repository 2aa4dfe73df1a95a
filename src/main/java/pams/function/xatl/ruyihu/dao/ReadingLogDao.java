/*
 * Declares persistence for reading log records: fetch by id, count and list by an example entity
 * (optionally paged), save, delete, and batch lookup by type and content ids.
 */
package pams.function.xatl.ruyihu.dao;

import com.ralvalor.pams.common.util.Page;

import java.util.List;

import pams.function.xatl.ruyihu.entity.ReadingLogEntity;

public interface ReadingLogDao {

    ReadingLogEntity getById(String id);

    int count(ReadingLogEntity readingLog);

    List<ReadingLogEntity> getList(ReadingLogEntity readingLog);

    List<ReadingLogEntity> getList(ReadingLogEntity readingLog, Page pageParam);

    ReadingLogEntity save(ReadingLogEntity readingLog);

    void delete(ReadingLogEntity readingLog);

    /**
     * 根据type和保存的ID批量查询logs
     *
     * @param contentIds
     * @return
     */
    List<ReadingLogEntity> findList(String type, List<String> contentIds);
}
