/*
 * Returns one page of documents in the current user's approval scope, with optional filters and
 * cursor paging. Request filters are read with empty-string defaults, the status code is mapped to
 * a stored approval status, and a non-blank type is checked against DOCUMENT_TYPE_MAP. The service
 * is then asked for the page and for the total under the same filters. The response holds dataEnd,
 * the cursor for the next call and the page rows.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.Iterables;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.entity.DocumentEntity;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.DocumentService;
import pams.function.xatl.ruyihu.util.AbstractMyAssert;
import pams.function.xatl.ruyihu.util.LakeMobUtils;

@Service
public class GetDocumentListWithApproval extends AbstractLakeMobMethod {

    @Resource
    private DocumentService documentService;


    @Override
    public Object execute0(String currentUser, SuperRequest request) {

        // Every filter is optional, and an absent value becomes "".
        String titleLike = request.needText("titleLike", "");
        String statusVal = request.needText("status", "");
        String type = request.needText("type", "");
        String shortNameLike = request.needText("shortNameLike", "");
        String beginDate = request.needText("beginDate", "");
        String endDate = request.needText("endDate", "");
        // A timestamp of 0 requests the first page; pageSize defaults to 10 rows.
        long timestamp = request.needLong("timestamp", 0L);
        int pageSize = request.needInt("pageSize", 10);

        // Only "1" and "2" map to a status. Any other value, including "", leaves status null for
        // the queries.
        String status = null;
        if ("1".equals(statusVal)) {
            status = "doc_status_ing";
        } else if ("2".equals(statusVal)) {
            status = "doc_status_done";
        }

        Date begin = LakeMobUtils.parseDate(beginDate);
        Date end = LakeMobUtils.parseDate(endDate);
        // The type check runs only for a non-blank type, and the value must be a key of
        // DOCUMENT_TYPE_MAP.
        if (StringUtils.hasText(type)) {
            AbstractMyAssert.isTrue(LakeMobUtils.DOCUMENT_TYPE_MAP.containsKey(type), "type值不正确");
        }

        List<DocumentEntity> datas = documentService.getTopDocumentListWithApproval(currentUser, timestamp, pageSize,
                titleLike, status, type,
                shortNameLike, begin, end
        );

        // The count takes the same cursor and filters as the page query but no pageSize.
        int count = documentService.countDocumentListWithApproval(currentUser, timestamp, titleLike, status, type,
                shortNameLike, begin, end
        );
        // With count 25 and pageSize 10, 10 rows come back and dataEnd is false. With count 7, 7
        // rows come back and dataEnd is true.
        boolean dataEnd = count <= datas.size();

        ObjectNode root = JsonNodeFactory.instance.objectNode();
        ArrayNode dataList = JsonNodeFactory.instance.arrayNode();

        for (DocumentEntity one : datas) {
            dataList.add(JsonNodeFactory.instance.objectNode()
                    .put("documentId", one.getDocumentId())
                    .put("type", one.getDocumentType())
                    .put("typeDesc", LakeMobUtils.DOCUMENT_TYPE_MAP.get(one.getDocumentType()))
                    .put("title", one.getDocumentTitle())
                    .put("issueDate", DateFormatUtils.format(one.getIssueDate(), "yyyy/MM/dd"))
                    .put("workflowDone", "doc_status_done".equals(one.getApprovalStatus()))
            );
        }


        root.put("dataEnd", dataEnd);

        // 上一轮最后的时间戳
        DocumentEntity last = Iterables.getLast(datas, null);
        if (last != null) {
            // The next cursor is the last row's createTime in epoch millis, which the client sends
            // back as timestamp. An empty page yields 0.
            root.put("timestamp", last.getCreateTime().getTime());
        } else {
            root.put("timestamp", 0);
        }
        root.put("dataList", dataList);

        return root;
    }

}
