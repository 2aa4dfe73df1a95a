/*
 * Mobile RPC method that saves a meeting. It copies the request's fields into a MeetingInputBean,
 * stamps the current user as both owner and creator, and hands the bean to addMeet, which the
 * service documents as covering both new and existing meetings. The reply is a map with
 * resultStatus "1" once the save returns.
 */
package pams.function.xatl.metting.rpcMethod;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.metting.bean.MeetingInputBean;
import pams.function.xatl.metting.service.MeetingService;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;

/** 
 * 编辑或保存会议信息 
 */
@Service
public class EditMeet extends AbstractLakeMobMethod {

	@Resource
	private MeetingService meetingService;
	
	@Override
	protected Object execute0(String currentUser, SuperRequest request) throws Exception {
		//获取参数
		MeetingInputBean inputBean = new MeetingInputBean();
		//获取当前用户ID
		String userId = currentUser;
		// The same current-user id is later set as creator, so the request cannot name a different
		// creator.
		inputBean.setUserId(userId);
		//获取id
		String id = request.needText("id", "");
		inputBean.setId(id);
		//获取标题
		String title = request.needText("title", "");
		inputBean.setTitle(title);
		//获取开始时间
		String startTimeStr = request.needText("startTimeStr", "");
		inputBean.setStartTimeStr(startTimeStr);
		//获取结束时间
		String endTimeStr = request.needText("endTimeStr", "");
		inputBean.setEndTimeStr(endTimeStr);
		//获取重要程度
		int isImportant = request.needInt("isImportant", 0);
		// Each read passes a default as its second argument: "" for the text fields and 0 for
		// isImportant and pubStatus.
		inputBean.setIsImportant(isImportant);
		//获取地点
		String place = request.needText("place", "");
		inputBean.setPlace(place);
		//获取内容
		String content = request.needText("content", "");
		inputBean.setContent(content);
		//获取参会人员
		String members = request.needText("members", "");
		inputBean.setMembers(members);
		//获取会议状态
		int pubStatus = request.needInt("pubStatus", 0);
		inputBean.setPubStatus(pubStatus);
		//设置创建者
		inputBean.setCreator(userId);
		//执行保存或更新
		meetingService.addMeet(inputBean);
		//封装返回结果
		Map<String, Object> resultData = new HashMap<String, Object>(8);
		resultData.put("resultStatus", "1");		
		return resultData;
	}

}
