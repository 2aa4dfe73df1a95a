/*
 * Stores, lists and sends push messages. Recipients come from comma-separated person and
 * department ids, resolved through the DAO. They end up either as stored MsgPush rows or as device
 * ids joined into a comma-separated list of MD5 hashes; the msgpush_receive_type setting decides
 * whether those ids are IMEI ("0", the default) or ICCID ("1"). Each sending method builds a map
 * from config values (sender app id, cache and single flags), turns it into JSON, URL-encodes it
 * and posts it to msgpush_url.
 */
package pams.function.xatl.tims.service.impl;

import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.util.MD5;
import com.ralvalor.pams.common.util.MD5Util;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.common.util.Util;
import com.ralvalor.pams.sso.util.HttpRequestUtil;
import com.ralvalor.pams.syms.entity.CommonCode;
import com.ralvalor.pams.syms.service.CommonCodeService;
import com.ralvalor.pams.syms.service.SystemConfigPbService;
import com.ralvalor.pams.tims.bean.AppNoticeBean;
import com.ralvalor.pams.tims.bean.MsgPushFormBean;
import com.ralvalor.pams.tims.bean.PnRequestBean;
import com.ralvalor.pams.tims.bean.PnResult;
import com.ralvalor.pams.tims.bean.QueryForm;
import com.ralvalor.pams.tims.entity.MsgPush;
import com.ralvalor.pams.tims.service.impl.MsgPushServiceImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.tims.bean.TaxMessageBean;
import pams.function.xatl.tims.dao.MsgPushDaoForXatl;
import pams.function.xatl.tims.service.MsgPushServiceForXatl;

