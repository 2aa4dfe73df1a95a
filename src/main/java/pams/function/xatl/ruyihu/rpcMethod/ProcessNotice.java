/*
 * Marks one notice as processed for the current user, with an optional comment, through
 * NoticeService, and replies with an empty JSON object.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.NoticeService;
import pams.function.xatl.ruyihu.util.QuickJson;

@Service
public class ProcessNotice extends AbstractLakeMobMethod {

    @Resource
    private NoticeService noticeService;

    @Override
    public Object execute0(String currentUser, SuperRequest request) {
        final String noticeId = request.needText("noticeId");
        // The extra argument makes the comment optional, unlike noticeId, which is read with a
        // single argument.
        final String comment = request.needText("comment", "");
        this.noticeService.processNotice(currentUser, noticeId, comment);
        return QuickJson.newObjectNode();
    }
}
