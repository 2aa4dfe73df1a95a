/*
 * Gathers the home-page badge counts for the current user into one JSON object. It makes six
 * separate count calls to the workflow, notice, announcement and flow-notice services. Each call
 * receives currentUser, and the two cursor-based counts are given timestamp 0 so they count from
 * the start.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.bean.LeaveApprovalParam;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.AnnouncementService;
import pams.function.xatl.ruyihu.service.IFlowNoticeService;
import pams.function.xatl.ruyihu.service.NoticeService;
import pams.function.xatl.ruyihu.service.workflow.LakeMobWorkflowService;

/**
 * 获取APP消息
 * 【登录成功后才能调用】
 */
@Service
public class GetHomePageInfo extends AbstractLakeMobMethod {


    @Resource
    private LakeMobWorkflowService lakeMobWorkflowService;

    @Resource
    private NoticeService noticeService;

    @Resource
    private AnnouncementService announcementService;

    @Resource
    private IFlowNoticeService flowNoticeService;


    @Override
    public Object execute0(String currentUser, SuperRequest request) {
        ObjectNode root = JsonNodeFactory.instance.objectNode();

        // The leave count takes a parameter object rather than plain arguments; userId and
        // timestamp 0 mirror the arguments given to the document count.
        LeaveApprovalParam leaveApprovalParam = new LeaveApprovalParam();
        leaveApprovalParam.setUserId(currentUser);
        leaveApprovalParam.setTimestamp(0L);

        // Both the document and leave counts use timestamp 0. The last two counts use the same
        // flowNoticeService call, differing only in the category key "apply_money" or
        // "business_trip".
        root.put("pendingDocumentCount", lakeMobWorkflowService.countTopPendingDocumentApprovalList(currentUser, 0L))
                .put("pendingNoticeCount", noticeService.getPendingNoticeCountByUser(currentUser))
                .put("pendingLeaveCount", lakeMobWorkflowService.countTopPendingLeaveApprovalList(leaveApprovalParam))
                .put("pendingAnnouncementCount", announcementService.countUnreadAnnouncement(currentUser))
                .put("pendingApplyMoneyCount", flowNoticeService.count(currentUser, "apply_money"))
                .put("pendingBusinessTripCount", flowNoticeService.count(currentUser, "business_trip"))
                ;

        return root;
    }


}
