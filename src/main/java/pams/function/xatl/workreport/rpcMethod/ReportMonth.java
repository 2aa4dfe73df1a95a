/*
 * Returns one account's work reports for a calendar month. The month comes from dateMonth
 * (yyyyMM), or from the current date when dateMonth is blank. It is turned into yyyyMMdd longs for
 * the first and last day plus a day count. Callers may read their own month freely. Reading
 * another account's month needs a positive count from
 * WorkReportAdminSetService.queryAdminRelCount; otherwise IllegalArgumentException is thrown.
 */
package pams.function.xatl.workreport.rpcMethod;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.workreport.service.IWorkReportService;
import pams.function.xatl.workreport.service.WorkReportAdminSetService;
import pams.function.xatl.workreport.util.DateUtil;

/**
 * 工作月报接口
 */
@Service
public class ReportMonth extends AbstractLakeMobMethod {

    @Resource
    private IWorkReportService workReportService;

    @Resource
    private WorkReportAdminSetService workReportAdminSetService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        logger.debug("ReportMonth 工作汇报月列表>>>currentUser: 【{}】, params: 【{}】", currentUser, request.toJsonString());
        // 获取参数并校验
        String accountId = request.needText("accountId","");
        String dateMonth = request.needText("dateMonth");
        // 获取结果直接返回
        Map<String, Object> result = null;
        Long startDate=null;
        Long endDate = null;
        int days = 0;
        if (StringUtils.isBlank(dateMonth)) {
            Date startDayOfMonth = DateUtil.getStartDayOfMonth(new Date());
            startDate = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(startDayOfMonth));
            Date lastDayOfMonth = DateUtil.getLastDayOfMonth(new Date());
            endDate = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(lastDayOfMonth));
            // days is the number of whole 24-hour spans between the two Date instants, truncated
            // by long division. If both fall at midnight in a 31-day month it is 30, one less than
            // the month's length, and a daylight-saving shift in between can lower it by one more.
            days = Integer.parseInt((lastDayOfMonth.getTime() - startDayOfMonth.getTime()) / (1000 * 60 * 60 * 24)+"");

        } else {
            // Same computation for the requested month; dateMonth is parsed separately for each
            // bound.
            Date yyyyMMdd = DateUtil.getStartDayOfMonth(DateUtil.stringToDate(dateMonth, "yyyyMM"));
            startDate = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(yyyyMMdd));
            Date yyyyMMdd1 = DateUtil.getLastDayOfMonth(DateUtil.stringToDate(dateMonth, "yyyyMM"));
            endDate = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(yyyyMMdd1));
            days = Integer.parseInt((yyyyMMdd1.getTime() - yyyyMMdd.getTime()) / (1000 * 60 * 60 * 24)+"");
        }
        // 检测该登录账号是否有查看月报权限
        // 如果是查询他人,则检测可查询人员中是否存在该accountId
        if(StringUtils.isBlank(accountId) || accountId.equals(currentUser)){
            accountId = currentUser;
            result = workReportService.reportMonth(startDate, endDate, accountId, days);
        }else{
            // 账号所在组织可能包含负责人多个组织
            int i = workReportAdminSetService.queryAdminRelCount(currentUser, accountId);
            // Any positive relation count grants access.
            if(i > 0){
                result = workReportService.reportMonth(startDate, endDate,accountId, days);
            }else{
                throw new IllegalArgumentException("该负责人没有查看权限");
            }
        }
        logger.debug("ReportMonth 工作汇报月列表<<<currentUser: 【{}】, params: 【{}】, resp: 【{}】", currentUser,
                request.toJsonString(),JSON.toJSONString(result));
        return result;
    }
}
