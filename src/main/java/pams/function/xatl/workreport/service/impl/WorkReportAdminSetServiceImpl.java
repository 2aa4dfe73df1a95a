/*
 * Keeps the list of work-report admins and the persons linked to each admin. Writes compare the
 * ids sent in a comma-separated string with the rows already stored, then insert, delete or
 * replace rows. The admin list can be filtered by department name, which is turned into a quoted,
 * comma-joined id list by walking the department tree. When links are dropped, the matching follow
 * records are removed through IAccountFollowService in the same transaction.
 */
package pams.function.xatl.workreport.service.impl;

import com.ralvalor.pams.bims.entity.Department;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.report.bean.QueryForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.bims.service.DepManageServiceForXatl;
import pams.function.xatl.workreport.bean.EmployeeResponse;
import pams.function.xatl.workreport.bean.WorkReportAdminRelBean;
import pams.function.xatl.workreport.bean.WorkReportAdminSetBean;
import pams.function.xatl.workreport.dao.WorkReportAdminSetDao;
import pams.function.xatl.workreport.entity.WorkReportAdminEntity;
import pams.function.xatl.workreport.service.IAccountFollowService;
import pams.function.xatl.workreport.service.WorkReportAdminSetService;

@Service
public class WorkReportAdminSetServiceImpl implements WorkReportAdminSetService {


    @Autowired
    private DepManageServiceForXatl depManageService;

    @Autowired
    private WorkReportAdminSetDao workReportAdminSetDao;

    @Autowired
    private IAccountFollowService accountFollowService;

    @Override
    public List<WorkReportAdminEntity> queryAdminList(WorkReportAdminSetBean bean, Page page) {
        // One buffer is shared with getAllDepId, so ids from the top-level match and from the
        // recursion build up in the same string.
        StringBuffer bufferDepId = new StringBuffer();
        if (StringUtils.isNotBlank(bean.getDepName())) {
            // A page of Integer.MAX_VALUE rows fetches every matching department in one call.
            Page pageDep = new Page(1, Integer.MAX_VALUE);
            QueryForm queryForm = new QueryForm();
            queryForm.setName(bean.getDepName());
            List<Department> listDep = depManageService.queryDepartmentListByCondition(queryForm, pageDep);
            if (null != listDep && listDep.size() > 0){
                for (Department dep : listDep) {
                    String depId = dep.getId();
                    // An "org" department is replaced by its non-org descendants; any other type
                    // is added directly. For example, matches d1 (plain) and o1 (org, children d2
                    // and d3) build "'d1','d2','d3',".
                    if ("org".equals(dep.getDepType())) {
                        getAllDepId(depId,bufferDepId);
                    }else{
                    bufferDepId.append("'" + depId + "',");
                    }
                }
            }
            if (StringUtils.isNotBlank(bufferDepId.toString())) {
                // Drops the trailing comma from the last append, so "'d1','d2'," becomes
                // "'d1','d2'".
                bean.setDepId(bufferDepId.toString().substring(0, bufferDepId.length() - 1));
            } else {
                // With no ids collected, the literal 'noDep' is set, so a depId value is still
                // passed whenever a department name was given.
                bean.setDepId("'noDep'");
            }
        }
        return workReportAdminSetDao.queryWorkAdminList(bean, page);
    }


    /**
     * 查询工作汇报员下关联的汇报员
     *
     * @param adminPersonId
     * @return
     */
    @Override
    public List<WorkReportAdminRelBean> queryAdminRelList(String adminPersonId) {
        return workReportAdminSetDao.queryAdminRelList(adminPersonId);
    }

    @Override
    public int queryAdminRelCount(String adminPersonId, String personId) {
        return workReportAdminSetDao.queryAdminRelCount(adminPersonId, personId);
    }

