/*
 * Implements the push DAO over BaseDao with native SQL. Each statement is built by string
 * concatenation while positional parameters are collected in the same order as their placeholders.
 * Department scopes use Oracle's connect by to take a department together with all its
 * descendants. The application-scope queries first read which extra scope types an application
 * has, then pick the shape of the main query from that result. The tax-message lookup joins
 * persons to PN IMEI rows and filters them by comma-separated codes and ids.
 */
package pams.function.xatl.tims.dao.impl;

import com.ralvalor.pams.bims.bean.PersonTerminal;
import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.tims.bean.QueryForm;
import com.ralvalor.pams.tims.entity.MsgPush;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pams.function.xatl.tims.bean.TaxMessageBean;
import pams.function.xatl.tims.dao.MsgPushDaoForXatl;

@Repository
public class MsgPushDaoImplForXatl implements MsgPushDaoForXatl {

	@Autowired
	private BaseDao baseDao;
	
	@Override
	public MsgPush save(MsgPush msgPush) {
		baseDao.create(msgPush);
		return msgPush;
	}

	@Override
	public List<MsgPush> query(QueryForm form, Page page) {
		// The where clause is shared by a count query and a page query, so each optional filter
		// must append both its condition and its parameter to keep the two in step.
		String sql = "from t_msgpush m,t_person s,t_person r where m.sender=s.id and m.receiver = r.id ";
		List<Object> param = new ArrayList<Object>();
		if (form != null && StringUtils.isNotBlank(form.getTitle())) {
			sql += " and m.title like ?";
			param.add("%" + form.getTitle() + "%");
		}
		if (form != null && StringUtils.isNotBlank(form.getContext())) {
			sql += " and m.message like ?";
			param.add("%" + form.getContext() + "%");
		}
		if (form != null && StringUtils.isNotBlank(form.getReceiver())) {
			sql += " and r.name like ?";
			param.add("%" + form.getReceiver() + "%");
		}
		if (form != null && StringUtils.isNotBlank(form.getSender())) {
			sql += " and s.name like ?";
			param.add("%" + form.getSender() + "%");
		}
		// Date filters take a day string and widen it to whole days: the start gets 000000
		// appended and the end gets 235959, so the end day is included up to its last second.
		if (form != null && StringUtils.isNotBlank(form.getStartDate())) {
			sql += " and m.senddate >= to_date(?, 'YYYY-MM-DD hh24miss')";
			param.add(form.getStartDate().trim() + " 000000");
		}
		if (form != null && StringUtils.isNotBlank(form.getEndDate())) {
			sql += " and m.senddate <= to_date(?, 'YYYY-MM-DD hh24miss')";
			param.add(form.getEndDate().trim() + " 235959");
		}

		// With no filters, values stays null rather than an empty array.
		Object[] values = null;
		if (param.size() > 0) {
			values = param.toArray(new Object[] {});
		}

		String selectCount = "select count(m.id) " + sql;
		String select = "select m.* " + sql + " order by m.senddate desc";

		return baseDao.getListBySQL(selectCount, select, values, page, MsgPush.class);

	}
	
