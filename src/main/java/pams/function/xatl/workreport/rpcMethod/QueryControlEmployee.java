/*
 * Searches the caller's managed employees page by page and marks each hit with follow state, last
 * report date and an updated flag, returning {"list", "hasMore"}. The search term, page number and
 * page size go to the admin-set service, and the page count read from the same Page afterwards
 * decides hasMore. Report fields come from getFollowAccountReportMap, which uses the same Redis
 * report and browse entries as the other report list methods. Unlike ControlDept, this method
 * neither skips the caller nor filters out frozen persons.
 */
package pams.function.xatl.workreport.rpcMethod;

import com.alibaba.fastjson.JSON;
import com.ralvalor.pams.common.util.Page;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.workreport.bean.EmployeeResponse;
import pams.function.xatl.workreport.constans.RedisConstants;
import pams.function.xatl.workreport.service.IAccountFollowService;
import pams.function.xatl.workreport.service.WorkReportAdminSetService;
import pams.function.xatl.workreport.util.DateUtil;
import pams.function.xatl.workreport.util.RedisUtil;

@Service
public class QueryControlEmployee extends AbstractLakeMobMethod {

    @Autowired
    private WorkReportAdminSetService workReportAdminSetService;
    @Autowired
    private IAccountFollowService accountFollowService;
    /**
     * A Redis string accessor per instance, used only for the report and browse lookups.
     */
    private RedisUtil.Strings strings = RedisUtil.getInstance().new Strings();

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        logger.debug("QueryControlEmployee 管辖部门人员查询（汇报批注）>>>currentUser: 【{}】, params: 【{}】",
                currentUser, request.toJsonString());
        // "key" has no default value, while pageNo and pageSize fall back to 1 and 10.
        String key = request.needText("key");
        int pageNo = request.needInt("pageNo", 1);
        int pageSize = request.needInt("pageSize", 10);
        Map<String, Object> map=new HashMap<>(8);
        // This Page instance is handed to the query and read again for getPageCount only after the
        // query returns, so the query must stay before the hasMore check.
        Page page = new Page(pageNo,pageSize);
        List<EmployeeResponse> employeeList = workReportAdminSetService.queryAdminRelListByCondition(currentUser, key, page);
        // Entries are enriched in place. A null list skips this loop and is still put into the
        // response unchanged.
        if (employeeList!=null&&employeeList.size()>0){
            for (EmployeeResponse employeeResponse : employeeList) {
                // 是否已经关注过员工
                boolean isFollow = accountFollowService.queryAdminIsFollowEmploy(currentUser, employeeResponse.getId());
                employeeResponse.setIsFollow(isFollow);
                // 员工最终汇报时间
                Map<String, Object> followAccountReportMap = getFollowAccountReportMap(currentUser, employeeResponse.getId(), employeeResponse.getName());
                employeeResponse.setFinalReportDate(String.valueOf(followAccountReportMap.get("finalReportDate")));
                employeeResponse.setIsUpdate(Boolean.parseBoolean(String.valueOf(followAccountReportMap.get("isUpdate"))));
            }
        }
        boolean hasMore=false;
        // hasMore is true only when the page count exceeds pageNo. For example, pageCount 3 with
        // pageNo 2 gives true, and with pageNo 3 gives false.
        if (page.getPageCount()>pageNo){
            hasMore=true;
        }
        map.put("list",employeeList);
        map.put("hasMore",hasMore);
        logger.debug("QueryControlEmployee 管辖部门人员查询（汇报批注）<<<currentUser: 【{}】, params: 【{}】, resp: 【{}】",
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
        Map<String, Object> resultMap = new HashMap<>(8);
        // redis查询记录日期+创建时间  key
        String reportDateAndCreateTime = strings.get(
                RedisConstants.getBusinessWorkReportKey(followAccountId));
        // The entry must split on "|", regex-escaped as "\\|", into exactly dateLen = 2 parts: the
        // report date and the creation time.
        int dateLen =2;
        String splitChars="\\|";
        // This uses isEmpty rather than the isBlank used in the sibling methods. A whitespace-only
        // value passes this test but still fails the two-part split check.
        if (!StringUtils.isEmpty(reportDateAndCreateTime) && dateLen == reportDateAndCreateTime.split(splitChars).length) {
            String reportDate = reportDateAndCreateTime.split(splitChars)[0]; // 例如 20211011
            logger.debug("reportDate{}", reportDate);
            // For example, reportDate "20211011" becomes "1011", then "10-11" after the dash is
            // inserted at index 2.
            String monthDate = reportDate.substring(4);
            StringBuilder sb = new StringBuilder(monthDate);
            sb.insert(2, "-");
            logger.debug("返回给终端展示日期{}", sb.toString());
            String reportCreateTime = reportDateAndCreateTime.split(splitChars)[1];
            resultMap.put("finalReportDate", sb.toString());
            // 是否已更新标识
            // 更新控制  默认 只有最近5天内最新工作汇报未查看  才显示  已更新
            int criticalValueUpdateReport = 5;
            Date today = DateUtil.getTodayZeroHour();
            // The offset from reportDate is 5 * 24 * 60 * 60 = 432000 seconds, and requireNonNull
            // throws if DateUtil returns null. Browse state is consulted only when the result is
            // not before today's midnight; otherwise isUpdate is false.
            if (Objects.requireNonNull(DateUtil.givedTimeToBeforeOrAfter(reportDate, criticalValueUpdateReport * 24 * 60 * 60, "yyyyMMdd")).getTime() >= today.getTime()) {
                String businessWorkReportControllerBrowse = strings.get(
                        RedisConstants.getBusinessWorkReportControllerBrowseKey(accountId, followAccountId));
                // The report stays flagged as updated unless a browse value exists and the
                // creation time is strictly below it. Both values are parsed as long, so
                // non-numeric text throws NumberFormatException.
                if (!StringUtils.isEmpty(businessWorkReportControllerBrowse) && Long.parseLong(reportCreateTime) < Long.parseLong(businessWorkReportControllerBrowse)) {
                    resultMap.put("isUpdate", Boolean.FALSE);
                } else {
                    resultMap.put("isUpdate", Boolean.TRUE);
                }
            } else {
                resultMap.put("isUpdate", Boolean.FALSE);
            }
        } else {
            // Reached for a missing or malformed entry. The "" date and false flag become an empty
            // date text and isUpdate false on the employee.
            logger.warn("员工{}没有工作汇报", followAccountName);
            resultMap.put("finalReportDate", "");
            resultMap.put("isUpdate", Boolean.FALSE);
        }
        return resultMap;
    }
}