    /**
     * 保存汇报员设置信息
     *
     * @param adminIds
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void saveWorkReportAdminSet(Person loginPerson, String adminIds) {
        // An empty bean with an unbounded page loads every stored admin, which is the baseline for
        // the diff below.
        WorkReportAdminSetBean bean = new WorkReportAdminSetBean();
        Page page = new Page(1, Integer.MAX_VALUE);
        List<String> listAll = new ArrayList<>();
        List<WorkReportAdminEntity> listWork = workReportAdminSetDao.queryWorkAdminList(bean, page);
        if (null != listWork && listWork.size() > 0 && null != listWork && listWork.size() > 0) {
            for (WorkReportAdminEntity entity : listWork) {
                listAll.add(entity.getAdminId());
            }
        }
        // adminIds must not be null, or split throws. An empty string splits to one blank entry,
        // which the loop below skips.
        List<String> listPage = Arrays.asList(adminIds.split(","));
        if (null == listPage) {
            listPage = new ArrayList<>();
        }
        List<String> listAllTmp = new ArrayList<>();
        // Copies are taken because removeAll changes the lists in place, and both differences need
        // the original contents. For example, stored [a,b] and sent "b,c" leave listAll=[a] to
        // delete and listPageTmp=[c] to insert.
        listAllTmp.addAll(listAll);
        List<String> listPageTmp = new ArrayList<>();
        listPageTmp.addAll(listPage);
        // 数据库中存在的加入界面没有的，则为应该删除的数据
        listAll.removeAll(listPage);
        // 界面中存在的加入数据库中没有的，则为应该添加的数据
        listPageTmp.removeAll(listAllTmp);
        if (null != listPageTmp && listPageTmp.size() > 0) {
            for (String id : listPageTmp) {
                if (StringUtils.isBlank(id)) {
                    continue;
                }
                WorkReportAdminEntity workReportAdminEntity = new WorkReportAdminEntity();
                workReportAdminEntity.setAdminId(id);
                // Each new admin row records the current time and the logged-in person as its
                // creator.
                workReportAdminEntity.setCreateTime(System.currentTimeMillis());
                workReportAdminEntity.setCreateUser(loginPerson.getId());
                workReportAdminSetDao.saveWorkReportAdmin(workReportAdminEntity);
            }
        }
        if (null != listAll && listAll.size() > 0) {
            // Deletion runs after the inserts, and both steps sit in the same transaction.
            workReportAdminSetDao.deleteWorkReportAdmin(listAll);
        }
    }

    /**
     * 保存管理员设置信息
     *
     * @param adminId
     * @param personIds
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void saveWorkReportAdminRel(Person loginPerson, String adminId, String personIds) {
        // Loads the persons linked to this admin so that the ones dropped from the new list can be
        // found.
        List<WorkReportAdminRelBean> listRel = workReportAdminSetDao.queryAdminRelList(adminId);
        List<String> listAll = new ArrayList<>();
        if (null != listRel && listRel.size() > 0 && null != listRel && listRel.size() > 0) {
            for (WorkReportAdminRelBean entity : listRel) {
                listAll.add(entity.getPersonId());
            }
        }
        List<String> listPage = Arrays.asList(personIds.split(","));
        if (null == listPage) {
            listPage = new ArrayList<>();
        }
        // What stays in listAll are persons linked before but missing from personIds. Their follow
        // records for this admin are deleted. For example, stored [p1,p2] and sent "p2,p3" delete
        // the follows for p1 only.
        listAll.removeAll(listPage);
        if (null != listAll && listAll.size() > 0) {
            this.accountFollowService.del(adminId, listAll.toArray(new String[0]));
        }
        // All link rows for the admin are cleared and rebuilt from the sent list, skipping blanks,
        // so the stored links end up matching personIds exactly.
        workReportAdminSetDao.deleteWorkReportRelByAdminId(adminId);
        if (null != listPage && listPage.size() > 0) {
            for (String personId : listPage) {
                if (StringUtils.isNotBlank(personId)) {
                    workReportAdminSetDao.saveWorkReportAdminRel(adminId, personId);
                }
            }
        }
    }

    /**
     * 删除工作汇报员设置关联用户列表
     *
     * @param adminId
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deletWorkReportAdminSet(Person loginPerson, String adminId) {
        // Removes the admin row and every link row for that admin in one transaction; follow
        // records are not touched here.
        List<String> list = new ArrayList<>();
        list.add(adminId);
        workReportAdminSetDao.deleteWorkReportAdmin(list);
        workReportAdminSetDao.deleteWorkReportRelByAdminId(adminId);
    }

    /**
     * 根据用户搜索获取关注用户列表
     *
     * @param personId
     * @param keyWord
     * @param page
     * @return
     */
    @Override
    public List<EmployeeResponse> queryAdminRelListByCondition(String personId, String keyWord,Page page) {
        return workReportAdminSetDao.queryAdminRelListByCondition(personId,keyWord,page);
    }

    /**
     * 根据部门id获取关注用户列表
     *
     * @param personId
     * @param deptId
     * @return
     */
    @Override
    public List<EmployeeResponse> queryAdminRelListByDeptId(String personId, String deptId) {
        return workReportAdminSetDao.queryAdminRelListByDeptId(personId,deptId);
    }


    /**
     * 递归获取页面选择部门得到所有直接有用户部门
     * @param depId
     * @param bufferDepId
     * @return
     */
    private List<Department> getAllDepId(String depId,StringBuffer bufferDepId){
        // Walks the tree depth first. Each non-org child's quoted id is appended to bufferDepId,
        // and each org child is descended into. An org with no children adds nothing.
        List<Department> listChild = depManageService.queryChildDepListByParentId(depId);
        if (null != listChild && listChild.size() > 0){
            for (Department dep2 : listChild) {
                if ("org".equals(dep2.getDepType())) {
                    // The return value matters to callers only through the buffer; queryAdminList
                    // ignores it.
                    listChild = getAllDepId(dep2.getId(),bufferDepId);

                }else{
                    bufferDepId.append("'"+dep2.getId()+"',");

                }
            }
        }
        return listChild;
    }
}
