/*
 * Pages through announcements, optionally filtered by title, and marks each one as read or unread
 * for the caller. The timestamp parameter acts as a zero-based page index: it becomes a page
 * number, is clamped to the pages that exist, and that page number is returned as the next
 * timestamp. Read state comes from one reading-log query for the whole page, turned into a set of
 * content ids.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.Lists;
import com.ralvalor.pams.common.util.Page;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.entity.AnnouncementEntity;
import pams.function.xatl.ruyihu.entity.ReadingLogEntity;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.AnnouncementService;
import pams.function.xatl.ruyihu.service.ReadingLogService;
import pams.function.xatl.ruyihu.util.QuickJson;

@Service
public class GetAnnouncementList extends AbstractLakeMobMethod {

    @Resource
    private AnnouncementService announcementService;
    @Resource
    private ReadingLogService readingLogService;


    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {

        // An absent title defaults to empty and is passed to both the count and the page query.
        String title = request.needText("title", "");

        long timestamp = request.needLong("timestamp", 0L);
        int pageSize = request.needInt("pageSize", 10);

        // Example: total 23 and pageSize 10 give totalPage 3. Timestamp 0 gives page 1 and dataEnd
        // false, and the returned timestamp 1 yields page 2 next time. Timestamp 2 gives page 3
        // and dataEnd true, and a timestamp past the end is clamped to the last page.
        int page = (int) (timestamp + 1);
        int total = announcementService.countAnnouncement(title);
        // Ceiling division: a partial last page counts as a whole page.
        int totalPage = total /pageSize + (total%pageSize==0?0:1);
        if (page < 1) {
            page = 1;
        }
        // With no matching announcements totalPage is 0, so page is raised to 1 and then lowered
        // to 0, and dataEnd is true.
        if (page>totalPage){
            page = totalPage;
        }
        boolean dataEnd = page == totalPage;
        List<AnnouncementEntity> datas = announcementService.getTopAnnouncementList(currentUser, title, new Page(page, pageSize));

        ObjectNode root = QuickJson.newObjectNode();
        ArrayNode dataList = QuickJson.newArrayNode();

        // One lookup covers all ids of the page instead of one query per announcement.
        List<ReadingLogEntity> readingLogList = readingLogService.findReadingLog(currentUser, toIds(datas));
        Set<String> readAnnouncementSet = toAnnouncementSet(readingLogList);

        for (AnnouncementEntity one : datas) {
            ObjectNode tmp = QuickJson.newObjectNode()
                    .put("id", one.getId())
                    .put("title", one.getTitle())
                    .put("department", one.getDepartment())
                    .put("publishTime", DateFormatUtils.format(one.getPublishTime(), "yyyy/MM/dd"))
                    .put("createTime", DateFormatUtils.format(one.getCreateTime(), "yyyy/MM/dd"))
                    .put("read", readAnnouncementSet.contains(one.getId()));
            dataList.add(tmp);
        }

        // Returning the page number lets the client pass it back as timestamp to get the following
        // page.
        root.put("timestamp", page);
        root.put("dataEnd", dataEnd);
        root.put("dataList", dataList);
        return root;
    }

    /**
     * Builds the set of content ids that have a reading record, so the loop can check read state
     * per announcement without scanning the list.
     */
    private Set<String> toAnnouncementSet(List<ReadingLogEntity> readingLogList) {
        HashSet<String> strings = new HashSet<>(readingLogList.size());
        if (readingLogList != null) {
            for (ReadingLogEntity one : readingLogList) {
                strings.add(one.getContentId());
            }
        }
        return strings;
    }

    /**
     * Collects the page's announcement ids in page order for the reading-log query.
     */
    private List<String> toIds(List<AnnouncementEntity> datas) {
        ArrayList<String> rst = Lists.newArrayList();
        for (AnnouncementEntity one : datas) {
            rst.add(one.getId());
        }
        return rst;
    }
}
