/*
 * Mobile RPC method that pages through the calling user's meetings. It builds a QueryMeetBean and
 * a Page from isDraft, page and rows, then replies with total, dataList and a dataEnd flag. The
 * Page object is handed to getMeetList, and total and page count are read from it only after that
 * call.
 */
package pams.function.xatl.metting.rpcMethod;

import com.ralvalor.pams.common.util.Page;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import pams.function.xatl.metting.bean.MeetingBean;
import pams.function.xatl.metting.bean.QueryMeetBean;
import pams.function.xatl.metting.service.MeetingService;
import pams.function.xatl.ruyihu.jsonrpc.AbstractLakeMobMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;

/** 
 * 获取会议列表(移动端)
 */
@Service
public class GetMeetList extends AbstractLakeMobMethod {

	@Resource
	private MeetingService meetingService;
	
	@Override
	protected Object execute0(String currentUser, SuperRequest request) throws Exception {
		//获取参数
		QueryMeetBean queryMeetBean = new QueryMeetBean();
		//获取是否草稿
		int isDraft = request.needInt("isDraft");
		queryMeetBean.setIsDraft(isDraft);
		//获取当前页数
		int page = request.needInt("page");
		queryMeetBean.setPage(page);
		//获取每页显示数据条数
		int rows = request.needInt("rows");
		queryMeetBean.setRows(rows);
		//赋值当前用户ID
		queryMeetBean.setUserId(currentUser);
		//先封装分页数据
		Page pageParam = new Page(queryMeetBean.getPage(), queryMeetBean.getRows());
		//传入条件和分页数据,执行查询
		List<MeetingBean> list = meetingService.getMeetList(queryMeetBean, pageParam);
		//封装返回结果
		Map<String, Object> resultData = new HashMap<String, Object>(8);
		//设置总条数
		resultData.put("total", pageParam.getTotal());
		//设置列表
		resultData.put("dataList", list);
		//设置是否是最后一页
		boolean dataEnd = true;
		// dataEnd is true when page is 0, when page equals the page count, or when this page came
		// back empty. For example, page 3 of 3 gives true, while page 2 of 3 with rows gives
		// false, so the client keeps loading.
		if(pageParam.getPage() == 0 || pageParam.getPage() == pageParam.getPageCount() || list.size() == 0) {
			dataEnd = true;
		} else {
			dataEnd = false;
		}
		resultData.put("dataEnd", dataEnd);
		return resultData;
	}

}
