/*
 * Returns one page of funding applications, using createTime as a cursor: the client sends 0 for
 * the first page and the last item's createTime for each page after it. The current user is
 * compared with the finance leader from AuthService, and the result of that comparison is the
 * first argument to the service.
 */
package pams.function.xatl.ruyihu.rpcMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import pams.function.xatl.ruyihu.bean.ApplyMoneyListNode;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;
import pams.function.xatl.ruyihu.service.AuthService;
import pams.function.xatl.ruyihu.service.IApplyMoneyService;

/**
 * 经费申请列表
 */
@Service
public class ApplyMoneyList extends AbstractLakeMobMethod {

    @Resource
    private IApplyMoneyService applyMoneyService;

    @Resource
    private AuthService authService;

    @Override
    protected Object execute0(String currentUser, SuperRequest request) throws Exception {
        // 首页为 0, 下一页是 dataList 中最后一项的createTime。
        long timestamp = request.needLong("timestamp", 0L);
        int pageSize = request.needInt("pageSize", 10);

        // 经费负责人id
        String finLeader = authService.getFinLeader();
        // A null or empty leader id is normalised to an empty string before the comparison below.
        if (StringUtils.isEmpty(finLeader)) {
            finLeader = "";
        }
        // 经费申请列表，多取一条用于判断是否还有下一页
        List<ApplyMoneyListNode> dataList = applyMoneyService.applyMoneyList(currentUser.equals(finLeader), currentUser, timestamp, pageSize + 1);
        Map<String, Object> root = new HashMap<>(8);
        boolean dataEnd = true;
        if (!CollectionUtils.isEmpty(dataList)) {
            // With 11 rows and pageSize 10, index 10 is removed, dataEnd becomes false, and the
            // cursor becomes the 10th row's createTime.
            if (dataList.size() > pageSize) {
                dataList.remove(pageSize);
                dataEnd = false;
            }
            // When the list is empty, no timestamp key is written and dataEnd stays true.
            root.put("timestamp", dataList.get(dataList.size() - 1).getCreateTime());
        }
        root.put("dataEnd", dataEnd);
        root.put("dataList", dataList);

        return root;
    }

}
