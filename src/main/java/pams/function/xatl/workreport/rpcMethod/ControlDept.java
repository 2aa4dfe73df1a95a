/*
 * Serves the caller's managed departments in two modes, chosen by the "deptId" parameter. With no
 * deptId, it walks the caller's admin relations, looks up each related person and collects the
 * distinct departments of those whose flag is "0". With a deptId, it lists that department's
 * employees, drops the caller and frozen persons, and marks each employee with follow state, last
 * report date and an updated flag. The report fields come from two Redis strings: one holds the
 * employee's latest report and one holds when the caller last browsed that employee. The result
 * always carries both "deptList" and "employeeList", and one of them is empty.
 */
package pams.function.xatl.workreport.rpcMethod;

import com.alibaba.fastjson.JSON;
import com.ralvalor.pams.bims.entity.Department;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.workreport.bean.DeptResponse;
import pams.function.xatl.workreport.bean.EmployeeResponse;
import pams.function.xatl.workreport.bean.WorkReportAdminRelBean;
import pams.function.xatl.workreport.constans.RedisConstants;
import pams.function.xatl.workreport.service.IAccountFollowService;
import pams.function.xatl.workreport.service.WorkReportAdminSetService;
import pams.function.xatl.workreport.util.DateUtil;
import pams.function.xatl.workreport.util.RedisUtil;

/**
 * <p>Description: 我的管辖部门</p>
 */
@Service
public class ControlDept extends AbstractLakeMobMethod {
    @Autowired
    private UserManageService userManageService;
    @Autowired
    private WorkReportAdminSetService workReportAdminSetService;
    @Autowired
    private IAccountFollowService accountFollowService;

    /**
     * A Redis string accessor held by the service instance and shared by every call; only
     * getFollowAccountReportMap reads it.
     */
    private RedisUtil.Strings strings = RedisUtil.getInstance().new Strings();

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {

        logger.debug("ControlDept 我的管辖部门（汇报批注）>>>currentUser: 【{}】, params: 【{}】",
                currentUser, request.toJsonString());

        // The empty default means that a missing deptId and a blank one both select the
        // department-list mode below.
        String deptId = request.needText("deptId", "");

        // Both lists start empty, so the response holds both keys even when a branch finds
        // nothing.
        Map<String, Object> map = new HashMap<String, Object>(50);
        List<DeptResponse> listDept = new ArrayList<DeptResponse>();
        List<EmployeeResponse> listEmployee = new ArrayList<EmployeeResponse>();
        if (StringUtils.isBlank(deptId)) {
            // 获取所有部门的id
            List<WorkReportAdminRelBean> listWorkReportAdminRel = workReportAdminSetService
                    .queryAdminRelList(currentUser);
            if (null != listWorkReportAdminRel && listWorkReportAdminRel.size() > 0) {
                // Keyed by department id, so several managed persons in one department yield a
                // single entry. The last put wins, and the output order follows HashMap iteration
                // rather than the relation list.
                Map<String, Department> mapDept = new HashMap<String, Department>(50);
                for (WorkReportAdminRelBean workReportAdminRelBean : listWorkReportAdminRel) {
                    String personId = workReportAdminRelBean.getPersonId();

                    Person person = userManageService.queryPersonById(personId);

                    // 0为正常，1为冻结
                    if ("0".equals(person.getFlag())) {

                        Department department = person.getDepartment();

                        // 根据部门id进行去重
                        mapDept.put(department.getId(), department);
                    }
                }
                if (mapDept.size() > 0) {
                    DeptResponse deptResponse = null;
                    for (String key : mapDept.keySet()) {
                        Department department = mapDept.get(key);
                        deptResponse = new DeptResponse();
                        deptResponse.setId(department.getId());
                        deptResponse.setName(department.getName());
                        listDept.add(deptResponse);
                    }
                }
            }
        } else {
            // 查询部门下的人员
            List<EmployeeResponse> list = workReportAdminSetService.queryAdminRelListByDeptId(currentUser, deptId);
            if (null != list && list.size() > 0) {
                for (EmployeeResponse employeeResponse : list) {

                    // The caller is skipped, so an administrator never appears in their own
                    // employee list.
                    if (currentUser.equals(employeeResponse.getId())) {
                        continue;
                    }

                    Person person=userManageService.queryPersonById(employeeResponse.getId());

                    // Unlike the department branch, this drops only flag "1"; persons with any
                    // other flag value stay in the list.
                    if ( "1".equals(person.getFlag())){
                        continue;
                    }

                    // 是否已经关注过员工
                    boolean isFollow = accountFollowService.queryAdminIsFollowEmploy(currentUser, employeeResponse.getId());
                    employeeResponse.setIsFollow(isFollow);

                    // 员工最终汇报时间
                    Map<String, Object> followAccountReportMap = getFollowAccountReportMap(currentUser, employeeResponse.getId(), employeeResponse.getName());
                    // The helper's map holds Objects, so values go through String.valueOf.
                    // finalReportDate is "" when no report is stored, and Boolean.TRUE or FALSE
                    // become "true" or "false" before parseBoolean reads them back.
                    employeeResponse.setFinalReportDate(String.valueOf(followAccountReportMap.get("finalReportDate")));
                    employeeResponse.setIsUpdate(Boolean.parseBoolean(String.valueOf(followAccountReportMap.get("isUpdate"))));
                    listEmployee.add(employeeResponse);
                }
            }
        }
        map.put("deptList", listDept);
        map.put("employeeList", listEmployee);

        logger.debug("ControlDept 我的管辖部门（汇报批注）<<<currentUser: 【{}】, params: 【{}】, resp: 【{}】",
                currentUser, request.toJsonString(), JSON.toJSONString(map));


        return map;
    }

