/*
 * Returns work reports for a date range, choosing among the viewer's own reports, followed reports
 * and organisation reports by type. The range is built from startDate and a signed day count and
 * put in order. It is then clamped to lie between 20180101 and today. The day count is recomputed
 * from the clamped range and passed to the service along with the range.
 */
package pams.function.xatl.workreport.rpcMethod;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.workreport.service.IWorkReportService;
import pams.function.xatl.workreport.util.DateUtil;

/**
 * 工作汇报(日报，周报)列表接口
 */
@Service
public class ReportList extends AbstractLakeMobMethod {

    @Resource
    private IWorkReportService workReportService;

    /**
     * 请求参数：
     * type      0为 '本人工作汇报' 1 '工作汇报关注' 2 '工作汇报组织结构'
     * startDate 起始日期(yyyyMMdd)
     * days      表示天数
     */
    @Override
    public Map<String, Object> execute0(String currentUser, SuperRequest request) throws Exception {
        logger.debug("ReportList 工作汇报列表>>>currentUser: 【{}】, params: 【{}】", currentUser, request.toJsonString());
        // 传递参数
        int day = request.needInt("days");
        int type = request.needInt("type");
        String startDate = request.needText("startDate", DateUtil.getTodateString());
        String accountId = request.needText("accountId", "");

        Integer diff = request.needInt("diff");

        // Negative counts move one step toward zero so that, like positive ones, they give an
        // offset of |days| − 1 days. For example 7 gives 6 and −7 gives −6, with opposite signs,
        // while 0 and 1 both give zero.
        if (day<0){
            day++;
        }
        // ------- 所有时间提换为LONG实现方式
        String endDate = DateUtil.givedTimeToBefore(startDate, -(day > 0 ? day - 1 : day) * 24 * 60 * 60, "yyyyMMdd");
        // Dates stay in yyyyMMdd form as longs; for eight-digit dates numeric order equals date
        // order, and the swap and clamps below rely on that.
        long selectStartDate = Long.parseLong(startDate);
        long selectEndDate = Long.parseLong(endDate);
        if (selectStartDate > selectEndDate){
            selectStartDate = Long.parseLong(endDate);
            selectEndDate = Long.parseLong(startDate);
        }
        long today = Long.parseLong(DateUtil.getTodateString());
        long eoaStartDate = 20180101;

        // A range that ends before 20180101 is rejected; one that straddles that date is cut to
        // start there.
        if (selectEndDate < eoaStartDate){
            logger.error("请求时间为:{},超过上限{}",today,eoaStartDate);
            throw new IllegalArgumentException("我是有上限的");
        }
        // 请求的结束日期不超过今天

        if (selectEndDate >= today){
            // The end of the range never goes past today.
            selectEndDate = today;
        }

        if (selectStartDate <= eoaStartDate && selectEndDate >= eoaStartDate){
            selectStartDate = eoaStartDate;
        }

        // 请求的天数，取小于的值
        int days = DateUtil.getTwoDayInterval(selectEndDate+"",selectStartDate+"","yyyyMMdd");
        Map<String, Object> list = null;
        if (type == 0) {
            logger.debug("本人工作汇报列表信息");
            list = workReportService.list(selectStartDate, selectEndDate, currentUser, days);
        } else {
            int workReportDepType = 2;
            if (type == 1) {
                logger.debug("工作汇报关注列表信息");
                // The follow list passes 0 in the position where the organisation list passes the
                // caller's diff.
                list = workReportService.listFollow(selectStartDate, selectEndDate, 0, accountId, currentUser, days);
            } else if (type == workReportDepType) {
                logger.debug("工作汇报组织结构列表信息");
                list = workReportService.listDepts(selectStartDate, selectEndDate, diff, accountId, currentUser, days);
            } else {
                throw new IllegalArgumentException("type 参数非法");
            }
        }
        logger.debug("ReportList 工作汇报列表<<<currentUser: 【{}】, params: 【{}】", currentUser, request.toJsonString());
        return list;
    }
}
