/*
 * Handles the call that follows or unfollows another account for the current user: the client
 * sends the current follow state and the target id, the method deletes or saves an AccountFollow
 * record through the follow service, and it replies with the new state.
 */
package pams.function.xatl.workreport.rpcMethod;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.workreport.bean.AccountFollow;
import pams.function.xatl.workreport.service.IAccountFollowService;

@Service
public class UpdateFollow extends AbstractLakeMobMethod {

    @Autowired
    private IAccountFollowService accountFollowService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {


        logger.debug("UpdateFollow 关注/取消关注(汇报批注)>>>currentUser: 【{}】, params: 【{}】", currentUser, request.toJsonString());

        // isFollow is the state the client currently shows, so true means the follow relation
        // exists and is removed, and false means it is created.
        Boolean isFollow = request.needBool("isFollow");
        String followAccountId = request.needText("id");

        if (isFollow) {
            //为true则取消关注
            //取消关注
            accountFollowService.del(currentUser, followAccountId);
        } else {
            //false则添加关注

            AccountFollow accountFollow = new AccountFollow();
            accountFollow.setAccountId(currentUser);
            accountFollow.setFollowAccountId(followAccountId);
            accountFollow.setCreateTime(System.currentTimeMillis());
            accountFollow.setModifyTime(System.currentTimeMillis());

            accountFollow.setCompanyId("");
            accountFollowService.save(accountFollow);
        }


        Map<String, Object> map = new HashMap<>(8);

        // The reply carries the flipped flag, e.g. isFollow=true in gives isFollow=false out after
        // the delete.
        map.put("isFollow", !isFollow);

        logger.debug("UpdateFollow 关注/取消关注(汇报批注)<<<currentUser: 【{}】, params: 【{}】, resp: 【{}】", currentUser, request.toJsonString(), JSON.toJSONString(map));
        return map;
    }


}
