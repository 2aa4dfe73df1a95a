/*
 * Lists the accounts the caller follows, together with their report status. Follow records from
 * the follow service are resolved to persons, and frozen persons are dropped. Each remaining
 * person gets a name, a last report date and an updated flag, and the avatar URL is always set to
 * null. The report fields come from getFollowAccountReportMap, which reads the followed account's
 * latest report entry and the caller's browse entry from Redis.
 */
package pams.function.xatl.workreport.rpcMethod;

import com.alibaba.fastjson.JSON;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;

import java.util.ArrayList;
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
import pams.function.xatl.workreport.bean.AccountFollow;
import pams.function.xatl.workreport.bean.AccountFollowReponse;
import pams.function.xatl.workreport.constans.RedisConstants;
import pams.function.xatl.workreport.service.IAccountFollowService;
import pams.function.xatl.workreport.util.DateUtil;
import pams.function.xatl.workreport.util.RedisUtil;

/**
 * @description 我关注的列表
 */
@Service
public class FollowList extends AbstractLakeMobMethod {
    @Autowired
    private IAccountFollowService accountFollowService;
    @Autowired
    private UserManageService userManageService;
    /**
     * A Redis string accessor held per service instance and read only in
     * getFollowAccountReportMap.
     */
    private RedisUtil.Strings strings = RedisUtil.getInstance().new Strings();

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        logger.debug("FollowList 我关注的列表>>>currentUser: 【{}】, params: 【{}】",
                currentUser, request.toJsonString());
        List<AccountFollow> accountFollowList = accountFollowService.list(currentUser);
        List<AccountFollowReponse> afResponse = new ArrayList<>();
        // A null or empty follow list produces an empty array, never null.
        if (accountFollowList != null && accountFollowList.size() > 0) {
            for (AccountFollow accountFollow : accountFollowList) {
                Person person = userManageService.queryPersonById(accountFollow.getFollowAccountId());
                // 0为正常，1为冻结
                if ("0".equals(person.getFlag())) {
                    AccountFollowReponse afr = new AccountFollowReponse();
                    afr.setFollowAccountId(accountFollow.getFollowAccountId());
                    afr.setFollowAccountName(person.getName());
                    afr.setFollowAccountAvatarUrl(null);
                    //  获取被关注人员的最新工作汇报时间信息
                    Map<String, Object> followAccountReportMap = getFollowAccountReportMap(currentUser, accountFollow.getFollowAccountId(), person.getName());
                    // Map values are Objects. String.valueOf turns "" or "10-11" into the date
                    // text, and turns Boolean.TRUE or FALSE into text that parseBoolean reads
                    // back.
                    afr.setFinalReportDate(String.valueOf(followAccountReportMap.get("finalReportDate")));
                    afr.setIsUpdate(Boolean.parseBoolean(String.valueOf(followAccountReportMap.get("isUpdate"))));
                    afResponse.add(afr);
                }
            }
        }
        logger.debug("FollowList 我关注的列表<<<currentUser: 【{}】, params: 【{}】, resp: 【{}】",
                currentUser, request.toJsonString(), JSON.toJSONString(afResponse));
        return afResponse;
    }

    /**
     * 获取被关注人员的最新工作汇报时间信息
     *
     * @param accountId       主动请求获取者的id
     * @param followAccountId 被关注者的id
     */
    private Map<String, Object> getFollowAccountReportMap(String accountId, String followAccountId, String followAccountName) {
        // Both keys, finalReportDate and isUpdate, are put on every path, so the caller's get
        // never sees a missing entry.
        Map<String, Object> resultMap = new HashMap<>(8);
        // redis查询记录日期+创建时间  key
        String reportDateAndCreateTime = strings.get(
                RedisConstants.getBusinessWorkReportKey(followAccountId));
        // The stored value must split on "|" into exactly two parts. Fewer parts (a trailing empty
        // part is dropped by split) or more parts count as no report.
        if (StringUtils.isNotBlank(reportDateAndCreateTime) && 2 == reportDateAndCreateTime.split("\\|").length) {
            String reportDate = reportDateAndCreateTime.split("\\|")[0]; // 例如 20211011
            logger.debug("reportDate{}", reportDate);
            // Drops the yyyy part. For example, "20211011" becomes "1011", and the dash inserted
            // at index 2 makes "10-11". A reportDate shorter than four characters throws here.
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
            // The offset is 432000 seconds (5 days). requireNonNull turns a null from DateUtil
            // into an immediate NullPointerException. The browse record is checked only when the
            // result is at or after today's midnight.
            if (Objects.requireNonNull(DateUtil.givedTimeToBeforeOrAfter(reportDate, criticalValueUpdateReport * 24 * 60 * 60, "yyyyMMdd")).getTime() >= today.getTime()) {
                String businessWorkReportControllerBrowse = strings.get(
                        RedisConstants.getBusinessWorkReportControllerBrowseKey(accountId, followAccountId));
                // Not updated only when the caller's browse value exists and exceeds the report
                // creation time. An equal or missing browse value marks the report updated.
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
