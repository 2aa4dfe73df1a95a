/*
 * Mobile RPC method that returns the service's department and person JSONArray for the calling
 * user, optionally tied to one meeting.
 */
package pams.function.xatl.metting.rpcMethod;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.metting.service.MeetingService;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;

/** 
 * 获取移动端组织机构信息
 */
@Service
public class GetOrgData extends AbstractLakeMobMethod {
	
	@Resource
	private MeetingService meetingService;
	
	/**
	 * meetId is read with a default of "", so the request may leave it out.
	 */
	@Override
	protected Object execute0(String currentUser, SuperRequest request) throws Exception {
		//传入参数，会议ID
		String meetId = request.needText("meetId", "");
		//执行移动端组织机构查询
		return meetingService.getAllDeptAndPersonForMobile(currentUser,meetId);
	}


}