	@Override
	public List<String> queryAppUserImei(String appId){
		// 获取类型
		String sqlQueryAreaType = "select distinct type from T_APP_USE_AREA where type != 'dep' and type != 'person' and app_id = ?";
		// Scope types other than dep and person decide below whether the department branch is
		// further narrowed by person columns.
		List<String> typeList = baseDao.getListBySQL(sqlQueryAreaType, new String[]{appId}, null);
		
		List<Object> param = new ArrayList<Object>();
		// 人员范围和部门范围
		String sql ="select distinct d.imei from t_person p, t_device d where p.id = d.person_id and d.imei is not null and (p.id in (select area_id as person_id from T_APP_USE_AREA where app_id = ? and type='person') ";
		// Two appId values are added here: the first binds the person subquery just built, and the
		// second binds the department subquery appended in either branch below, so the order
		// matches the placeholders.
		param.add(appId);
		param.add(appId);  
		
		//存在部门、人员以外的其他范围类型
		if(typeList!=null && typeList.size()>0){
			//部门范围
			sql+="or p.id in (select id as person_id from t_person pp where pp.dep_id in (select id from t_department connect by prior id = parent_id start with id in (select area_id from  T_APP_USE_AREA where app_id = ? and type='dep')) " ;
			
			//其他类型的限定条件
			for (String type : typeList) {
				if(!"dep".equals(type) && !"person".equals(type) ){
					// Each extra type is used as a column name of t_person and narrows only the
					// department branch. Example: types [post] give the parameters [appId, appId,
					// appId, post].
					sql += " and pp."+type+" in (select area_id  from T_APP_USE_AREA where app_id = ? and type=?)";
					param.add(appId); 
					param.add(type);
				}
			}
			
			// Closes the department subquery, so the appended type conditions stay inside it.
			sql+=")";
		}else{
			//只有部门范围						
			sql+="or p.id in (select id as person_id from t_person where dep_id in (select id from t_department connect by prior id = parent_id start with id in (select area_id from  T_APP_USE_AREA where app_id = ? and type='dep'))) ";
		}
		
		
		// Closes the parenthesised or-group opened after the device join.
		sql+=")";
		Object[] values = null;
		if (param.size() > 0) {
			values = param.toArray(new Object[] {});
		}
		
		return baseDao.getListBySQL(sql, values, null);
	}
	
	
	/**
	 * Uses the same scope logic as queryAppUserImei but returns distinct non-null ICCID values.
	 */
	@Override
	public List<String> queryAppUserICCID(String appId){
		// 获取类型
		String sqlQueryAreaType = "select distinct type from T_APP_USE_AREA where type != 'dep' and type != 'person' and app_id = ?";
		List<String> typeList = baseDao.getListBySQL(sqlQueryAreaType, new String[]{appId}, null);
		
		List<Object> param = new ArrayList<Object>();
		// 人员范围和部门范围
		String sql ="select distinct d.ICCID from t_person p, t_device d where p.id = d.person_id and d.ICCID is not null and (p.id in (select area_id as person_id from T_APP_USE_AREA where app_id = ? and type='person') ";
		param.add(appId);
		param.add(appId);  
		
		//存在部门、人员以外的其他范围类型
		if(typeList!=null && typeList.size()>0){
			//部门范围
			sql+="or p.id in (select id as person_id from t_person pp where pp.dep_id in (select id from t_department connect by prior id = parent_id start with id in (select area_id from  T_APP_USE_AREA where app_id = ? and type='dep')) " ;
			
			//其他类型的限定条件
			for (String type : typeList) {
				if(!"dep".equals(type) && !"person".equals(type) ){
					sql += " and pp."+type+" in (select area_id  from T_APP_USE_AREA where app_id = ? and type=?)";
					param.add(appId); 
					param.add(type);
				}
			}
			
			sql+=")";
		}else{
			//只有部门范围						
			sql+="or p.id in (select id as person_id from t_person where dep_id in (select id from t_department connect by prior id = parent_id start with id in (select area_id from  T_APP_USE_AREA where app_id = ? and type='dep'))) ";
		}
		
		
		sql+=")";
		Object[] values = null;
		if (param.size() > 0) {
			values = param.toArray(new Object[] {});
		}
		
		return baseDao.getListBySQL(sql, values, null);
	}
	
	/**
	 * Returns one person id per matching device row, without distinct, so a person with several
	 * qualifying devices appears more than once. Only persons with flag 0 and an IMEI of at least
	 * ten characters count.
	 */
	@Override
	public List<String> queryToPersonIdByDepId(String depId){
		String sql = "select p.id from t_person p, t_device d where p.flag='0' and p.id=d.person_id and d.imei is not null and length(d.imei) >= 10 and p.dep_id in (select id from t_department connect by prior id = parent_id start with id =  ?)";
		return baseDao.getListBySQL(sql, new String[]{depId}, null);
	}
	
