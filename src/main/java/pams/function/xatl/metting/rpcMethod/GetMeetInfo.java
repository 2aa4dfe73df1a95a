/*
 * Mobile RPC method that looks up one meeting by its id for the calling user and returns the
 * service's MeetingBean as the reply.
 */
package pams.function.xatl.metting.rpcMethod;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.metting.service.MeetingService;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;

/** 
 * 获取一条会议信息(移动端)
 */
@Service
public class GetMeetInfo extends AbstractLakeMobMethod {

	@Resource
	private MeetingService meetingService;
	
	/**
	 * Unlike the edit and delete methods, the result is not wrapped in a resultStatus map.
	 */
	@Override
	protected Object execute0(String currentUser, SuperRequest request) throws Exception {
		//接收传入参数
		String id = request.needText("id");
		//执行查询
		return meetingService.getMeetInfo(id, currentUser);		
	}

}
