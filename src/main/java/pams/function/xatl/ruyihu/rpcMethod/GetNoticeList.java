/*
 * Lists the current user's document notices one page at a time, optionally filtered by processed
 * state. It fetches one page and a total count from NoticeService with the same user, timestamp
 * and status. Each notice is rendered with starter and receiver names, and the last row's creation
 * time is returned as the cursor for the next call.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.Iterables;
import com.ralvalor.pams.bims.service.UserManageService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.entity.NoticeEntity;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.NoticeService;
import pams.function.xatl.ruyihu.util.LakeMobUtils;

/**
 * 公文通知列表接口
 * <p>
 */
@Service
public class GetNoticeList extends AbstractLakeMobMethod {

    @Resource
    private NoticeService noticeService;
    @Resource
    private UserManageService userManageService;

    @Override
    public Object execute0(String currentUser, SuperRequest request) {
        String pending = request.needText("pending", "");
        long timestamp = request.needLong("timestamp", 0L);
        int pageSize = request.needInt("pageSize", 10);

        // A blank or missing pending leaves status null, which is no filter. pending that isTrue
        // accepts maps to "0", and any other text maps to "1"; for example, pending "false" gives
        // "1".
        String status = null;//通知处理状态
        if (StringUtils.hasText(pending)) {
            if (LakeMobUtils.isTrue(pending)) {
                status = "0";
            } else {
                status = "1";
            }
        }

        List<NoticeEntity> datas = noticeService.getTopNoticeList(currentUser, timestamp, pageSize, status);
        int count = noticeService.countNoticeList(currentUser, timestamp, status);

        // dataEnd is true when the count is no larger than the rows fetched, so the client stops
        // paging.
        boolean dataEnd = count <= datas.size();

        //构造返回参数
        ObjectNode root = JsonNodeFactory.instance.objectNode();
        ArrayNode dataList = JsonNodeFactory.instance.arrayNode();

        for (NoticeEntity one : datas) {
            ObjectNode tmp = JsonNodeFactory.instance.objectNode()
                    .put("noticeId", one.getNoticeId())
                    .put("processed", LakeMobUtils.isTrue(one.getProcessStatus()))
                    .put("documentId", one.getDocumentId())
                    .put("starterId", one.getStarterId())
                    .put("starterName", userManageService.queryPersonById(one.getStarterId()).getName())
                    .put("opType", one.getNoticeType())
                    .put("receiverId", one.getReceiverId())
                    .put("title", one.getDocumentTitle())
                    .put("createTime", DateFormatUtils.format(one.getCreateTime(), "yyyy/MM/dd HH:mm:ss"));
            // The current user is shown as "我" without a name lookup; equals is called on
            // receiverId, so every row needs one.
            if (one.getReceiverId().equals(currentUser)) {
                tmp.put("receiverName", "我");
            } else {
                tmp.put("receiverName", userManageService.queryPersonById(one.getReceiverId()).getName());
            }
            dataList.add(tmp);
        }
        root.put("dataEnd", dataEnd);
        // The cursor is the last row's creation time in milliseconds. An empty page returns 0, the
        // same value as the default request timestamp.
        NoticeEntity last = Iterables.getLast(datas, null);
        if (last != null) {
            root.put("timestamp", last.getCreateTime().getTime());
        } else {
            root.put("timestamp", 0);
        }
        root.put("dataList", dataList);
        return root;
    }
}
