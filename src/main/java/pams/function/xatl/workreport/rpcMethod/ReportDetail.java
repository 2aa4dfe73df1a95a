/*
 * Returns the details of one work report as a map, given an id and diff and viewed by the current
 * user. The report comes from IWorkReportService.get, and a missing report yields an empty map. A
 * missing or deregistered author raises LakeMobException. The map collects the text, dates, parsed
 * coordinates, approvals, browse records, file info and left and right counts. It also rewrites
 * the mention names with full-width commas and shows the viewer's own entry as 我.
 */
package pams.function.xatl.workreport.rpcMethod;

import com.alibaba.fastjson.JSON;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.util.LakeMobException;
import pams.function.xatl.workreport.bean.WorkReport;
import pams.function.xatl.workreport.service.IWorkReportService;
import pams.function.xatl.workreport.util.FileServerUtil;

/**
 * 工作汇报详情(日报，周报)
 *
 */
@Service
public class ReportDetail extends AbstractLakeMobMethod {
    @Resource
    private IWorkReportService  workReportService;
    @Resource
    private UserManageService userManageService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        logger.debug("ReportDetail 工作汇报详情>>>currentUser: 【{}】, params: 【{}】", currentUser, request.toJsonString());

        String id = request.needText("id");
        Integer diff = request.needInt("diff");
        logger.debug("工作汇报详情：id：{} ,diff{}",id,diff);
        if(null == id){
            logger.error("传递参数非法: id和diff不能为空");
            throw new IllegalArgumentException("传递参数非法");
        }
        // diff is passed straight to the service together with the viewer; the service decides how
        // it selects the report.
        WorkReport workReport = workReportService.get(id,diff,currentUser);

        Map<String,Object> map = new HashMap<>(8);
        if(workReport == null){
            return map;
        }

        // 如果作者被删除
        Person employee = userManageService.queryPersonById(workReport.getAccountId());
        if(employee == null){
            throw new LakeMobException("该人员不存在");
        }
        // An author whose flag equals "1" is treated as deregistered, matching the exception text.
        String delete = "1";
        if (delete.equals(employee.getFlag())) {
            throw new LakeMobException("该人员账号已注销");
        }

        map.put("name",employee.getName());
        map.put("workReportId",workReport.getId());
        map.put("content",workReport.getContent());

        map.put("createTime",workReport.getCreateTime());
        map.put("reportDate",workReport.getReportDate());

        Map map1=null;
        // Coordinates are stored as JSON text; blank text puts null under the key rather than
        // leaving the key out.
        if(StringUtils.isNotBlank(workReport.getCoordinate())){
            map1 = JSON.parseObject(workReport.getCoordinate(),Map.class);
        }
        map.put("coordinate",map1);
        map.put("approvalList",workReport.getWorkReportApprovas());
        map.put("reportBrowseList",workReport.getWorkReportBrowses());
        map.put("hasFiles", null != workReport.getFiles() && workReport.getFiles().size() > 0);

        // 格式化@人的字符串
        StringBuilder atNamesSB = new StringBuilder();
        String atNames = workReport.getAtNames();

        // 替换@人网名中有自己的部分
        if (workReport.getAtIds() != null && workReport.getAtIds().contains(currentUser)) {
            logger.debug("@有自己");
            int i = 0;
            String[] split = workReport.getAtIds().split(",");
            // 获取自己是第几位accountId
            while (i < split.length && !split[i].equals(currentUser)){
                i++;
            }

            String[] splitName = atNames.split(",");
            // Example: atIds "a,b,c", atNames "A,B,C" and viewer "b" give i = 1 and the text
            // "A，我，C".
            for (int j = 0; j < splitName.length; j++) {
                if (j == i) {
                    splitName[j] = "我";
                }
                if (j == 0) {
                    atNamesSB.append(splitName[j]);
                } else {
                    atNamesSB.append("，");
                    atNamesSB.append(splitName[j]);
                }
            }
            logger.debug("替换后值为:{}", atNamesSB.toString());


        } else {
            logger.debug("@没有自己的");
            // 替换为中文，号
            if (org.springframework.util.StringUtils.hasText(atNames)) {
                String comma = ",";
                if (atNames.contains(comma)) {
                    atNamesSB.append(atNames.replaceAll(comma, "，"));
                } else {
                    atNamesSB.append(atNames);
                }
            }
            logger.debug("替换后值为:{}", atNamesSB.toString());
        }
        map.put("atNames",atNamesSB.toString());

        map.put("files", FileServerUtil.getFileList(workReport.getFiles()));
        map.put("leftCount",workReport.getLeftCount());
        map.put("rightCount",workReport.getRightCount());

        logger.debug("ReportDetail 工作汇报详情<<<currentUser: 【{}】, params: 【{}】，" +
                " resp: 【{}】", currentUser, request.toJsonString(), JSON.toJSONString(map));
        return map;
    }
}
