/*
 * Mobile RPC method that tells the client whether the calling user may view meetings, putting the
 * admin service's boolean into a map under hasPower.
 */
package pams.function.xatl.metting.rpcMethod;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.metting.service.MeetAdminService;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;

/** 
 * 获取当前登录用户是否有查看会议权限
 */
@Service
public class GetUserHasPower extends AbstractLakeMobMethod {

	@Resource
	private MeetAdminService meetAdminService;
	
	@Override
	protected Object execute0(String currentUser, SuperRequest request) throws Exception {
		//查看用户是否是管理员或管理员的指定成员
		boolean hasPower = meetAdminService.isUserHasPower(currentUser);
		//封装返回结果
		Map<String, Object> resultData = new HashMap<String, Object>(8);
		// The value is a boolean, not the "1" string status that the other methods return.
		resultData.put("hasPower", hasPower);		
		return resultData;
	}

}
