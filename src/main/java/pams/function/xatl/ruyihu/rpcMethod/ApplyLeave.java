/*
 * Accepts a leave request. It reads and checks the leave type, dates, half-day markers, day count
 * and reason, uploads any referenced temporary attachments to FastDFS, and submits everything
 * through LeaveService. The new leave id is then marked in a static map on
 * BusinessTripServiceImpl. Only LakeMobException is caught and logged, and the method then returns
 * whatever the result map holds at that point; other exceptions from the request, attachment or
 * upload calls propagate.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.google.common.collect.Lists;
import com.ralvalor.pams.rptms.bean.QueryReportTemplateBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.bean.ApplyLeaveInfo;
import pams.function.xatl.ruyihu.bean.FastFileInfo;
import pams.function.xatl.ruyihu.entity.AttachmentEntity;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.AttachmentService;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.service.LeaveService;
import pams.function.xatl.ruyihu.service.impl.BusinessTripServiceImpl;
import pams.function.xatl.ruyihu.util.LakeMobException;

@Service
public class ApplyLeave extends AbstractLakeMobMethod {

	@Resource
	private LeaveService leaveService;

	@Resource
	private AttachmentService attachmentService;

	@Resource
	private FastDFSClientService fastDFSClientService;

	@Override
	protected Object execute0(String currentUser, SuperRequest request) {
		HashMap<String, Object> result = new HashMap<>(8);
		try {
			// 假条申请类型
			String type = request.needText("type");
			// 假条开始时间
			String beginDate = request.needText("beginDate");
			// 开始时间上午下午标识
			int beginHalfDay = request.needInt("beginHalfDay");
			// 假条结束时间
			String endDate = request.needText("endTime", "");
			// The end date may arrive under either endTime or endDate, and endTime wins when it
			// has text; StringUtils.hasText also rejects values made only of whitespace.
			if (!StringUtils.hasText(endDate)) {
				endDate = request.needText("endDate", "");
			}
			if (!StringUtils.hasText(endDate)) {
				// This case reports the failure in the result map before throwing.
				String msg = "endTime endDate 至少有一个不为空";
				result.put("isSuccess", false);
				result.put("msg", msg);
				throw new LakeMobException(msg);
			}
			// 请假时长是否超过60天
			int queryMaxInterval = 60;
			float dayCount = request.needFloat("dayCount");
			// The comparison is done on a float, so 60 passes and 60.5 is rejected; the day count
			// is taken from the client, not computed from the dates here.
			if (dayCount > queryMaxInterval) {
				String msg = "请假时间不能超过" + queryMaxInterval + "天";
				result.put("isSuccess", false);
				result.put("msg", msg);
				throw new LakeMobException(msg);
			}
			// 结束时间上午下午标识
			int endHalfDay = request.needInt("endHalfDay");
			// 请假事由
			String reason = request.needText("reason");
			// 请假事由最大长度
			int maxLen = 120;
			// A reason longer than 120 chars, such as one of 121, is rejected; unlike the fields
			// after it, reason has no default.
			if (reason.length() > maxLen) {
				String msg = "请假原因太长";
				result.put("isSuccess", false);
				result.put("msg", msg);
				throw new LakeMobException(msg);
			}
			// 入司时间
			String joinDate = request.needText("joinDate", "");
			// 主任
			String cellLeaderId = request.needText("cellLeaderId", "");
			// 审批人
			List<String> workflowPersonList = request.needList("workflowPersonList", String.class);
			// 附件id
			List<String> attachmentList = request.needList("attachmentList", String.class);

			ApplyLeaveInfo info = new ApplyLeaveInfo();
			info.setUserId(currentUser);
			info.setType(type);
			info.setBeginDate(beginDate);
			info.setBeginHalfDay(beginHalfDay);
			info.setEndTime(endDate);
			info.setEndHalfDay(endHalfDay);
			info.setDayCount(dayCount);
			info.setReason(reason);
			info.setJoinDate(joinDate);
			info.setCellLeaderId(cellLeaderId);
			info.setWorkflowPersonList(workflowPersonList);

			List<AttachmentEntity> attachmentEntities = Lists.newArrayList();
			// Each id is resolved with getUnuseAttachment for the leave kind, and ids that return
			// null are skipped without error, so the saved list can be shorter than the one in the
			// request.
			if (!CollectionUtils.isEmpty(attachmentList)) {
				File parent = new File(QueryReportTemplateBean.ROOT_PATH, "tmpAttacheDir");
				for (String one : attachmentList) {
					AttachmentEntity att = attachmentService.getUnuseAttachment(one, "leave");
					if (att != null) {
						// The stored attachment URL is read as a file name under tmpAttacheDir in
						// the report template root path, and the file is uploaded under its
						// attachment name.
						FastFileInfo fastFileInfo = fastDFSClientService.uploadFile(
								new File(parent, att.getAttachmentUrl()),
								att.getAttachmentName());
						// The URL on the entity is replaced with the FastDFS file id before
						// saving, so the entities handed to applyLeave point at the uploaded copy.
						att.setAttachmentUrl(fastFileInfo.getFileId());
						attachmentEntities.add(att);
					}
				}
			}
			String leaveId = leaveService.applyLeave(info, attachmentEntities);
			// This is set only after applyLeave has returned an id, and the static map is shared
			// with BusinessTripServiceImpl across requests.
			BusinessTripServiceImpl.leaveApplyListNewStatusMap.put(leaveId, true);
			result.put("isSuccess", true);
			result.put("msg", "");
		} catch (LakeMobException e) {
			logger.error("请假申请出错 {}", e);
		}
		return result;
	}

}
