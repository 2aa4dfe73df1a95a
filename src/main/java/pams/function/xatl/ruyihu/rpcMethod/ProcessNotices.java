/*
 * Marks all of the current user's notices as processed in one call. It fetches the notice list
 * once, collects the ids of notices whose receiver is someone other than the caller, and then
 * calls processNotice for each of those ids with an empty comment. Notices received by the caller
 * are left untouched.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import pams.function.xatl.ruyihu.entity.NoticeEntity;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.NoticeService;
import pams.function.xatl.ruyihu.util.QuickJson;

/**
 * 一键已读消息
 */
@Service
public class ProcessNotices extends AbstractLakeMobMethod {

    @Resource
    private NoticeService noticeService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        // The list is requested starting at 0L with Integer.MAX_VALUE as the size argument, so one
        // fetch covers every matching notice instead of a single page.
        List<NoticeEntity> datas = this.noticeService.getTopNoticeList(currentUser, 0L, Integer.MAX_VALUE, "0");
        List<String> ids = Lists.newArrayList();
        if(!CollectionUtils.isEmpty(datas)){
            for(NoticeEntity one : datas){
                //如果receiverId是本人，应该是审批中，不能一键已读
                if(one.getReceiverId().equals(currentUser)){
                    continue;
                }
                ids.add(one.getNoticeId());
            }
        }

        if(!CollectionUtils.isEmpty(ids)){
            for(String id : ids){
                // Each id is processed in its own service call. If one call throws, the remaining
                // ids are skipped, and the ones already handled in this loop are not undone here.
                this.noticeService.processNotice(currentUser, id, "");
            }
        }

        return QuickJson.newObjectNode();
    }
}
