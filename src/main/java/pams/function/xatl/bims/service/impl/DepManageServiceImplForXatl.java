/*
 * Spring service that manages a tree of departments and keeps the workflow control table (which
 * persons control which department) in step with it. Adding or re-parenting a department copies
 * the controlling persons of its new parent onto it, and deleting one is a soft delete that first
 * drops its control rows. Queries build raw SQL or HQL with CONNECT BY or SQL fragments from
 * BimsUtil, and push one parameter list through both a count query and a page query. Excel import
 * runs parseExcel, checkNull, check and saveExcel in that order. These steps pass their results
 * through the caller's sets, lists and maps, and write progress into the HTTP session.
 */
package pams.function.xatl.bims.service.impl;

import com.ralvalor.pams.bims.bean.ImpDepExcelBean;
import com.ralvalor.pams.bims.bean.QueryDepBean;
import com.ralvalor.pams.bims.bean.TreeDep;
import com.ralvalor.pams.bims.dao.DepartmentDao;
import com.ralvalor.pams.bims.entity.Department;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.DepManageService;
import com.ralvalor.pams.bims.service.impl.DepManageServiceImpl;
import com.ralvalor.pams.bims.util.BimsUtil;
import com.ralvalor.pams.bims.util.DepCompare;
import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.MessageManager;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.common.util.Util;
import com.ralvalor.pams.common.util.excel.ExcelUtil;
import com.ralvalor.pams.report.bean.QueryForm;
import com.ralvalor.pams.scms.entity.WorkFlowControlDept;
import com.ralvalor.pams.syms.service.SystemConfigPbService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

import pams.function.xatl.bims.service.DepManageServiceForXatl;

/**
 * Implements both the Xatl-specific interface and the shared DepManageService, so callers of
 * either interface reach this class.
 */
@Service
public class DepManageServiceImplForXatl implements DepManageServiceForXatl, DepManageService {

	/**
	 * DAO for department rows and workflow control rows, used by the writes and by the paged SQL
	 * queries.
	 */
	@Autowired
	private  DepartmentDao depDao;
	
	@Autowired
	private SystemConfigPbService scps;
	
	/**
	 * Source of the localized strings used for expected Excel headers, import error messages and
	 * the placeholder department name.
	 */
	@Autowired
    private ResourceBundleMessageSource  message;
	
	/**
	 * Generic DAO used for the HQL and hierarchical SQL lookups that go through getListByHQL and
	 * getListBySQL.
	 */
	@Autowired
	private BaseDao baseDao;
	
