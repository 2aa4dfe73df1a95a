/*
 * Looks up a person's reading records for a list of content ids through ReadingLogDao.
 */
package pams.function.xatl.ruyihu.service.impl;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import pams.function.xatl.ruyihu.dao.ReadingLogDao;
import pams.function.xatl.ruyihu.entity.ReadingLogEntity;
import pams.function.xatl.ruyihu.service.ReadingLogService;

/**
 * 阅读记录
 */
@Service
public class ReadingLogServiceImpl implements ReadingLogService {

    @Resource
    private ReadingLogDao readingLogDao;

    /**
     * 没有内容id时不必查询
     */
    @Override
    public List<ReadingLogEntity> findReadingLog(String personId, List<String> contentIds) {
        // isEmpty is true for both null and empty lists; either way a new, modifiable empty list
        // is returned and the DAO is never queried.
        if (CollectionUtils.isEmpty(contentIds)) {
            return new ArrayList<ReadingLogEntity>();
        }
        return readingLogDao.findList(personId, contentIds);
    }
}