    /**
     * 获取被关注人员的最新工作汇报时间信息
     *
     * @param accountId       主动请求获取者的id
     * @param followAccountId 被关注者的id
     */
    private Map<String, Object> getFollowAccountReportMap(String accountId, String followAccountId, String followAccountName) {
        // The report key holds "date|createTime". For example, "20211011|T" gives reportDate
        // "20211011", monthDate "1011" and finalReportDate "10-11". Every path puts both
        // finalReportDate and isUpdate.
        Map<String, Object> resultMap = new HashMap<>(50);
        // redis查询记录日期+创建时间  key
        String reportDateAndCreateTime = strings.get(
                RedisConstants.getBusinessWorkReportKey(followAccountId));
        // split drops trailing empty strings, so "20211011|" yields one part and is handled like a
        // missing key: empty date and isUpdate false. More than two parts also falls to the else
        // branch.
        if (StringUtils.isNotBlank(reportDateAndCreateTime) && 2 == reportDateAndCreateTime.split("\\|").length) {
            String reportDate = reportDateAndCreateTime.split("\\|")[0]; // 例如 20211011
            logger.debug("reportDate{}", reportDate);
            String monthDate = reportDate.substring(4);
            StringBuilder sb = new StringBuilder(monthDate);
            sb.insert(2, "-");
            logger.debug("返回给终端展示日期{}", sb.toString());
            String reportCreateTime = reportDateAndCreateTime.split("\\|")[1];
            resultMap.put("finalReportDate", sb.toString());
            // 是否已更新标识
            // 更新控制  默认 只有最近5天内最新工作汇报未查看  才显示  已更新
            int criticalValueUpdateReport = 5;
            Date today = DateUtil.getTodayZeroHour();
            // The offset is 5 * 24 * 60 * 60 = 432000 seconds, applied to reportDate in yyyyMMdd.
            // The browse record is consulted only when the result is not before today's midnight;
            // otherwise the report counts as not updated.
            if (DateUtil.givedTimeToBeforeOrAfter(reportDate, criticalValueUpdateReport * 24 * 60 * 60, "yyyyMMdd").getTime() >= today.getTime()) {
                String businessWorkReportControllerBrowse = strings.get(
                        RedisConstants.getBusinessWorkReportControllerBrowseKey(accountId, followAccountId));
                // The report is marked not updated only when a browse time exists and the report's
                // creation time is strictly lower. Equal values, or no browse record, mark it
                // updated. Both parts are parsed as long, so a non-numeric value throws
                // NumberFormatException out of execute0.
                if (StringUtils.isNotBlank(businessWorkReportControllerBrowse) && Long.parseLong(reportCreateTime) < Long.parseLong(businessWorkReportControllerBrowse)) {
                    resultMap.put("isUpdate", Boolean.FALSE);
                } else {
                    resultMap.put("isUpdate", Boolean.TRUE);
                }
            } else {
                resultMap.put("isUpdate", Boolean.FALSE);
            }
        } else {
            logger.warn("员工{}没有工作汇报", followAccountName);
            resultMap.put("finalReportDate", "");
            resultMap.put("isUpdate", Boolean.FALSE);
        }
        return resultMap;
    }


}