	@Override
	public List<String> queryToPersonImeiByDepId(String depId){
		String sql = "select d.imei from t_person p, t_device d where  p.flag='0' and p.id=d.person_id and d.imei is not null and length(d.imei) >= 10 and p.dep_id in (select id from t_department connect by prior id = parent_id start with id =  ?)";
		return baseDao.getListBySQL(sql, new String[]{depId}, null);
	}

	@Override
	public List<String> queryToPersonImeiByPersonId(String toPerson){
		String sql = "select d.imei from t_person p, t_device d where  p.flag='0' and p.id=d.person_id and d.imei is not null and length(d.imei) >= 10 and p.id = ?";
		return baseDao.getListBySQL(sql, new String[]{toPerson}, null);
	}

	@Override
	public List<String> queryToPersonICCIDByPersonId(String personId) {
		// Reads t_device alone, so unlike the department variant no person flag is checked.
		String sql = "select d.ICCID from t_device d where  d.ICCID is not null and length(d.ICCID) >= 10 and d.person_id = ?";
		return baseDao.getListBySQL(sql, new String[]{personId}, null);
	}
	
	@Override
	public List<String> queryToPersonICCIDByDepId(String depId){
		String sql = "select d.ICCID from t_person p, t_device d where  p.flag='0' and p.id=d.person_id and d.ICCID is not null and length(d.ICCID) >= 10 and p.dep_id in (select id from t_department connect by prior id = parent_id start with id =  ?)";
		return baseDao.getListBySQL(sql, new String[]{depId}, null);
	}

	@Override
	public PersonTerminal queryPTByPersonId(String personId) {
		// Only the first matching terminal is returned, and an empty result makes get(0) throw
		// IndexOutOfBoundsException.
		List<PersonTerminal> list = baseDao.getListBySQL("select * from T_PERSON_TERMINAL where personId = ? ", new String[]{personId}, PersonTerminal.class);
		return list.get(0);
	}
	
	@Override
	public List<String> queryImeiAndPcid(TaxMessageBean bean) {
		// Delegates entirely, so both methods return the same imei,pc_id strings.
		return queryImeiFromPnImei(bean);
	}

	@Override
	public List<String> queryImeiFromPnImei(TaxMessageBean bean) {
		StringBuilder sql = new StringBuilder();
		// The outer join on code keeps persons that have no PN IMEI row. For them Oracle's
		// concatenation treats the null IMEI as empty, giving a value that starts with the comma.
		sql.append("select distinct d.imei||','||p.pc_id ")
			.append(" from t_person p, t_pn_imei d")
			.append(" where p.code = d.code(+)");
		List<Object> obj = new ArrayList<Object>();
		// Each comma-separated code gets its own placeholder, and the trailing comma is cut off by
		// substring. Example: codes A,B build " ?, ?" with the parameters [A, B]. Blank codes or
		// ids add no filter, so if both are blank every person is selected.
		if(StringUtils.isNotBlank(bean.getCods())){
			String[] codes = bean.getCods().split(",");
			StringBuilder sb = new StringBuilder();
			for (String code : codes) {
				sb.append(" ?,");
				obj.add(code);
			}
			sql.append(" and p.code in ( ").append(sb.substring(0, sb.length() - 1)).append(" ) ");
		}
		
		// Id parameters are appended after the code parameters, matching the order in which the
		// two in-lists appear in the SQL.
		if(StringUtils.isNotBlank(bean.getIds())){
			String[] codes = bean.getIds().split(",");
			StringBuilder sb = new StringBuilder();
			for (String code : codes) {
				sb.append(" ?,");
				obj.add(code);
			}
			sql.append(" and p.id in ( ").append(sb.substring(0, sb.length() - 1)).append(" ) ");
		}
		
		return baseDao.getListBySQL(sql.toString(), obj.toArray(), null);
	}


}