@Service
public class MsgPushServiceImplForXatl implements MsgPushServiceForXatl{
	/**
	 * Log lines are written under MsgPushServiceImpl's logger name, not this class's.
	 */
	private static final Logger log = LoggerFactory.getLogger(MsgPushServiceImpl.class);
	@Autowired 
	private MsgPushDaoForXatl msgPushDao;
	@Autowired
	private CommonCodeService commonCodeService;
	@Autowired
	private SystemConfigPbService systemConfigService;
	
	
	@Override
	public MsgPush save(MsgPush msgPush) {
		return msgPushDao.save(msgPush);
	}


@Override
public List<MsgPush> query(QueryForm form, Page page) {
	List<MsgPush> list = msgPushDao.query(form, page);
	for(MsgPush msgPush : list){
		CommonCode commonCode = commonCodeService.getByCode(msgPush.getAppId(), "pn_appId");
		if(commonCode != null){
			msgPush.setAppName(commonCode.getName());
		}
	}
	return list;
}


@Override
@Transactional(rollbackFor=Exception.class)
public void saveMsgPushFormBean(String formBean,Person sender) {
	MsgPushFormBean msgPushForm=null;
	try {
		// A parse failure becomes a RuntimeException with the parse error as its cause.
		msgPushForm = (MsgPushFormBean) Util.readValue(formBean,MsgPushFormBean.class);
	} catch (Exception e) {
		throw new RuntimeException("保单格式有误",e);
	}

	// One timestamp is taken before the loop, so every row saved by this call has the same send
	// date.
	Date sendDate = new Date();
	// A set is used so that a person named directly and also found through a department gets only
	// one row.
	Set<String> personIdSet = new HashSet<String>();
	if(StringUtils.isNotBlank(msgPushForm.getToId())) {
		String[] receiverArr = msgPushForm.getToId().split(",");
		for(String personId : receiverArr) {
			personIdSet.add(personId);
		}
	}
	if(StringUtils.isNotBlank(msgPushForm.getToDepId())) {
		String[] receiverDepIdArr = msgPushForm.getToDepId().split(",");
		for(String depId : receiverDepIdArr) {
			// Each department id costs one DAO query, and its members are merged into the same
			// set.
			List<String> depPersonId = msgPushDao.queryToPersonIdByDepId(depId);
			personIdSet.addAll(depPersonId);
		}
	}
	// One MsgPush is saved per distinct receiver. The method is transactional with rollback on any
	// exception, so a failed save undoes the rows already saved by this call.
	for(String reveiverId : personIdSet) {
		MsgPush msgPush = new MsgPush();
		msgPush.setAppId(msgPushForm.getFrom());
		msgPush.setTitle(msgPushForm.getTitle());
		try {
			// The message source is URL-decoded as UTF-8. If the charset is rejected, the raw text
			// is stored instead.
			msgPush.setMessage(URLDecoder.decode(msgPushForm.getMessageSource(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			log.error("消息装换异常：" + e.getMessage(), e);
			msgPush.setMessage(msgPushForm.getMessageSource());
		}
		msgPush.setCache(msgPushForm.getCache());
		msgPush.setSenddate(sendDate);
		msgPush.setSender(sender);
		msgPush.setSingle(msgPushForm.getSingle());
		Person receiver = new Person();
		receiver.setId(reveiverId);
		msgPush.setReceiver(receiver);	
		
		msgPushDao.save(msgPush);
	}
}

@Override
public String getPnRequestJson(String formBean) {
	MsgPushFormBean msgPushForm=null;
	try {
		msgPushForm = (MsgPushFormBean) Util.readValue(formBean,MsgPushFormBean.class);
	} catch (Exception e) {
		throw new RuntimeException("保单格式有误",e);
	}
	PnRequestBean pr = new PnRequestBean();
	// Copies every matching form property into the request. The "to" field is replaced further
	// down with the hashed device list.
	BeanUtils.copyProperties(msgPushForm,pr);
	Set<String> imeiSet = new HashSet<String>();
	// Any setting other than "0" or "1" matches neither branch below, so no ids are gathered and
	// "to" ends up as an empty string.
	String pushReceiveType = systemConfigService.getValueByCode("msgpush_receive_type");
	if(StringUtils.isBlank(pushReceiveType)) {
		//默认IMEI
		pushReceiveType = "0";
	}
	if(StringUtils.isNotBlank(msgPushForm.getToId())) {
		String[] pIdArr = msgPushForm.getToId().split(",");
		for(String pId : pIdArr) {//增加人员IMEI
			// For each person, only the query for the configured id kind runs.
			if("0".equals(pushReceiveType)){
				List<String> personImeiList = msgPushDao.queryToPersonImeiByPersonId(pId);
				imeiSet.addAll(personImeiList);	
			}
			if("1".equals(pushReceiveType)) {
				List<String> personIccid = msgPushDao.queryToPersonICCIDByPersonId(pId);
				imeiSet.addAll(personIccid);
			}
		}
	}
	if(StringUtils.isNotBlank(msgPushForm.getToDepId())) {
		String[] receiverDepIdArr = msgPushForm.getToDepId().split(",");
		for(String depId : receiverDepIdArr) {
			//IMEI
			if("0".equals(pushReceiveType)) {
				List<String> depPersonImei = msgPushDao.queryToPersonImeiByDepId(depId);
				imeiSet.addAll(depPersonImei);
			}
			//ICCID
			if("1".equals(pushReceiveType)) {
				List<String> depPersonIccid = msgPushDao.queryToPersonICCIDByDepId(depId);
				imeiSet.addAll(depPersonIccid);
			}
		}
	}
	
	//拼接imei，需要md5运算
	StringBuffer sb = new StringBuffer();
	for(String imei:imeiSet){
		// Shorter ids get five zeros appended and are cut to 15 characters. For example, the
		// 12-character "123456789012" becomes "123456789012000", so three zeros are kept.
		if(imei.length()<15){
			//不足15位，最后根据位数情况拼接0，不能改变imei有效值
			imei = (imei+"00000").substring(0, 15);
		}
		// Hashes are lowercased after the null check and joined with commas.
		imei = MD5Util.MD5(imei);
		if(imei!=null){
			//转小写
			imei = imei.toLowerCase();
		}
		sb.append(imei).append(",");
	}
	String imeiAll = sb.toString();
	// Drops the trailing comma. If the list is empty, it stays an empty string.
	if(imeiAll.length()>0){
		imeiAll = imeiAll.substring(0, imeiAll.length()-1);
	}
	pr.setTo(imeiAll);
	String rqJson = Util.toJsonStr(pr);
	return rqJson;
}


/**
 * 调用pn推送应用新增/升级通知
 */
public void sendAppNotice(AppNoticeBean appNotice, String type){
	String pushReceiveType = systemConfigService.getValueByCode("msgpush_receive_type");
	if(StringUtils.isBlank(pushReceiveType)) {
		//默认IMEI
		pushReceiveType = "0";
	}
	
	
	// Chosen by the same receive-type setting as getPnRequestJson, but the ids come from the app's
	// users, not from a form.
	List<String> imeiList = null;
	//查找用户IMEI
	if("0".equals(pushReceiveType)){
		imeiList = msgPushDao.queryAppUserImei(appNotice.getAppId());
	}
	//查找ICCID
	if("1".equals(pushReceiveType)){
		imeiList = msgPushDao.queryAppUserICCID(appNotice.getAppId());
	}
	
	//MD5处理
	StringBuffer toImei = new StringBuffer();
	for(String imei:imeiList){
		// Same padding and lowercase MD5 hashing as in getPnRequestJson, but without removing
		// duplicates first.
		if(imei.length()<15){
			//不足15位，最后根据位数情况拼接0，不能改变imei有效值
			imei = (imei+"00000").substring(0, 15);
		}
		imei = MD5Util.MD5(imei);
		if(imei!=null){
			//转小写
			imei = imei.toLowerCase();
		}
		toImei.append(imei).append(",");
	}
	String toImeiStr = toImei.toString();
	if(toImeiStr.length()>0){
		toImeiStr = toImeiStr.substring(0, toImei.length()-1);
	}
	
	String appid = systemConfigService.getValueByCode("msgpush_mdp_appid");
	String cache = systemConfigService.getValueByCode("msgpush_cache");
	String single = systemConfigService.getValueByCode("msgpush_single");
	String title = null;
	// Type "1" gets a fixed title. Type "2" ends with app name plus version, with a missing
	// version treated as "". For example, app "Mail" and version "2.1" give
	// "Mail2.1已经发布，请及时在应用中心查看". Any other type leaves the title null.
	if("1".equals(type)){
		title = "应用中心有新的应用到来";
	}else if("2".equals(type)){
		title = "应用中心存在可更新应用";
		String version = appNotice.getVersion();
		version=version!=null?version:"";
		title = appNotice.getAppName()+version+"已经发布，请及时在应用中心查看";
	}
	
	Map<String,String> msgMap = new HashMap<String, String>(8);//消息
	Map<String,Object> nrMap = new HashMap<String, Object>(8);//消息内容
	// The body is {type, msgDetail{appId, appName, packageName}}.
	Map<String,Object> msgDetail = new HashMap<String, Object>(8);//消息内容
	
	msgMap.put("to", toImeiStr);//接收方imei
	msgMap.put("from", appid);//发送方appId
	msgMap.put("cache", cache);//是否缓存
	msgMap.put("single", single);//是否是单播消息
	msgMap.put("title", title);
	
	msgDetail.put("appId", appNotice.getAppId());
	msgDetail.put("appName", appNotice.getAppName());
	msgDetail.put("packageName", appNotice.getPackageName());
	nrMap.put("type", type);
	nrMap.put("msgDetail", msgDetail);
	
	
	//解析消息
	String nrJson  = Util.toJsonStr(nrMap);
	HttpRequestUtil httpclient = new HttpRequestUtil();
	String urlStr = systemConfigService.getValueByCode("msgpush_url");
	try{
		// The body JSON is URL-encoded once and stored as "message". The whole map is then
		// serialized and URL-encoded again, so the message text is encoded twice in the posted
		// string.
		nrJson = URLEncoder.encode(nrJson, "utf-8");
		msgMap.put("message", nrJson);
		String msgJson  = Util.toJsonStr(msgMap);
		msgJson = URLEncoder.encode(msgJson, "utf-8"); 
		httpclient.post(urlStr, msgJson);
	}catch(Exception e){
		// Any encoding or posting error becomes a RuntimeException. Only the error's message text
		// is kept; the original exception is not attached as the cause.
		throw new RuntimeException("推送通知失败："+e.getMessage());
	}
}




/** 推送新增应用通知信息**/
@Override
public void sendAddAppNotice(AppNoticeBean appNotice) {
	// Type "1" gives the new-app title.
	sendAppNotice(appNotice,"1");
}

/** 推送更新应用通知信息**/
@Override
public void sendUpdateAppNotice(AppNoticeBean appNotice) {
	// Type "2" gives the update title built from app name and version.
	sendAppNotice(appNotice,"2");
}



/** 推送擦除指令**/
@Override
public void sendDelPhoneInfo(Map<String,String> map) {
	log.debug("进入sendDelPhoneInfo方法!");
	// The single imei from the map is hashed as given, with no padding or lowercasing, unlike the
	// notice paths.
	String toImeiStr = MD5Util.MD5(map.get("imei"));
	
	
	// Uses the wipe sender app id, while cache and single use the shared settings.
	String appid = systemConfigService.getValueByCode("msgpush_wipe_appid");
	String cache = systemConfigService.getValueByCode("msgpush_cache");
	String single = systemConfigService.getValueByCode("msgpush_single");
	String title = "清除手机信息";
	
	Map<String,String> msgMap = new HashMap<String, String>(8);//消息
	Map<String,Object> nrMap = new HashMap<String, Object>(8);//消息内容
	msgMap.put("to", toImeiStr);//接收方imei
	msgMap.put("from", appid);//发送方appId
	msgMap.put("cache", cache);//是否缓存
	msgMap.put("single", single);//是否是单播消息
	msgMap.put("title", title);
	// The body carries businessType "1" and the personId from the map. It is double URL-encoded
	// like the app notices.
	nrMap.put("businessType", "1");
	nrMap.put("personId", map.get("personId"));
	//解析消息
	String nrJson  = Util.toJsonStr(nrMap);
	HttpRequestUtil httpclient = new HttpRequestUtil();
	
	String urlStr = systemConfigService.getValueByCode("msgpush_url");
	try{
		nrJson = URLEncoder.encode(nrJson, "utf-8");
		msgMap.put("message", nrJson);
		String msgJson  = Util.toJsonStr(msgMap);
		msgJson = URLEncoder.encode(msgJson, "utf-8"); 
		httpclient.post(urlStr, msgJson);
		log.debug("推送擦除指令失败成功!");
	}catch(Exception e){
		// The failure is logged and rethrown, so the caller learns that the wipe command was not
		// sent.
		log.error("推送擦除指令失败："+e.getMessage());
		throw new RuntimeException("推送擦除指令失败："+e.getMessage());
	}
}


/**
 * 发送税务信息推送
 * @param taxMessageBean 消息内容及查询条件
 */
@Override
public void sendTaxMessage(TaxMessageBean taxMessageBean) {
	log.debug("sendTaxMessage() param: {}",Util.toJsonStr(taxMessageBean));
	// A blank message is rejected before any query runs.
	if(StringUtils.isBlank(taxMessageBean.getMsg())) {
		throw new RuntimeException("缺少必要参数");
	}
	try {
			StringBuffer toImei = new StringBuffer();
			// The map serves only as a seen-set. It makes sure each distinct imei is hashed and
			// added to the list once.
			HashMap<String,String> tmpImeiExist = new HashMap<String,String>(8);
			
			MD5 md5 = new MD5();

			// Each returned string has the form "imei,pcid". Only the part before the first comma
			// is used.
			List<String> imeiPcidList = msgPushDao.queryImeiAndPcid(taxMessageBean);
			for(String imeiPcid : imeiPcidList) {
				// Blank rows and a lone "," are skipped. Neither has a usable imei.
				if(StringUtils.isBlank(imeiPcid)||",".equals(imeiPcid)) {
					continue;
				}
				//格式为 imei,pcid
				String[] ary = imeiPcid.split(",");
				String imeiTmp = ary[0];
				if(StringUtils.isNotBlank(imeiTmp)) {
					if(!tmpImeiExist.containsKey(imeiTmp)) {
						tmpImeiExist.put(imeiTmp, imeiTmp);
						// Uses the MD5 class, not MD5Util. The hash is neither lowercased nor
						// padded here.
						toImei.append(md5.getMD5ofStr(imeiTmp)).append(",");
					}
				}
			}
			//校验
			if(tmpImeiExist.isEmpty()) {
				//没有IMEI，以"998"标记后在catch中放弃推送
				log.error("sendTaxMessage() 推送通知失败：没有找到通知人员!");
				// "998" acts as a marker. The catch below recognizes it and returns without error,
				// so finding no recipient is not a failure for the caller.
				throw new RuntimeException("998");
			}else {
				Map<String,String> msgMapImei = new HashMap<String, String>(8);//imei
				Map<String,String> msgMapPcid = new HashMap<String, String>(8);//pcid
				// An empty PC buffer is passed, so msgMapPcid stays empty and only the phone
				// message is built and posted.
				buildMsg(toImei,new StringBuffer(),taxMessageBean.getMsg(),msgMapImei,msgMapPcid);


				//1 post 给手机
				HttpRequestUtil httpclient = new HttpRequestUtil();
				String urlStrImei = systemConfigService.getValueByCode("msgpush_url");
				// Unlike the app notices, the message text is not encoded separately. Only the
				// outer JSON is URL-encoded.
				String msgJsonImei  = Util.toJsonStr(msgMapImei);
				log.debug("sendTaxMessage() postToImei:url[{}],msg[{}]",urlStrImei,msgJsonImei);
				msgJsonImei = URLEncoder.encode(msgJsonImei, "utf-8"); 
				String rst = httpclient.post(urlStrImei, msgJsonImei);
				PnResult pnResult = (PnResult) Util.readValue(rst, PnResult.class);
				// The push service replies with JSON, and a state of 1 counts as a failed push.
				if(Integer.parseInt("1") == pnResult.getState()) {
					log.error("推送失败");
					throw new RuntimeException("推送失败:"+pnResult.getMsg());
				}
			}
	}catch(Exception e) {
		String pushMsgFailedCode = "998";
		// Any exception whose message is exactly "998" is swallowed. All other exceptions are
		// logged and wrapped.
		if(pushMsgFailedCode.equals(e.getMessage())) {
			return;
		}else {
			log.error("sendTaxMessage() error : ",e);
			throw new RuntimeException("推送通知失败："+e.getMessage());
		}
	}
}

/**
 * Fills each map only when its buffer holds at least one entry, and strips the buffer's trailing
 * comma for "to". The title is always empty, and msg is stored unencoded. Config values are read
 * again on every call.
 */
private void buildMsg(StringBuffer toImei,StringBuffer toPc,String msg,Map<String,String> msgMapImei,Map<String,String> msgMapPcid) throws Exception{
	String appid = systemConfigService.getValueByCode("msgpush_appid");
	String appidPc = systemConfigService.getValueByCode("msgpush_pc_appid");
	String cache = systemConfigService.getValueByCode("msgpush_cache");
	String cachePc = systemConfigService.getValueByCode("msgpush_pc_cache");
	String single = systemConfigService.getValueByCode("msgpush_single");
	String title="";
	
	//msgMapImei
	if(toImei.length()>0) {
		msgMapImei.put("to", toImei.substring(0, toImei.length()-1));//接收方imei
		msgMapImei.put("message", msg);
		msgMapImei.put("from", appid);//发送方appId
		msgMapImei.put("cache", cache);//是否缓存
		msgMapImei.put("single", single);//是否是单播消息
		msgMapImei.put("title", title);
	}
	//msgMapPcid
	if(toPc.length()>0) {
		// PC targets use their own sender app id and cache setting but share the single flag.
		msgMapPcid.put("to", toPc.substring(0, toPc.length()-1));//接收方pcid
		msgMapPcid.put("message", msg);
		msgMapPcid.put("from", appidPc);//发送方appId pc
		msgMapPcid.put("cache", cachePc);//是否缓存
		msgMapPcid.put("single", single);//是否是单播消息
		msgMapPcid.put("title", title);
	}
	
}


}
