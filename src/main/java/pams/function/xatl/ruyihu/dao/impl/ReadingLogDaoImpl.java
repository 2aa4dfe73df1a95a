/*
 * Records and queries reading-log entries, each linking a person to a piece of content of some
 * type, through BaseDaoForXatl. count and both getList variants build the same optional
 * where-clause from whichever of type, contentId and personId are filled in. An empty condition
 * therefore matches every row. save stamps a creation time when none is set, and the paged list
 * relies on it to order entries newest first. findList fetches one person's entries for a set of
 * content ids using named parameters.
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.google.common.collect.Lists;
import com.ralvalor.pams.common.util.Page;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

import pams.function.xatl.common.basedao.BaseDaoForXatl;
import pams.function.xatl.ruyihu.dao.ReadingLogDao;
import pams.function.xatl.ruyihu.entity.ReadingLogEntity;
import pams.function.xatl.ruyihu.util.LakeMobUtils;

@Repository
public class ReadingLogDaoImpl implements ReadingLogDao {

    @Resource
    private BaseDaoForXatl baseDao;

    @Override
    public ReadingLogEntity getById(String id) {
        return (ReadingLogEntity) baseDao.getObjectById(ReadingLogEntity.class, id);
    }

    /**
     * The condition entity acts as a filter: blank fields are ignored rather than matched against
     * blank values.
     */
    @Override
    public int count(ReadingLogEntity condition) {
        StringBuilder from = new StringBuilder("select count(*) from ReadingLogEntity where 1=1 ");
        List<Object> params = Lists.newArrayList();

        if (StringUtils.hasText(condition.getType())) {
            from.append(" and type = ? ");
            params.add(condition.getType());
        }

        if (StringUtils.hasText(condition.getContentId())) {
            from.append(" and contentId = ? ");
            params.add(condition.getContentId());
        }

        if (StringUtils.hasText(condition.getPersonId())) {
            from.append(" and personId = ? ");
            params.add(condition.getPersonId());
        }

        Number rst = (Number) baseDao.getObjectByHQL(from.toString(), params.toArray());
        return rst.intValue();
    }

    /**
     * Unpaged variant: same filters as count, with no ordering applied.
     */
    @Override
    public List<ReadingLogEntity> getList(ReadingLogEntity condition) {
        StringBuilder from = new StringBuilder("from ReadingLogEntity where 1=1 ");
        List<Object> params = Lists.newArrayList();

        if (StringUtils.hasText(condition.getType())) {
            from.append(" and type = ? ");
            params.add(condition.getType());
        }

        if (StringUtils.hasText(condition.getContentId())) {
            from.append(" and contentId = ? ");
            params.add(condition.getContentId());
        }

        if (StringUtils.hasText(condition.getPersonId())) {
            from.append(" and personId = ? ");
            params.add(condition.getPersonId());
        }
        return (List<ReadingLogEntity>) baseDao.getListByHQL(from.toString(), params.toArray());
    }

    @Override
    public List<ReadingLogEntity> getList(ReadingLogEntity condition, Page pageParam) {
        StringBuilder from = new StringBuilder("from ReadingLogEntity where 1=1 ");
        List<Object> params = Lists.newArrayList();

        if (StringUtils.hasText(condition.getType())) {
            from.append(" and type = ? ");
            params.add(condition.getType());
        }

        if (StringUtils.hasText(condition.getContentId())) {
            from.append(" and contentId = ? ");
            params.add(condition.getContentId());
        }

        if (StringUtils.hasText(condition.getPersonId())) {
            from.append(" and personId = ? ");
            params.add(condition.getPersonId());
        }

        // The count query is the same from-clause with "select count(*)" in front, and only the
        // row query gets the ordering. Both queries share one params array.
        List<?> result = baseDao.getListByHQL("select count(*) " + from.toString(),
                (from.toString() + " order by createTime desc"),
                params.toArray(), pageParam);
        return (List<ReadingLogEntity>) result;
    }

    @Override
    public ReadingLogEntity save(ReadingLogEntity one) {
        // Only a missing time is filled in, so re-saving an existing entry keeps its original
        // createTime.
        if (one.getCreateTime() == null) {
            one.setCreateTime(LakeMobUtils.now());
        }
        baseDao.saveOrUpdate(one);
        return one;
    }

    @Override
    public void delete(ReadingLogEntity one) {
        baseDao.delete(one);
    }

    @Override
    public List<ReadingLogEntity> findList(String currentUser, List<String> contentIds) {
        // Named parameters let the whole id list bind to a single "in (:contentIdList)"
        // placeholder, instead of building one "?" per id as the leave queries do.
        HashMap<String, Object> params = new HashMap<String, Object>(8);
        params.put("personId", currentUser);
        params.put("contentIdList", contentIds);

        return (List<ReadingLogEntity>) baseDao.getListByHQLNamed("from ReadingLogEntity where personId=:personId and contentId in (:contentIdList)", params);

    }
}
