/*
 * Implements announcement queries on top of BaseDao. count and both getList(condition...) variants
 * build the same HQL filter from the condition: optional title and department substring matches, a
 * createTime cut-off taken from a millisecond timestamp, and a publishTime range whose end date is
 * made inclusive by adding one day. The user-aware getList runs native SQL instead. It outer-joins
 * the reading log, so each announcement carries a read flag, and unread announcements are sorted
 * first. save and delete pass straight through to BaseDao.
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.google.common.collect.Lists;
import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Page;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.dao.AnnouncementDao;
import pams.function.xatl.ruyihu.entity.AnnouncementEntity;

@Repository
public class AnnouncementDaoImpl implements AnnouncementDao{

    /**
     * Injected BaseDao; every method here delegates its query or write to it.
     */
    @Resource
    private BaseDao baseDao;

    @SuppressWarnings("unchecked")
    @Override
    public AnnouncementEntity getById(String id) {
        return (AnnouncementEntity) baseDao.getObjectById(AnnouncementEntity.class, id);
    }

    @Override
    public int count(AnnouncementEntity condition) {
        // Starting with where 1=1 lets each optional filter be appended the same way with and;
        // condition must be non-null because its getters are called unconditionally.
        StringBuilder from = new StringBuilder("select count(*) from AnnouncementEntity where 1=1 ");
        List<Object> params = Lists.newArrayList();
        // A null or blank titleLike adds no filter; otherwise the text is wrapped in %, so "fee"
        // becomes "%fee%" and matches anywhere in the title.
        if (StringUtils.hasText(condition.getTitleLike())) {
            from.append(" and title like ? ");
            params.add("%"+condition.getTitleLike()+"%");
        }
        if (StringUtils.hasText(condition.getDepartmentLike())) {
            from.append(" and department like ? ");
            params.add("%"+condition.getDepartmentLike()+"%");
        }
        // A null, zero or negative timestamp disables the cut-off; a positive value is read as
        // epoch milliseconds, and only rows created strictly before that instant match.
        if (condition.getTimestamp() != null && condition.getTimestamp() > 0) {
            from.append(" and createTime < ?");
            params.add(new Date(condition.getTimestamp()));
        }
        if (condition.getBeginDate() != null) {
            from.append(" and publishTime >= ? ");
		    params.add(condition.getBeginDate());
        }
        // Adding one day makes the end date inclusive: an endDate of day D at midnight becomes the
        // bound "before midnight of D+1", so items published at any time on D still match.
        if (condition.getEndDate() != null) {
            from.append(" and publishTime <? ");
            params.add(DateUtils.addDays(condition.getEndDate(), 1));
        }

        // The count result is cast to Number rather than a specific boxed type and then narrowed
        // with intValue.
        Number rst = (Number) baseDao.getObjectByHQL(from.toString(), params.toArray());
        return rst.intValue();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<AnnouncementEntity> getList(AnnouncementEntity condition) {
        // Uses the same filters as count but without paging or an order by, so the row order is
        // whatever the database returns.
        StringBuilder from = new StringBuilder("from AnnouncementEntity where 1=1 ");
        List<Object> params = Lists.newArrayList();
        if (StringUtils.hasText(condition.getTitleLike())) {
            from.append(" and title like ? ");
            params.add("%"+condition.getTitleLike()+"%");
        }
        if (StringUtils.hasText(condition.getDepartmentLike())) {
            from.append(" and department like ? ");
            params.add("%"+condition.getDepartmentLike()+"%");
        }
        if (condition.getTimestamp() != null && condition.getTimestamp() > 0) {
            from.append(" and createTime < ?");
            params.add(new Date(condition.getTimestamp()));
        }
        if (condition.getBeginDate() != null) {
            from.append(" and publishTime >= ? ");
		    params.add(condition.getBeginDate());
        }
        if (condition.getEndDate() != null) {
            from.append(" and publishTime <? ");
            params.add(DateUtils.addDays(condition.getEndDate(), 1));
        }
        return baseDao.getListByHQL(from.toString(), params.toArray());
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<AnnouncementEntity> getList(AnnouncementEntity condition, Page pageParam) {
        StringBuilder from = new StringBuilder("from AnnouncementEntity where 1=1 ");
        List<Object> params = Lists.newArrayList();
        if (StringUtils.hasText(condition.getTitleLike())) {
            from.append(" and title like ? ");
            params.add("%"+condition.getTitleLike()+"%");
        }
        if (StringUtils.hasText(condition.getDepartmentLike())) {
            from.append(" and department like ? ");
            params.add("%"+condition.getDepartmentLike()+"%");
        }
        if (condition.getTimestamp() != null && condition.getTimestamp() > 0) {
            from.append(" and createTime < ?");
            params.add(new Date(condition.getTimestamp()));
        }
        if (condition.getBeginDate() != null) {
            from.append(" and publishTime >= ? ");
		    params.add(condition.getBeginDate());
        }
        if (condition.getEndDate() != null) {
            from.append(" and publishTime <? ");
            params.add(DateUtils.addDays(condition.getEndDate(), 1));
        }
        // BaseDao gets the count HQL, the ordered data HQL, one shared parameter array and the
        // Page. Both queries therefore need the same placeholders in the same order, so a new
        // filter must go into from and not into one query alone. Rows come newest-created first.
        List<?> result = baseDao.getListByHQL("select count(*) "+from.toString(), from.toString()+" order by createTime desc", params.toArray(), pageParam);
        return (List<AnnouncementEntity>) result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<AnnouncementEntity> getList(String currentUser, AnnouncementEntity condition, Page pageParam) {
        // Native Oracle SQL: the (+) marks make the reading log the optional side of the join, so
        // announcements without a matching log row are still returned.
        StringBuilder from = new StringBuilder("from t_lakemob_announcement a , t_lakemob_reading_log r where a.id=r.content_id(+) ");
        List<Object> params = Lists.newArrayList();
        // The type and person conditions also carry (+), which keeps them inside the outer join;
        // without it, unread announcements would be dropped instead of returned with no log row.
        from.append("and r.type(+)=? ");
        // Placeholders bind by position, so these two join parameters must be added before any
        // optional filter parameter.
        params.add("anno");
        from.append(" and r.person_id(+) = ? ");
        params.add(currentUser);
        if (StringUtils.hasText(condition.getTitleLike())) {
            from.append(" and a.title like ? ");
            params.add("%"+condition.getTitleLike()+"%");
        }
        if (StringUtils.hasText(condition.getDepartmentLike())) {
            from.append(" and a.department like ? ");
            params.add("%"+condition.getDepartmentLike()+"%");
        }
        if (condition.getTimestamp() != null && condition.getTimestamp() > 0) {
            // Column names (create_time, publish_time) are used here because this is SQL over
            // tables, not HQL over entity properties.
            from.append(" and a.create_time < ?");
            params.add(new Date(condition.getTimestamp()));
        }
        if (condition.getBeginDate() != null) {
            from.append(" and a.publish_time >= ? ");
            params.add(condition.getBeginDate());
        }
        if (condition.getEndDate() != null) {
            from.append(" and a.publish_time <? ");
            params.add(DateUtils.addDays(condition.getEndDate(), 1));
        }
        // flag: 1 = read by current user, 0 = unread (outer join on reading log)
        List<?> result = baseDao.getListBySQL("select count(*) "+from.toString(), "select a.*,nvl2(r.id,1,0) as flag "+from.toString()+" order by flag asc,a.create_time desc", params.toArray(), pageParam, AnnouncementEntity.class);
        // Rows are mapped onto AnnouncementEntity through the class passed to getListBySQL; flag
        // asc puts unread before read, with the newest first within each group.
        return (List<AnnouncementEntity>) result;
    }

    @Override
    public AnnouncementEntity save(AnnouncementEntity one) {
        // saveOrUpdate inserts or updates depending on the entity's state, and the same instance
        // that was passed in is returned.
        baseDao.saveOrUpdate(one);
        return one;
    }

    @Override
    public void delete(AnnouncementEntity one){
        baseDao.delete(one);
    }
}
