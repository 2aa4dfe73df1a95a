/*
 * Runs the database work for RegulationEntity records through the injected BaseDao: counting,
 * paged listing, top-N listing, loading by id, saving and deleting. The three query methods build
 * HQL by appending optional filters to a base clause, each adding a positional "?" and pushing its
 * value onto a list in the same order. The count and top-N methods share one filter pair (title
 * substring and a strict creation-time cutoff), while the paged list filters by an inclusive day
 * range instead.
 */
package pams.function.xatl.ruyihu.dao.impl;

import com.google.common.collect.Lists;
import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Page;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.dao.RegulationDao;
import pams.function.xatl.ruyihu.entity.RegulationEntity;

@Repository
public class RegulationDaoImpl implements RegulationDao {

	/**
	 * Injected by Spring and shared by every method; all reads and writes go through it.
	 */
	@Resource
	private BaseDao baseDao;
	
	@Override
	public int countRegulation(String titleLike, long timestamp) {
		// "where 1=1" lets each optional filter start with "and" whether or not an earlier one was
		// added.
		StringBuilder sb = new StringBuilder("select count(*) from RegulationEntity where 1=1 ");
		List<Object> params = new ArrayList<Object>();
		if (StringUtils.hasText(titleLike)) {
			sb.append(" and regulationTitle like ? ");
			// The term is wrapped in % so it matches anywhere in the title, e.g. "fee" becomes
			// "%fee%".
			params.add("%" + titleLike + "%");
		}
		// A non-positive timestamp means no cutoff; otherwise only rows created strictly before
		// that instant count.
		if (timestamp > 0) {
			sb.append(" and createTime<?");
			params.add(new Date(timestamp));
		}
		// Cast through Number so intValue works whatever numeric type the count comes back as.
		Number rst = (Number) baseDao.getObjectByHQL(sb.toString(), params.toArray());
		return rst.intValue();
	}

	@Override
	public void deleteRegulation(String regulationId) {
		// Native SQL on the table and column names, not HQL, so it bypasses the entity mapping; an
		// id with no row deletes nothing.
		baseDao.updateBySql("delete from t_lakemob_regulation where regulation_id =?", new Object[] {regulationId});
	}

	@Override
	public RegulationEntity getRegulation(String regulationId) {
		return (RegulationEntity) baseDao.getObjectById(RegulationEntity.class, regulationId);
	}

	@Override
	public List<RegulationEntity> getRegulationList(Date begin, Date end, String titleLike, Page pageParam) {
		StringBuilder from = new StringBuilder("from RegulationEntity where 1=1 ");
		List<Object> params = Lists.newArrayList();
		if (StringUtils.hasText(titleLike)) {
			from.append(" and regulationTitle like ?");
			params.add("%" + titleLike + "%");
		}
		if (begin != null) {
			from.append(" and createTime >= ? ");
			params.add(begin);
		}
		
		if (end != null) {
			from.append(" and createTime <? ");
			// The upper bound is end plus one day with a strict "<", so an end at midnight of day
			// D admits every time on D up to midnight of D+1.
			params.add(DateUtils.addDays(end, 1));
		}
		// The count query and the list query share one from-clause and parameter array, so the
		// page total always matches the filters; ordering is applied only to the list.
		List<?> result = baseDao.getListByHQL("select count(*) " + from.toString(), from.toString() +" order by createTime desc", params.toArray(), pageParam);
		return (List<RegulationEntity>) result;
	}

	@Override
	public List<RegulationEntity> getTopRegulationList(String titleLike, long timestamp, int pageSize) {
		StringBuilder sb = new StringBuilder("from RegulationEntity where 1=1 ");
		List<Object> params = new ArrayList<Object>();
		if (StringUtils.hasText(titleLike)) {
			sb.append(" and regulationTitle like ? ");
			params.add("%" + titleLike + "%");
		}
		if (timestamp > 0) {
			sb.append(" and createTime<?");
			params.add(new Date(timestamp));
		}
		sb.append(" order by createTime desc");
		List<?> rst = baseDao.getTopListByHQL(sb.toString(), params.toArray(), pageSize);
		return (List<RegulationEntity>) rst;
	}

	@Override
	public void saveRegulation(RegulationEntity entity) {
		// Inserts or updates depending on the entity's persistent state.
		baseDao.saveOrUpdate(entity);
	}
	
	
}
