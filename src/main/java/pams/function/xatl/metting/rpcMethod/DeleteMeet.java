/*
 * Mobile RPC method that deletes meetings: it takes the ids parameter and the calling user, passes
 * both to the meeting service, and replies with resultStatus "1".
 */
package pams.function.xatl.metting.rpcMethod;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.metting.service.MeetingService;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;

@Service
public class DeleteMeet extends AbstractLakeMobMethod {

	@Resource
	private MeetingService meetingService;
	
	@Override
	protected Object execute0(String currentUser, SuperRequest request) throws Exception {
		//获取参数
		String ids = request.needText("ids");
		//执行删除
		meetingService.deletMeet(currentUser, ids);
		//封装返回结果
		Map<String, Object> resultData = new HashMap<String, Object>(8);
		// The map is built only after deletMeet returns; if the service throws, the exception
		// leaves execute0 instead.
		resultData.put("resultStatus", "1");		
		return resultData;
	}

}
