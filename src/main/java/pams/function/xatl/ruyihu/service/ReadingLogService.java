package pams.function.xatl.ruyihu.service;

import java.util.List;

import pams.function.xatl.ruyihu.entity.ReadingLogEntity;

/**
 * 阅读记录
 */
public interface ReadingLogService {

    /**
     * 某人对若干内容的阅读记录
     */
    List<ReadingLogEntity> findReadingLog(String personId, List<String> contentIds);
}
