/*
 * Serves the regulations list one page at a time, searchable by title. The page and the total
 * count come from RegulationService with the same title filter and timestamp. Each row carries a
 * download URL resolved through FastDFSClientService, and the last row's creation time becomes the
 * next cursor.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.Iterables;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.entity.RegulationEntity;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.service.RegulationService;
import pams.function.xatl.ruyihu.util.QuickJson;

/**
 * 规章制度列表接口
 * <p>
 */
@Service
public class GetRegulationList extends AbstractLakeMobMethod {

    @Resource
    private RegulationService regulationService;
    @Resource
    private FastDFSClientService fastDFSClientService;

    @Override
    public Object execute0(String currentUser, SuperRequest request) {
        // title defaults to "" and is passed on as the title match.
        String titleLike = request.needText("title", "");
        long timestamp = request.needLong("timestamp", 0L);
        int pageSize = request.needInt("pageSize", 10);

        List<RegulationEntity> datas = regulationService.getTopRegulationList(titleLike, timestamp, pageSize);
        // dataEnd compares a separate count query with the page size returned: count 3 with 3 rows
        // gives true.
        boolean dataEnd = regulationService.countRegulation(titleLike, timestamp) <= datas.size();

        //构造返回参数
        ObjectNode root = QuickJson.newObjectNode();
        ArrayNode dataList = QuickJson.newArrayNode();

        for (RegulationEntity one : datas) {
            // createTime is shown as a date only (yyyy/MM/dd), while the cursor below keeps full
            // milliseconds.
            dataList.add(QuickJson.newObjectNode()
                    .put("id", one.getRegulationId())
                    .put("title", one.getRegulationTitle())
                    .put("fileName", one.getFileName())
                    .put("fileSize", one.getFileSize())
                    .put("createTime", DateFormatUtils.format(one.getCreateTime(), "yyyy/MM/dd"))
                    .put("downloadUrl", fastDFSClientService.getRealDownloadUrl(one.getDownloadUrl())));
        }

        // The cursor is the last row's creation time, or 0 when the page is empty.
        RegulationEntity last = Iterables.getLast(datas, null);
        if (last != null) {
            root.put("timestamp", last.getCreateTime().getTime());
        } else {
            root.put("timestamp", 0);
        }
        root.put("dataEnd", dataEnd);
        root.put("dataList", dataList);
        return root;
    }
}
