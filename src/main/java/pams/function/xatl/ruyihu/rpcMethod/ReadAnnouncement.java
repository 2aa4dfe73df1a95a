/*
 * Records that the current user has read the announcement named by announcementId. The work is
 * passed to AnnouncementService.readAnnouncement, and the reply is an empty JSON object.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.AnnouncementService;
import pams.function.xatl.ruyihu.service.ReadingLogService;
import pams.function.xatl.ruyihu.util.QuickJson;

/**
 * 阅读公告
 */
@Service
public class ReadAnnouncement extends AbstractLakeMobMethod {

    @Resource
    private AnnouncementService announcementService;
    @Resource
    private ReadingLogService readingLogService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        final String announcementId = request.needText("announcementId");
        this.announcementService.readAnnouncement(currentUser, announcementId);
        // The reply carries no data; the client learns of success only because no exception was
        // thrown.
        return QuickJson.newObjectNode();
    }
}