	@Override
	@Transactional(rollbackFor = Exception.class)
	public String addDep(Department dep) {
		// A missing order value is set to 999 so the department sorts after explicitly ordered
		// ones in the "order by order_field" queries.
		if (dep.getOrderField() == null || StringUtils.isBlank(dep.getOrderField()+"")) {
			dep.setOrderField(999L);
		}
		dep.setFlag("0");
		// The dep must already carry a parent department, because syncWorkFlowControlDept reads
		// dep.getParentDep().getId() right after the insert.
		String depId = depDao.addDepartment(dep);
		
        //管理单位更新为当前选择的单位
        syncWorkFlowControlDept(dep);
		return depId;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public String addDept(Department department) {
		// Same defaults as addDep, but no workflow control rows are copied from the parent.
		if (StringUtils.isBlank(department.getOrderField()+"")) {
			department.setOrderField(999L);
		}
		department.setFlag("0");
		return depDao.addDepartment(department);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void deleteDepById(String id) {		
		//改变单位状态为逻辑删除
		Department dep = depDao.queryDepartmentById(id);
		// Flag "1" marks the row as deleted, so every flag = 0 query skips it from now on.
		dep.setFlag("1");
		// Stamping the time lets the sync queries, which filter on N_LAST_UPDATE_TIME, pick up the
		// deletion.
		dep.setTimestamp(System.currentTimeMillis());
		
		//删除流程管理单位
		depDao.deleteWorkFlowControlDeptByDepId(dep.getId());
		
		depDao.updateDepartment(dep);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void updateDep(Department dep, boolean parentDepEditFlag) {
		// The timestamp is refreshed on every update so incremental sync queries see the change.
		dep.setTimestamp(System.currentTimeMillis());
		depDao.updateDepartment(dep);

		// When the parent changed, the department's levels and workflow control rows are rebuilt
		// for its whole subtree.
		if (parentDepEditFlag) {
			// 修改所有子单位的级别
			changeChildDepsLevel(dep);
			// 特殊用法，此时上级单位已经修改，可以用机构号查询到所有子单位
			QueryDepBean queryDepBean = new QueryDepBean();
			queryDepBean.setId(dep.getId());
            // With an id set and isContain unset, queryDepList takes its "Id = ? or in
            // getChildDepsSql3" branch. It runs after the update, so it returns this department
            // and the departments that now hang below it.
            List<Department> depList = queryDepList(queryDepBean, null, null);
            
            //删除流程管辖机构
            depDao.deleteWorkFlowControlDeptByDepId(dep.getId());
            
            //管理单位更新为当前选择的单位
            syncWorkFlowControlDept(dep);
            
            // Each descendant other than the edited department loses its control rows and gets
            // them back from its own parent, in the query's order_field, code order.
            if (depList != null && !depList.isEmpty()) {
				for (Department tmpDep : depList) {
					if (dep.getId().equals(tmpDep.getId())) {
						continue;
					}
					//删除流程管辖机构
		            depDao.deleteWorkFlowControlDeptByDepId(tmpDep.getId());
		            
		            //管理单位更新为当前选择的单位
		            syncWorkFlowControlDept(tmpDep);
				}
			}
		}
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void updateSingleDep(Department dep, boolean parentDepEditFlag) {
	    // Same re-sync of workflow control as updateDep, but child levels are not recalculated.
	    log.debug("开始更新单位");
        dep.setTimestamp(System.currentTimeMillis());
        depDao.updateDepartment(dep);
        log.debug("更新单位成功");
        if (parentDepEditFlag) {
            QueryDepBean queryDepBean = new QueryDepBean();
            queryDepBean.setId(dep.getId());
            List<Department> depList = queryDepList(queryDepBean, null, null);
            
            log.debug("开始修改管辖关系(流程)");
            //删除流程管辖机构
            depDao.deleteWorkFlowControlDeptByDepId(dep.getId());
            
            //管理单位更新为当前选择的单位
            syncWorkFlowControlDept(dep);
            
            if (depList != null && !depList.isEmpty()) {
                for (Department tmpDep : depList) {
                    log.debug("更新单位管辖范围");
                    // The edited department is skipped here because it was already resynced above
                    // the loop.
                    if (dep.getId().equals(tmpDep.getId())) {
                        continue;
                    }
                    //删除流程管辖机构
                    depDao.deleteWorkFlowControlDeptByDepId(tmpDep.getId());
                    
                    //管理单位更新为当前选择的单位
                    syncWorkFlowControlDept(tmpDep);
                }
            }
        }
	}

	@Transactional(rollbackFor = Exception.class)
    void changeChildDepsLevel(Department dep) {
        // Walks the in-memory child list of the passed department, not a fresh query, so only
        // children already loaded on it are renumbered.
        List<Department> depList =dep.getChildDeps();
        if (depList == null || depList.size() == 0) {
            return;
        } else {
            for (Department department : depList) {
                // Levels are numeric strings; each child gets its parent's level plus one, so a
                // parent at "3" gives children "4" and grandchildren "5" through the recursive
                // call. A non-numeric level throws NumberFormatException and rolls the transaction
                // back.
                department.setLevel(Integer.parseInt(dep.getLevel())+1 + "");
                depDao.updateDepartment(department);
                changeChildDepsLevel(department);
            }
        }
    }
	
	@Override
	public Department queryDepById(String depId) {
		return depDao.queryDepartmentById(depId);
	}

	private final static Logger log = LoggerFactory.getLogger(DepManageServiceImpl.class);
	@Override
	public Department getDepartmentByCode(String code) {
		// Only active departments (flag 0) match, so a soft-deleted department's code is treated
		// as free by checkDepCode and by the import check.
		String selectHql = "from Department as department where department.code=? and flag=0 ";
		String values[] = new String[1];
		values[0] = code;

		return depDao.queryDepartmentByHql(selectHql, values);
	}

	@Override
	public List<Department> queryDepList(QueryDepBean queryDepBean, String controlDepIds,Page page) {
		// Select and count are built in parallel with identical conditions and share paramList, so
		// placeholders must be appended in the same order as their values.
		StringBuilder selectHql = new StringBuilder("select * from t_department  department where 1=1 ");
		StringBuilder countHql = new StringBuilder("select count(*) from t_department  department where 1=1 ");
		ArrayList<String> paramList = new ArrayList<String>();

		selectHql.append("and department.flag = ? ");
		countHql.append("and department.flag = ? ");
		paramList.add("0");
		
		if(StringUtils.isNotBlank(queryDepBean.getName())) {
		    selectHql.append("and department.name like ? ");
            countHql.append("and department.name like ? ");
            // Name and code filters are substring matches on the trimmed input.
            paramList.add("%"+StringUtils.trim(queryDepBean.getName())+"%");
		}
		
		if(StringUtils.isNotBlank(queryDepBean.getCode())) {
            selectHql.append("and department.code like ? ");
            countHql.append("and department.code like ? ");
            paramList.add("%"+StringUtils.trim(queryDepBean.getCode())+"%");
        }
		
		String boolStrTrue = "true";
		// isContain is matched by substring, so any value containing "true" selects the branch
		// that includes the department itself.
		if (queryDepBean.getIsContain() != null
				&& queryDepBean.getIsContain().contains(boolStrTrue)) { // 包含当前单位自身
			if (StringUtils.isNotBlank(queryDepBean.getId())) {
				selectHql.append("and department.Id in ("+BimsUtil.getChildDepsSql()+")");
				countHql.append("and department.Id in ("+BimsUtil.getChildDepsSql()+")");
				paramList.add(queryDepBean.getId());
			} else { // 查询自身受控单位及其所有下级单位
				// With no id, the controlled department ids are put into the SQL text by BimsUtil
				// instead of being bound, so no parameter is added here.
				selectHql.append("and department.Id  in (").append(BimsUtil.getChildDepsSql(controlDepIds)).append(")");
				countHql.append("and department.Id  in (").append(BimsUtil.getChildDepsSql(controlDepIds)).append(")");
			}
		} else { // 不包含当前单位自身
			if (StringUtils.isNotBlank(queryDepBean.getId())) {// 用于修改单位时，过滤自身不能选择自身以及下级作为上级单位。同时也过滤受控单位
				// This branch binds the id twice, once for "Id = ?" and once for the placeholder
				// inside the getChildDepsSql3 fragment.
				selectHql.append("and (department.Id = ? or department.Id in (").append(BimsUtil.getChildDepsSql3()).append("))");
				countHql.append("and (department.Id = ? or department.Id in (").append(BimsUtil.getChildDepsSql3()).append("))");
				paramList.add(queryDepBean.getId());
				paramList.add(queryDepBean.getId());
			} else {// 用于用户查询单位信息，查询自身受控单位下级单位
				selectHql.append("and department.Id  in (").append(BimsUtil.getChildDepsSql(controlDepIds)).append(")");
				countHql.append("and department.Id  in (").append(BimsUtil.getChildDepsSql(controlDepIds)).append(")");
			}
		}

		selectHql.append(" order by order_field,code asc ");
		return depDao.queryDepartmentListBySql(countHql.toString(),selectHql.toString(), paramList.toArray(), page);
	}

	@Override
	public List<Department> queryChildDepListByParentId(String parentId) {
		
		// Returns only the active direct children of parentId, not deeper descendants.
		String hqlStr = "from Department d where d.parentID = ? and flag = ?";
		String values[] = new String[2];
		values[0] = parentId;
		values[1] = "0";
		return baseDao.getListByHQL(hqlStr, values);
	}
	
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void importDep(MultipartFile file, Set<ImpDepExcelBean> wellList, List<ImpDepExcelBean> noParentList,
	        List<ImpDepExcelBean> errorList, List<ImpDepExcelBean> codeExitList,Map totalCount,
            String depId, HttpServletRequest request) throws Exception {
        // Each stage reads the set filled by the previous one and fills a fresh set, so a row that
        // fails one stage never reaches the next.
        Set<ImpDepExcelBean> newSet = new HashSet<>();
		// Progress starts at "0"; saveExcel later overwrites it with the fraction of rows
		// processed so far.
		request.getSession().setAttribute("uploadDeptCount", "0");
		// The order here is the required column order of the sheet; parseExcel compares each
		// header cell against these localized names.
		String[] colsName = {
		        MessageManager.getProMessage(message, "bims.dep.page.info.depcode"),//"单位编码"
		        MessageManager.getProMessage(message, "bims.dep.page.info.depname"),//"单位名称"
		        MessageManager.getProMessage(message, "bims.dep.page.info.depnameabbr"),//"单位简称"
		        MessageManager.getProMessage(message, "bims.dep.page.info.linkman"),//"联系人"
		        MessageManager.getProMessage(message, "bims.dep.page.info.phone")//"联系电话"
		};
		log.info("parseExcel....");
		// 解析excel文件，并检查excel文件是否符合要求
		parseExcel(file, colsName, newSet, codeExitList);
		// Counts unique parsed rows plus rows dropped as duplicates, which is every non-null data
		// row read from the sheet.
		totalCount.put("totalCount", newSet.size()+codeExitList.size());
		Set<ImpDepExcelBean> oldSet = newSet;
		newSet = new HashSet<ImpDepExcelBean>();
		log.info("checkNull....");
		// 检查excel每个单元格是否为空
		checkNull(oldSet, newSet, errorList);
		Map<String, String> codeIDMap = new HashMap<String, String>(8);
		Map<String, String> codeLevelMap = new HashMap<String, String>(8);
		Map<String, String> parentCodeNotExit = new HashMap<String, String>(8);
		oldSet = newSet;
		newSet = new HashSet<ImpDepExcelBean>();
		log.info("check....");
		// 检查编码是否已存在
		check(oldSet, newSet, codeExitList, codeIDMap, codeLevelMap, parentCodeNotExit);
		oldSet = newSet;
		log.info("saveExcel....");
		// 保存入库
		saveExcel(oldSet, wellList, noParentList, errorList, codeIDMap, codeLevelMap, parentCodeNotExit, depId, request);
	}

	private void parseExcel(MultipartFile file, String[] colsName, Set<ImpDepExcelBean> newList,
	        List<ImpDepExcelBean> codeExitList) throws Exception {
		if (file == null) {
			throw new Exception(MessageManager.getProMessage(message,"bims.dep.imp.error.parseExcel.notFile"));
		}

		// Only the first sheet is read.
		Sheet sheet = ExcelUtil.parseExcel(file, 0);

		if (sheet != null) {
			// 检查excel标题行长度
			int colLens = sheet.getRow(0).getPhysicalNumberOfCells();
			// The header row must have exactly as many physical cells as expected names (five),
			// otherwise the whole import is aborted.
			if (colLens != colsName.length) {
				throw new Exception(MessageManager.getProMessage(message,"bims.person.imp.error.parseExcel.colNotMatch"));
			}

			// 检查excel标题行内容
			for (int i = 0; i < colLens; i++) {
				String cloumnName = sheet.getRow(0).getCell(i).getStringCellValue();
				if (!colsName[i].equals(cloumnName)) {
					throw new Exception(
					        MessageManager.getProMessage(message,"bims.person.imp.error.parseExcel.badColName")+ 
					        "["+cloumnName+":"+colsName[i]+"]");
				}
			}

			// 解析excel文件，将内容转存到list中
			for (int i = 1; i <= sheet.getLastRowNum(); i++) {
				ImpDepExcelBean excel = new ImpDepExcelBean();
				Row row = sheet.getRow(i);
				if (row == null) {
					continue;
				}
				if (row.getCell(0) != null) {
					// Forcing string type keeps numeric codes such as 0102 from being read as
					// numbers and losing their leading zeros.
					row.getCell(0).setCellType(XSSFCell.CELL_TYPE_STRING);
					excel.setCode(Util.lrTrim(row.getCell(0).getStringCellValue()));
					// The parent code is derived from the child code alone; see getParentCode.
					excel.setParentCode(getParentCode(Util.lrTrim(row.getCell(0).getStringCellValue())));
				}

				if (row.getCell(1) != null) {
					row.getCell(1).setCellType(XSSFCell.CELL_TYPE_STRING);
					excel.setName(Util.lrTrim(row.getCell(1).getStringCellValue()));
				}

				if (row.getCell(2) != null) {
					row.getCell(2).setCellType(XSSFCell.CELL_TYPE_STRING);
					excel.setNameAbbr(Util.lrTrim(row.getCell(2).getStringCellValue()));
				}

				if (row.getCell(3) != null) {
					row.getCell(3).setCellType(XSSFCell.CELL_TYPE_STRING);
					excel.setLinkman(Util.lrTrim(row.getCell(3).getStringCellValue()));
				}

				if (row.getCell(4) != null) {
					row.getCell(4).setCellType(XSSFCell.CELL_TYPE_STRING);
					excel.setPhone(Util.lrTrim(row.getCell(4).getStringCellValue()));
				}
				
				//过滤excel中重复的
	               boolean added = newList.add(excel);
	               if (!added) {
	                   codeExitList.add(excel);
	               }
			}
		}
	}

	/**
	 * Codes are two-digit segments padded with "00" to 12 characters. The method strips trailing
	 * "00" groups, drops the last non-zero segment, and pads back. Example: "010203000000" becomes
	 * "0102030000", then "01020300", then "010203"; with no "00" left it drops two characters to
	 * "0102" and pads to "010200000000".
	 */
	private String getParentCode(String code) {
		// An empty code gets an empty parent code rather than a padded one.
		if ("".equals(code)) {
			return "";
		}

		boolean doWhile = true;
		while (doWhile) {
			int idx = code.lastIndexOf("00");
			if (idx > 0) {
				// A "00" that is not at the end (for example at index 3 in "0100020304") is an
				// inner segment. Only the last two characters are removed, giving "01000203",
				// which pads to "010002030000".
				if (code.length() - idx > 2) {
					code = code.substring(0, code.length() - 2);
					doWhile = false;
				} else {
					code = code.substring(0, idx);
				}
			} else {
				// Also covers a "00" at index 0. Codes of length 2 or less become "", which pads
				// to twelve zeros.
				code = code.substring(0, Math.max(0, code.length() - 2));
				doWhile = false;
			}
		}

		StringBuilder sb = new StringBuilder(code);
		int depCodeMaxLen = 12;
		// Longer codes are returned unpadded; checkNull rejects codes over 12 characters anyway.
		while(sb.length() < depCodeMaxLen) {
			sb.append("00");
		}
		
		return sb.toString();
	}

	private void checkNull(Set<ImpDepExcelBean> oldSet, Set<ImpDepExcelBean> newSet, List<ImpDepExcelBean> errorList) {
		// Each row gets only the first failing rule's message. The limits are: code required and
		// at most 12 characters; name required and at most 128; abbreviation at most 128; contact
		// at most 16; phone at most 20.
		for (ImpDepExcelBean tmp : oldSet) {
			if (StringUtils.isBlank(tmp.getCode())) {
				tmp.setErrorMsg(MessageManager.getProMessage(message,"bims.dep.imp.error.checkNull.noCode"));//单位编码不能为空
				errorList.add(tmp);
			}else if(tmp.getCode().length() > 12) {
				tmp.setErrorMsg(MessageManager.getProMessage(message,"bims.dep.imp.error.checkNull.codeError"));//单位编码不能超过12位
                errorList.add(tmp);
			}else if (StringUtils.isBlank(tmp.getName())) {
				tmp.setErrorMsg(MessageManager.getProMessage(message,"bims.dep.imp.error.checkNull.noName"));//单位名称不能为空
				errorList.add(tmp);
			}else if (tmp.getName().length() > 128) {
				tmp.setErrorMsg(MessageManager.getProMessage(message,"bims.dep.imp.error.checkNull.nameError"));//单位名称不能超过128位
				errorList.add(tmp);
			}else if (StringUtils.isNotBlank(tmp.getNameAbbr()) && tmp.getNameAbbr().length() > 128) {
				tmp.setErrorMsg(MessageManager.getProMessage(message,"bims.dep.imp.error.checkNull.nameAbbrError"));//单位简称不能超过128位
				errorList.add(tmp);
			}else if(StringUtils.isNotBlank(tmp.getLinkman()) && tmp.getLinkman().length() > 16) {
                tmp.setErrorMsg(MessageManager.getProMessage(message,"bims.dep.imp.error.checkNull.linkManError"));//单位联系人不能超过16位
                errorList.add(tmp);
            }else if(StringUtils.isNotBlank(tmp.getPhone()) && tmp.getPhone().length() > 20) {
                tmp.setErrorMsg(MessageManager.getProMessage(message,"bims.dep.imp.error.checkNull.phoneError"));//单位联系电话不能超过20位
                errorList.add(tmp);
            } else {
				newSet.add(tmp);
			}
		}
	}

	private void check(Set<ImpDepExcelBean> oldList, Set<ImpDepExcelBean> newSet, List<ImpDepExcelBean> codeExitList,
	        Map<String, String> codeIDMap, Map<String, String> codeLevelMap, Map<String, String> parentCodeNotExit) {
		 Set<String> codeSet = new HashSet<String>();
		 Set<String> parentCodeSet = new HashSet<String>();
		 List<ImpDepExcelBean> tmp = new ArrayList<>(oldList);
         // Rows are processed in DepCompare order, and saveExcel uses the same ordering.
         Collections.sort(tmp, new DepCompare());
         Department deparment = null;
         for(ImpDepExcelBean excel : tmp) {
             deparment = getDepartmentByCode(excel.getCode());
             // A code already used by an active department is reported as existing and not
             // imported.
             if(deparment != null) {
                 codeExitList.add(excel);
             } else {
                 codeSet.add(excel.getCode());
                 parentCodeSet.add(excel.getParentCode());
                 newSet.add(excel);
             }
         }

		List<Department> depList = null;
		// Only parent codes that are not themselves imported are looked up here. Imported parents
		// get their id and level in saveExcel as each row is saved.
		for (String str : parentCodeSet) {
			if(!codeSet.contains(str)) {
				deparment = getDepartmentByCode(str);
				if(deparment != null) {
					// Existing parents supply both the id to link to and the level that the
					// child's level is derived from.
					codeIDMap.put(str, deparment.getId());
					codeLevelMap.put(str, deparment.getLevel());
				}else {
					// Parents found neither in the file nor in the database are collected so
					// saveExcel can hang their children under one placeholder department.
					parentCodeNotExit.put(str, str);
				}
			}
		}
	}

	@Transactional(rollbackFor = Exception.class)
	void saveExcel(Set<ImpDepExcelBean> oldList, Set<ImpDepExcelBean> newSet, List<ImpDepExcelBean> noParentList,
	        List<ImpDepExcelBean> errorList, Map<String, String> codeIDMap, Map<String, String> codeLevelMap, 
	        Map<String, String> parentCodeNotExit, String depId, HttpServletRequest request) {
		List<ImpDepExcelBean> tmp = new ArrayList<>(oldList);
		Collections.sort(tmp, new DepCompare());

		HttpSession session = request.getSession();
		// Used as the divisor for the progress ratio in the session.
		double execelCount = oldList.size();
		// 获取当前用户的单位id和单位级别
		String curentUserDepId = depId, curentUserDepCode = "", curentUserDepLevel = "";
		// For this particular depId, a fixed substitute id and level 1 are used instead of a
		// department lookup, and the user's code stays empty.
		if ("9999999999".equals(curentUserDepId)) {
			curentUserDepId = "8888888888";
			curentUserDepLevel = "1";
		} else {
			Department tmpDep = queryDepById(curentUserDepId);
			curentUserDepCode = tmpDep.getCode();
			curentUserDepLevel = tmpDep.getLevel();
		}

		// The user's own level is registered under its code so a row whose parent code equals the
		// user's department code can find a level.
		if(!codeLevelMap.containsKey(curentUserDepCode)) {
			codeLevelMap.put(curentUserDepCode, curentUserDepLevel);
		}

		// 保存导入的根单位id和级别
		String impDepLevel = "", impDepId = "", impNoParentDepId = "";

		// 创建导入的父节点不存在的创建根单位
		if (parentCodeNotExit.size() > 0) {
			Department dep = new Department();

			// The placeholder code is "T" plus the last 11 digits of the current milliseconds,
			// giving 12 characters like the imported codes.
			String depCode = "" + System.currentTimeMillis();
			depCode = "T" + depCode.substring(depCode.length() - 11);

			dep.setCode(depCode);
			dep.setName(MessageManager.getProMessage(message,"bims.dep.imp.error.saveExcel.noparment"));

			impDepLevel = String.valueOf(Integer.parseInt(curentUserDepLevel) + 1);
			dep.setLevel(impDepLevel);
			dep.setDepType("dept");

			Department parentDep = new Department();
			parentDep.setId(curentUserDepId);
			dep.setParentDep(parentDep);

			// The placeholder is inserted through addDep, so it also inherits the workflow control
			// rows of the user's department.
			impNoParentDepId = addDep(dep);
			codeIDMap.put(depCode, impNoParentDepId);
			codeLevelMap.put(depCode, impDepLevel);
		}

		/** 保存导入的单位到数据库 **/
		double n = 0;
		String type1 = "dept"; 
		
		List<Department> saveDepList = new ArrayList<Department>();
		for (ImpDepExcelBean excel : tmp) {
			try {
				Department dep = new Department();
				dep.setCode(excel.getCode());
				dep.setName(excel.getName());
				dep.setNameAbbr(excel.getNameAbbr());
				dep.setLinkman(excel.getLinkman());
				dep.setPhone(excel.getPhone());

				Department parentDep = new Department();
				// Children of a missing parent go under the placeholder at the user's level plus
				// 2, one below the placeholder itself.
				if (parentCodeNotExit.containsKey(excel.getParentCode())) {
					dep.setDepType(type1);
					parentDep.setId(impNoParentDepId);
					dep.setParentDep(parentDep);

					impDepLevel = String.valueOf(Integer.parseInt(curentUserDepLevel) + 2);
					dep.setLevel(impDepLevel);
					impDepId = addDep(dep);
					saveDepList.add(dep);
					codeIDMap.put(excel.getCode(), impDepId);
					codeLevelMap.put(dep.getCode(), dep.getLevel());
					noParentList.add(excel);
				} else if (codeIDMap.containsKey(excel.getParentCode())) {
					parentDep.setId(codeIDMap.get(excel.getParentCode()));
					dep.setParentDep(parentDep);

					// Example: a parent at level "4" gives this row level "5". The code, id and
					// level are then stored so later rows in the file can use this row as their
					// parent.
					impDepLevel = String.valueOf(Integer.parseInt(codeLevelMap.get(excel.getParentCode())) + 1);
					dep.setLevel(impDepLevel);
					dep.setDepType(type1);
					impDepId = addDep(dep);
					saveDepList.add(dep);
					codeIDMap.put(excel.getCode(), impDepId);
					codeLevelMap.put(dep.getCode(), dep.getLevel());
					newSet.add(excel);
				} else {
					parentDep.setId(curentUserDepId);
					dep.setParentDep(parentDep);

					impDepLevel = String.valueOf(Integer.parseInt(curentUserDepLevel) + 1);
					dep.setLevel(impDepLevel);
					dep.setDepType(type1);
					impDepId = addDep(dep);
					saveDepList.add(dep);
					codeIDMap.put(excel.getCode(), impDepId);
					codeLevelMap.put(dep.getCode(), dep.getLevel());
					noParentList.add(excel);
				}

			} catch (Exception e) {
				excel.setErrorMsg(e.getMessage());
				errorList.add(excel);
				log.error(e.getMessage(), e);
			} finally {
				// Runs for both saved and failed rows, so the ratio reaches 1.0 after the last
				// row.
				session.setAttribute("uploadDeptCount", (++n) / execelCount);
			}
		}
	}

	@Override
	public boolean isCanDelete(String depId) {
		Department dep = depDao.queryDepartmentById(depId);
		List<Department> depList = dep.getChildDeps();
		// Deletable only when the department has no child departments and no persons attached to
		// it.
		if (depList == null || depList.size() <= 0) {
           List<Person> personList = dep.getPersonList();
           if (personList == null || personList.size() <= 0) {
              return true;
           }
           return false;
		}
		return false;
	}

	@Override
	public boolean checkDepCode(String code) {
		Department dep = getDepartmentByCode(code);
		if (dep != null) {
			return true;
		}
		return false;
	}

	@Override
	public List<Department> getAllDepartments(String depId) {
		// Oracle hierarchical query from depId downward, including depId itself and rows of any
		// flag.
		StringBuilder select = new StringBuilder("select * from t_department connect by prior id = parent_id start with id = ? ");
		String values[] = new String[1];
		values[0] = depId;
		return baseDao.getListBySQL(select.toString(), values, Department.class);
	}

	/**
	 * 根据单位id级联查询下面所有单位
	 */
	@Override
	public List<TreeDep> getTreeDep(String depId) {
	     // depId is a comma-separated list of root ids, bound as the named list parameter "ids".
	     String[] depIdArr=depId.split(",");
		 List<Object> list = new ArrayList<>();
		 List<String> nameKeys = new ArrayList<>();
		 List<String> ids = new ArrayList<>();
		 for(String dId:depIdArr){
		       ids.add(dId);
		 }
		 nameKeys.add("ids");
		 list.add(ids);
		// Unlike getAllDepartments, only active rows are returned, and only the selected columns
		// are mapped into TreeDep.
		StringBuilder select = new StringBuilder("select id,code,parent_id,name,flag,order_Field from t_department where  flag ='0' ");
		select.append("  connect by prior id = parent_id  start with id in ( :ids ) order by order_field,code asc ");
		StringBuilder selectCount = new StringBuilder("select count(id) from t_department where  flag ='0' ");
		selectCount.append( "connect by prior id = parent_id start with id in ( :ids ) ");
		return baseDao.getListBySQL(selectCount.toString(), select.toString(), list.toArray(), null, TreeDep.class, nameKeys);
	}

	@Override
	public List<Department> getHLDep(String depId) {
		// CONNECT BY prior parent_id = id walks upward, returning depId and every ancestor up to
		// the root.
		String select = "select * from t_department connect by prior  parent_id = id  start with id = ? ";
		String values[] = new String[1];
		values[0] = depId;
		return baseDao.getListBySQL(select, values, Department.class);
	}

	@Override
	public boolean queryControlDeptByPerson(String deptid,String personid) {
		// 查询人员与单位管辖关系
		boolean flag = false;
		String select = "select * from t_bims_person_controldep where PERSON_ID=? and DEP_ID=?";
		String values[] = new String[2];
		values[0] = personid;
		values[1] = deptid;		
		List<Department> list = baseDao.getListBySQL(select, values, null);
		// True when at least one control row links the person to the department.
		if(list.size()>0){
			flag = true;
		}
		return flag;
	}

	@Override
	public boolean judgeDepIsControlDep(String controlDeps, String depIds) {
		String[] controlArray= controlDeps.split(",");
		for(String controlDep:controlArray){
			// Each controlled department's subtree includes that department itself, so depIds
			// equal to a controlled id also returns true.
			List<Department> list= this.getAllDepartments(controlDep);
			for(Department dep:list){
				if(dep.getId().equals(depIds)){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean judgeDepIsChildDep(String parentDepId, String childDepId) {
		// The subtree includes parentDepId itself, so equal ids return true.
		List<Department> deps = this.getAllDepartments(parentDepId);
		for(Department dep:deps){
			if(childDepId.equals(dep.getId())){
				return true;
			}
		}
		return false;
	}

	@Override
	public List<Department> queryChildDepListByParentId(QueryForm queryForm, Page page) {
		String parentId = queryForm.getDepId();
		
		String controlDepIds = queryForm.getCtlDepStr();//操作员受控机构
		String operateDateFrom = queryForm.getOperateDateFrom();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		long startTime = 0l;
		try {
			// A date that fails to parse is only logged and leaves startTime at 0, which admits
			// every deleted row whose update time is above 0.
			startTime = f.parse(operateDateFrom).getTime();
		} catch (ParseException e) {
			log.error(e.getMessage(), e);
		}
		StringBuilder selectHql = new StringBuilder("select * from t_department  department where 1=1 ");
		// Returns active departments plus those deleted after the given date, so a sync client can
		// learn about deletions.
		selectHql.append(" and (flag='0' or (flag='1' and N_LAST_UPDATE_TIME >"+startTime+")) ");
		
		StringBuilder countHql = new StringBuilder("select count(*) from t_department  department where 1=1 ");
		countHql.append("and (flag='0' or (flag='1' and N_LAST_UPDATE_TIME >"+startTime+")) ");
		ArrayList<String> paramList = new ArrayList<String>();


		if (StringUtils.isNotBlank(parentId)) { // 查询parentId下级单位
			selectHql.append(" and department.parent_id  = ? ");
			countHql.append(" and department.parent_id  = ? ");
			paramList.add(parentId);
		}

		// This control filter is always applied, whether or not parentId is set.
		selectHql.append("and department.Id  in ("+BimsUtil.getChildDepsSql(controlDepIds)+")");
		countHql.append("and department.Id  in ("+BimsUtil.getChildDepsSql(controlDepIds)+")");


        selectHql.append(" order by code");
		return depDao.queryDepartmentListBySql(countHql.toString(),selectHql.toString(), paramList.toArray(), page);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void deleteWorkFlowControlDept(String personId) {
		depDao.deleteWorkFlowControlDept(personId);
	}
	
	/**
	 * 同步流程管辖关系
	 * @param dept
	 */
	@Transactional(rollbackFor = Exception.class)
	void syncWorkFlowControlDept(Department dept) {
        // The department must have a parent with an id. Every person controlling that parent gets
        // a new control row for this department.
        String pId = dept.getParentDep().getId();
        
        List<WorkFlowControlDept> wfcdList = depDao.getWorkFlowControlDept(pId,null);
        if(wfcdList != null) {
            for(WorkFlowControlDept wfcd : wfcdList) {
                //设置为其父级管辖单位
                log.debug("设置为其父级管辖单位");
                WorkFlowControlDept entity = new WorkFlowControlDept();
                entity.setPersonId(wfcd.getPersonId());
                entity.setDepId(dept.getId());
                addWorkFlowControlDept(entity);
            }
        }
	}

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addWorkFlowControlDept(WorkFlowControlDept wfcd) {
        depDao.addWorkFlowControlDept(wfcd);
    }

    @Override
    public List<Department> querySynDepList(long lastTime, Page page) {
        // Returns rows of any flag, so soft-deleted departments are included for sync. Ordering by
        // update time ascending lets a caller resume from the last timestamp it received.
        StringBuilder selecttab = new StringBuilder("from t_department where id <>'9999999999' ");
        List<String> list = new ArrayList<String>();
        // A lastTime of 0 or less selects all rows apart from the excluded id.
        if (lastTime > 0) {
            selecttab.append(" and N_LAST_UPDATE_TIME>?");
            list.add(Long.toString(lastTime));
        }
        String selectCount = "select count(*) " + selecttab.toString();
        String select = "select * " + selecttab.toString() + " order by N_LAST_UPDATE_TIME asc";
       
        return depDao.queryDepartmentListBySql(selectCount, select, list.toArray(), page);
    }

    @Override
    public List<Department> querySynDepList(long lastTime,String rootDepId, Page page) {
    	StringBuilder selecttab = new StringBuilder("from t_department where 1 = 1 ");
        List<String> list = new ArrayList<String>();
        if (lastTime > 0) {
            selecttab.append(" and N_LAST_UPDATE_TIME > ?");
            list.add(Long.toString(lastTime));
        }
        
        // Both parameters are bound in the order their placeholders appear, with the time filter
        // first and the CONNECT BY root second. In Oracle the WHERE clause filters rows after the
        // hierarchy is built.
        if((rootDepId != null) && (!"".equals(rootDepId))){
        	selecttab.append(" connect by prior id = parent_id start with id=? ");
        	list.add(rootDepId);
        }
        
        String selectCount = "select count(*) " + selecttab.toString();
        String select = "select * " + selecttab.toString() + " order by N_LAST_UPDATE_TIME asc";
       
        return depDao.queryDepartmentListBySql(selectCount, select, list.toArray(), page);
    }

    @Override
	@Transactional(rollbackFor = Exception.class)
    public void updateDepLevel(Department department) {
        department.setTimestamp(System.currentTimeMillis());
        // Only the timestamp is set here; the level must already be on the passed department.
        depDao.updateDepartment(department);
    }

	@Override
	public List<Department> queryDepartmentListByCondition(QueryForm queryForm, Page page) {
		StringBuilder select = new StringBuilder("select * from t_department where id <>'9999999999' and flag=0 ");
		List<String> paramList = new ArrayList<String>();
		if (StringUtils.isNotBlank(queryForm.getName())) {
			select.append(" and name like ?");
			paramList.add("%"+queryForm.getName()+"%");
		} 
		select.append(" order by order_field, code asc ");
		
		// The count wraps the whole ordered select as a subquery, so it always matches the filters
		// of the page query.
		String selectCount = "select count(*) from ( "+ select.toString()+" )";
        
		// A null parameter array is passed when no name filter is set.
		return depDao.queryDepartmentListBySql(selectCount, select.toString(), paramList.isEmpty() ? null : paramList.toArray(), page);
	}
}
