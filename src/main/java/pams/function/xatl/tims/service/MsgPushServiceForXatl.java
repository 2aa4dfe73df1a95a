/*
 * Declares the push message service: saving pushes from JSON for a current person, building PN
 * request JSON for an application, querying pushes, and sending application, terminal and tax
 * notices.
 */
package pams.function.xatl.tims.service;

import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.tims.bean.AppNoticeBean;
import com.ralvalor.pams.tims.bean.QueryForm;
import com.ralvalor.pams.tims.entity.MsgPush;

import java.util.List;
import java.util.Map;

import pams.function.xatl.tims.bean.TaxMessageBean;

/**
 * 消息推送接口类----XATL
 *
 */
public interface MsgPushServiceForXatl {
	// 保存消息推送
	void saveMsgPushFormBean(String msgPushJson, Person currentPerson);

	
	// 获取与PN交互的请求JSON
	String getPnRequestJson(String appId);

	MsgPush save(MsgPush mpOb);

	List<MsgPush> query(QueryForm form, Page page);

	// 发送新增应用通知
	void sendAddAppNotice(AppNoticeBean anb);
	
	// 发送更新应用通知
	void sendUpdateAppNotice(AppNoticeBean anb);
	
	// 发送删除终端信息通知
	void sendDelPhoneInfo(Map<String, String> phone);
	
	void sendTaxMessage(TaxMessageBean msg);
}
