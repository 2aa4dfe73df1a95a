/*
 * Client for a remote attendance service. Each method that talks to it reads the base URL and API
 * path from system configuration under "attendance_url" and "attendance_api". It wraps an
 * operation name and payload in a RequestBean, posts it as JSON, and parses the reply into a
 * ResponseBean, where a non-null error marks failure. Rule listing adds periods, WIFI names,
 * addresses and a member count to each rule through further remote calls. Statistics methods page
 * remotely and then attach name, code and department from the local person service or from a
 * caller-supplied person list. Read methods log failures and return empty, partial or null
 * results, while write methods turn failures into ServiceException.
 */
package pams.function.xatl.attendance.service.impl;

import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.common.util.Util;
import com.ralvalor.pams.sso.util.HttpRequestUtil;
import com.ralvalor.pams.syms.service.SystemConfigPbService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.xatl.attendance.bean.RequestBean;
import pams.function.xatl.attendance.bean.ResponseBean;
import pams.function.xatl.attendance.bean.ResponsePageBean;
import pams.function.xatl.attendance.bean.push.ImeiPersonBean;
import pams.function.xatl.attendance.bean.push.RulePushPersonBean;
import pams.function.xatl.attendance.bean.rule.AttendanceRuleAddress;
import pams.function.xatl.attendance.bean.rule.AttendanceRuleBean;
import pams.function.xatl.attendance.bean.rule.AttendanceRulePageBean;
import pams.function.xatl.attendance.bean.rule.AttendanceRulePeriod;
import pams.function.xatl.attendance.bean.rule.AttendanceRulePersonBean;
import pams.function.xatl.attendance.bean.rule.AttendanceRuleSetBean;
import pams.function.xatl.attendance.bean.rule.AttendanceRuleWifi;
import pams.function.xatl.attendance.bean.rule.AttendanceSetBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceClockBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceDetailDailyBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceDetailDailyPageBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceSumaryDailyBean;
import pams.function.xatl.attendance.bean.statistics.AttendanceSumaryDailyPageBean;
import pams.function.xatl.attendance.bean.statistics.ClockInRecordStatisticsBean;
import pams.function.xatl.attendance.bean.statistics.ClockInRecordStatisticsPageBean;
import pams.function.xatl.attendance.service.AttendanceService;
import pams.function.xatl.bims.bean.PersonDepBean;
import pams.function.xatl.bims.service.UserManageServiceForXatl;
import pams.function.xatl.common.exception.ServiceException;
import pams.function.xatl.tims.bean.TaxMessageBean;
import pams.function.xatl.tims.dao.MsgPushDaoForXatl;

/**
 * Spring service bean whose only fields are the logger and the injected collaborators. A new
 * HttpRequestUtil is built inside each remote call rather than shared.
 */
@Service
public class AttendanceServiceImpl implements AttendanceService {
	
	private static final Logger log = LoggerFactory.getLogger(AttendanceServiceImpl.class);
	
	/**
	 * Read on every remote call for the endpoint URL and API path; this class caches neither
	 * value.
	 */
	@Autowired
    private SystemConfigPbService systemConfigPbService;
	/**
	 * Used to attach name, code and department to statistics rows, and to turn conflicting person
	 * ids into names when rule membership is updated.
	 */
	@Autowired
    private UserManageServiceForXatl userManageService;
	/**
	 * Supplies, for one person id, the list of imei/pcid strings that dataConvert and
	 * queryImeiAndPcidByPersonIds join with commas.
	 */
	@Autowired
    private MsgPushDaoForXatl msgPushDao;

	/**
	 * Copies the page number and page.getRp() into the filter as strings and asks for
	 * "queryAttendanceRuleList". Each returned rule then becomes a page bean with summary text.
	 * Every rule costs four more remote calls (periods, WIFI, addresses, members), so a page of 10
	 * rules makes 41 requests. If an exception occurs partway, the rules built so far are still
	 * returned.
	 */
	@Override
	public List<AttendanceRulePageBean> queryAttendanceSetList(AttendanceRuleBean attendanceRule, Page page) {
		String attendanceUrl = systemConfigPbService.getValueByCode("attendance_url");
		String attendanceApi = systemConfigPbService.getValueByCode("attendance_api");
		List<AttendanceRulePageBean> listResult = new ArrayList<AttendanceRulePageBean>();
		try {
			// The caller's filter bean is changed in place, so it keeps these paging values after
			// the call.
			attendanceRule.setPage(page.getPage() + "");
			attendanceRule.setRows(page.getRp() + "");
			RequestBean requestBean = new RequestBean("queryAttendanceRuleList", attendanceRule);
			HttpRequestUtil httpclient = new HttpRequestUtil();
			String param = Util.toJsonStr(requestBean);
			log.debug("获取考勤规则列表 请求参数param : [{}]",param);
			String result = httpclient.post(attendanceUrl + attendanceApi , param);
			ResponseBean rb = Util.readValue(result, ResponseBean.class);
			log.debug("获取考勤规则列表 返回数据result : [{}]",Util.toJsonStr(rb));
			assert rb != null;
			if(null == rb.getError()){
			
            // The untyped result is turned into a typed page of AttendanceRuleBean by a JSON round
            // trip; the cast is unchecked.
            ResponsePageBean<AttendanceRuleBean> bean = (ResponsePageBean<AttendanceRuleBean>)Util.readValue(
                    Util.toJsonStr(rb.getResult()), ResponsePageBean.class,AttendanceRuleBean.class);
            assert bean != null;
            List<AttendanceRuleBean> list = bean.getList();
            if(null != list && list.size() > 0){
            	AttendanceRulePageBean pageBean = null;
            	String ruleId = "";
            	for (AttendanceRuleBean attendanceRuleBean : list) {
            		pageBean = new AttendanceRulePageBean();
                    // 考勤规则ID
                    ruleId = attendanceRuleBean.getRuleId();
                    // Copies same-named properties first, so the summary fields set below are not
                    // overwritten by the copy.
                    BeanUtils.copyProperties(attendanceRuleBean,pageBean);
                    // 考勤时段
                    List<AttendanceRulePeriod> queryAttendanceTimeList = queryAttendanceTimeList(ruleId);
                    if (null != queryAttendanceTimeList && queryAttendanceTimeList.size() > 0) {
                        StringBuilder rulePeriod = new StringBuilder();
                        for (int i = 0;i < queryAttendanceTimeList.size(); i++) {
                            AttendanceRulePeriod attendanceRulePeriod = queryAttendanceTimeList.get(i);
                            // Only the hour and minute parts are kept. Start "08:30:00" and end
                            // "12:00:00" give "08:30-12:00", and two periods give
                            // "08:30-12:00,13:30-17:30". A time with no colon throws here, and the
                            // outer catch then ends the whole listing.
                            String[] aryStartTime = attendanceRulePeriod.getStartTime().split(":");
                            String[] aryEndTime = attendanceRulePeriod.getEndTime().split(":");
							rulePeriod.append(aryStartTime[0]).append(":").append(aryStartTime[1])
            					.append('-')
            					.append(aryEndTime[0]).append(":").append(aryEndTime[1]);
            				// A comma goes between entries only, never after the last one.
            				if (i != (queryAttendanceTimeList.size() - 1)) {
                                rulePeriod.append(",");
                            }
                        }
                        pageBean.setRulePeriod(rulePeriod.toString());
                    }
                    // 考勤WIFI
                    List<AttendanceRuleWifi> queryAttendanceWifiList = queryAttendanceWifiList(ruleId);
                    if(null != queryAttendanceWifiList && queryAttendanceWifiList.size() > 0){
                        // Shows the first network name, plus a count suffix when there is more
                        // than one. Three networks starting with "Office" give "Office 等3个考勤WIFI";
                        // with no networks ruleWifi stays unset.
                        String ruleWifi = queryAttendanceWifiList.get(0).getWifiName();
                        if(queryAttendanceWifiList.size() > 1){
                            ruleWifi += " 等" + queryAttendanceWifiList.size() + "个考勤WIFI";
                        }
                        pageBean.setRuleWifi(ruleWifi);
                    }
                    // 考勤地址
                    getAddressByAttendanceRuleId(pageBean, ruleId);
                    // 考勤人员
                    getPersonByAttendanceRuleId(pageBean, ruleId);

                    listResult.add(pageBean);
				}
            }
            // The total comes from the remote count, not from listResult, and is set only when the
            // reply carries no error.
            page.setTotal(bean.getTotalCount());
		}
			
		} catch (Exception e) {
			// No rethrow: the caller gets whatever was added before the failure, possibly an empty
			// list.
			log.error("获取考勤设置列表异常:{}",e);
		}
		return listResult;
		
	}

	/**
	 * Summarises addresses in the same way as WIFI. It uses the first address's description when
	 * that is not blank, otherwise its address name, and adds "等N个考勤地址" when there are N > 1
	 * addresses. With no addresses, ruleAddress is left unset.
	 */
	private void getAddressByAttendanceRuleId(AttendanceRulePageBean pageBean, String ruleId) {
		// 考勤地址
		List<AttendanceRuleAddress> queryAttendanceRuleAddressList = queryAttendanceSiteList(ruleId);
		if(null != queryAttendanceRuleAddressList && queryAttendanceRuleAddressList.size() > 0){
			AttendanceRuleAddress ruleAddress2 = queryAttendanceRuleAddressList.get(0);
			String description = ruleAddress2.getDescription();
			String ruleAddress = StringUtils.isNotBlank(description)?description:ruleAddress2.getAddressName();
				if(queryAttendanceRuleAddressList.size() > 1){
				    ruleAddress += " 等" + queryAttendanceRuleAddressList.size() + "个考勤地址";
				}
				pageBean.setRuleAddress(ruleAddress);
		}
	}

	/**
	 * Only the member count is needed. It asks for page 1 with page size Integer.MAX_VALUE and
	 * reads only totalCount. A null page, which queryAttendanceRulePerson returns on a remote
	 * error or exception, counts as 0.
	 */
	private void getPersonByAttendanceRuleId(AttendanceRulePageBean pageBean, String ruleId) {
		AttendanceRulePersonBean attendanceRulePersonBean = new AttendanceRulePersonBean();
		attendanceRulePersonBean.setRuleId(ruleId);
		attendanceRulePersonBean.setPageNo(1);
		attendanceRulePersonBean.setPageSize(Integer.MAX_VALUE);
		ResponsePageBean<AttendanceRulePersonBean> rulePersonPageBean = queryAttendanceRulePerson(attendanceRulePersonBean);
		pageBean.setRulePersonCount(null!=rulePersonPageBean?rulePersonPageBean.getTotalCount():0);
    }
	
	/**
	 * Parses the period, address and WIFI JSON arrays from the form bean. It drops addresses
	 * without coordinates and WIFI entries without a name, builds the remote rule and posts
	 * "updateAttendanceRule". ServiceException must be unchecked, since deleteAttendanceRule
	 * throws it without declaring it. Every failure, including the ServiceExceptions raised inside
	 * the try, is caught and rethrown as a new ServiceException with the same message.
	 */
	@Override
	public void saveOrUpdateAttendanceSet(AttendanceSetBean bean) throws ServiceException {
		String attendanceUrl = systemConfigPbService.getValueByCode("attendance_url");
		String attendanceApi = systemConfigPbService.getValueByCode("attendance_api");
		HttpRequestUtil httpclient = new HttpRequestUtil();
		ResponseBean rb = null;
		try {
			List<AttendanceRulePeriod> listPeriod = new ArrayList<AttendanceRulePeriod>();
			// A blank field leaves an empty list, so a rule can be sent with no periods, addresses
			// or WIFI.
			if(StringUtils.isNotBlank(bean.getAttendanceTime())){
				listPeriod = Util.readValue(bean.getAttendanceTime(), List.class, AttendanceRulePeriod.class);
			}
			
			List<AttendanceRuleAddress> listAddress = new ArrayList<AttendanceRuleAddress>();
			if(StringUtils.isNotBlank(bean.getAttendanceSite())){
				listAddress = Util.readValue(bean.getAttendanceSite(), List.class, AttendanceRuleAddress.class);
			}
			
			List<AttendanceRuleWifi> listWifi = new ArrayList<AttendanceRuleWifi>();
			if(StringUtils.isNotBlank(bean.getAttendanceWifi())){
				listWifi = Util.readValue(bean.getAttendanceWifi(), List.class, AttendanceRuleWifi.class);
			}
			
			// 先过滤空的坐标
            List<AttendanceRuleAddress> listTmpAddress = new ArrayList<AttendanceRuleAddress>();
            AttendanceRuleAddress address = null;
            Integer effectiveDistance = null;
            // The distance is parsed only when there are addresses. A null or non-numeric value
            // such as "abc" makes Integer.parseInt throw, and the catch falls back to 500.
            if(null != listAddress && listAddress.size() > 0){
                try {
                    effectiveDistance = Integer.parseInt(bean.getEffectiveDistance());
                } catch (Exception e) {
                    effectiveDistance = 500;
                }
                for (AttendanceRuleAddress attendanceRuleAddress2 : listAddress) {
                    address = attendanceRuleAddress2;
                    // An address needs both a non-blank getDimension and a non-blank getLongitude
                    // to be kept. Kept address objects are changed in place to carry the shared
                    // distance.
                    if(StringUtils.isBlank(address.getDimension()) || StringUtils.isBlank(address.getLongitude())){
                        continue;
                    }
                    address.setEffectiveDistance(effectiveDistance);
                    listTmpAddress.add(address);
                }
            }
            
            // 先过滤空的WIFI
            List<AttendanceRuleWifi> listTmpWifi = new ArrayList<AttendanceRuleWifi>();
            assert listWifi != null;
            // Only entries with a non-blank WIFI name go to the remote service.
            for (AttendanceRuleWifi wifi : listWifi) {
                if(StringUtils.isNotBlank(wifi.getWifiName())){
                    listTmpWifi.add(wifi);
                }
            }
			// 构建
			AttendanceRuleSetBean attendanceRuleSetBean = getAttendanceRuleSetBean(bean, listPeriod, listTmpAddress, listTmpWifi);
			RequestBean requestBean = new RequestBean("updateAttendanceRule", attendanceRuleSetBean);
			String param = Util.toJsonStr(requestBean);
			log.debug("保存考勤规则 请求参数param : [{}]",param);
			String result = httpclient.post(attendanceUrl + attendanceApi , param);
			rb = Util.readValue(result, ResponseBean.class);
			log.debug("保存考勤规则 返回数据result : [{}]",Util.toJsonStr(rb));
			assert rb != null;
			// The remote error code picks the message. The throw is caught by the outer catch
			// below, which keeps the message text.
			if(null != rb.getError()){
				log.error("保存、更新考勤设置失败: {}",rb.getError().getMessage());
				// The remote code -3 is the one mapped to the duplicate rule name message; any
				// other code gives the generic save failure.
				final int errorCode = -3;
                if(errorCode == rb.getError().getCode()){
                    throw new ServiceException("同一个单位下考勤名称不能重复");
                }else{
                    throw new ServiceException("保存考勤设置失败");
                }
			} else {
				log.debug("result:[{}]", Util.toJsonStr(rb.getResult()));
			}
			
		} catch (Exception e) {
			log.error("保存、更新考勤设置失败异常:{}",e);
			throw new ServiceException(e.getMessage());
		}
		
	}

	/**
	 * Maps form fields to remote field names: personId becomes creatorId, attendanceWorkDay
	 * becomes workday, attendanceId becomes ruleId, attendanceName becomes ruleName and
	 * attendanceType becomes ruleMethod. Status is always sent as 0.
	 */
	private AttendanceRuleSetBean getAttendanceRuleSetBean(AttendanceSetBean bean, List<AttendanceRulePeriod> listPeriod,
			List<AttendanceRuleAddress> listAddress, List<AttendanceRuleWifi> listWifi) {
		AttendanceRuleSetBean attendanceRuleSetBean = new AttendanceRuleSetBean();
		attendanceRuleSetBean.setCreatorId(bean.getPersonId());
		attendanceRuleSetBean.setDeptId(bean.getDeptId());
		attendanceRuleSetBean.setWorkday(bean.getAttendanceWorkDay());
		attendanceRuleSetBean.setRuleId(bean.getAttendanceId());
		attendanceRuleSetBean.setRuleName(bean.getAttendanceName());
		attendanceRuleSetBean.setRuleMethod(bean.getAttendanceType());
		attendanceRuleSetBean.setAttendanceRulePeriod(listPeriod);
		attendanceRuleSetBean.setAttendanceRuleAddress(listAddress);
		attendanceRuleSetBean.setAttendanceRuleWifi(listWifi);
		attendanceRuleSetBean.setRuleAdminName(bean.getRuleAdminName());
		
		attendanceRuleSetBean.setStatus(0);
		return attendanceRuleSetBean;
	}

	/**
	 * Posts "queryAttendanceRulePeriodList" with a bean carrying only the rule id. On a remote
	 * error or any exception it returns the empty list it started with.
	 */
	@Override
	public List<AttendanceRulePeriod> queryAttendanceTimeList(String ruleId) {
		String attendanceUrl = systemConfigPbService.getValueByCode("attendance_url");
		String attendanceApi = systemConfigPbService.getValueByCode("attendance_api");
		List<AttendanceRulePeriod> listResult = new ArrayList<AttendanceRulePeriod>();
		HttpRequestUtil httpclient = new HttpRequestUtil();
		try {
			AttendanceRuleBean attendanceRule = new AttendanceRuleBean();
			attendanceRule.setRuleId(ruleId);
            RequestBean requestBean = new RequestBean("queryAttendanceRulePeriodList", attendanceRule);
			String param = Util.toJsonStr(requestBean);
			log.debug("获取考勤时段列表 请求参数param : [{}]",param);
			String result = httpclient.post(attendanceUrl + attendanceApi, param);
			ResponseBean rb = Util.readValue(result, ResponseBean.class);
			log.debug("获取考勤时段列表 返回数据result : [{}]",Util.toJsonStr(rb));
			if(null == rb.getError()){
                log.debug("result:[{}]", Util.toJsonStr(rb.getResult()));
                // As in the listing above, the untyped result goes through a JSON round trip to
                // become typed period objects.
                listResult = Util.readValue(Util.toJsonStr(rb.getResult()), List.class, AttendanceRulePeriod.class);
			}
			
		} catch (Exception e) {
			log.error("获取考勤设置时段列表异常:{}",e);
		}
		return listResult;
	}

	/**
	 * Same pattern as the period query, using "queryAttendanceRuleAddressList". On a remote error
	 * or any exception it returns an empty list.
	 */
	@Override
	public List<AttendanceRuleAddress> queryAttendanceSiteList(String ruleId) {
		String attendanceUrl = systemConfigPbService.getValueByCode("attendance_url");
		String attendanceApi = systemConfigPbService.getValueByCode("attendance_api");
		List<AttendanceRuleAddress> listResult = new ArrayList<AttendanceRuleAddress>();
		HttpRequestUtil httpclient = new HttpRequestUtil();
		try {
		    AttendanceRuleBean attendanceRule = new AttendanceRuleBean();
            attendanceRule.setRuleId(ruleId);
            RequestBean requestBean = new RequestBean("queryAttendanceRuleAddressList", attendanceRule);
			String param = Util.toJsonStr(requestBean);
			log.debug("获取考勤地点列表 请求参数param : [{}]",param);
			String result = httpclient.post(attendanceUrl + attendanceApi, param);
			ResponseBean rb = Util.readValue(result, ResponseBean.class);
			log.debug("获取考勤地点列表 返回数据result : [{}]",Util.toJsonStr(rb));
			if(null == rb.getError()){
                log.debug("result:[{}]", Util.toJsonStr(rb.getResult()));
                listResult = Util.readValue(Util.toJsonStr(rb.getResult()), List.class, AttendanceRuleAddress.class);
			}
			
		} catch (Exception e) {
			log.error("获取考勤地点列表异常:{}",e);
		}
		return listResult;
	}
	
	/**
	 * Same pattern again, but the payload is an AttendanceRuleWifi carrying the rule id rather
	 * than an AttendanceRuleBean.
	 */
	@Override
	public List<AttendanceRuleWifi> queryAttendanceWifiList(String ruleId) {
		String attendanceUrl = systemConfigPbService.getValueByCode("attendance_url");
		String attendanceApi = systemConfigPbService.getValueByCode("attendance_api");
		List<AttendanceRuleWifi> listResult = new ArrayList<AttendanceRuleWifi>();
		HttpRequestUtil httpclient = new HttpRequestUtil();
		try {
			AttendanceRuleWifi attendanceRuleWifi = new AttendanceRuleWifi();
			attendanceRuleWifi.setRuleId(ruleId);
			RequestBean requestBean = new RequestBean("queryAttendanceRuleWifiList", attendanceRuleWifi);
			String param = Util.toJsonStr(requestBean);
			log.debug("获取考勤Wifi列表 请求参数param : [{}]",param);
			String result = httpclient.post(attendanceUrl + attendanceApi, param);
			ResponseBean rb = Util.readValue(result, ResponseBean.class);
			log.debug("获取考勤Wifi列表 返回数据result : [{}]",Util.toJsonStr(rb));
			if(null == rb.getError()){
				log.debug("result:[{}]", Util.toJsonStr(rb.getResult()));
				listResult = Util.readValue(Util.toJsonStr(rb.getResult()), List.class, AttendanceRuleWifi.class);
			}
			
		} catch (Exception e) {
			log.error("获取考勤设置Wifi列表异常:{}",e);
		}
		return listResult;
	}

	/**
	 * Posts "deleteAttendanceRuleOperator" with the caller's bean as is. A remote error and any
	 * exception both end as a ServiceException with the same fixed message. The one thrown inside
	 * the try is caught and replaced by an identical one.
	 */
	@Override
	public void deleteAttendanceRule(AttendanceRuleBean attendanceRuleBean) {
		String attendanceUrl = systemConfigPbService.getValueByCode("attendance_url");
		String attendanceApi = systemConfigPbService.getValueByCode("attendance_api");
		try {
			RequestBean requestBean = new RequestBean("deleteAttendanceRuleOperator", attendanceRuleBean);
			HttpRequestUtil httpclient = new HttpRequestUtil();
			String param = Util.toJsonStr(requestBean);
			log.debug("删除考勤规则 请求参数param : [{}]",param);
			String result = httpclient.post(attendanceUrl + attendanceApi, param);
			ResponseBean rb = Util.readValue(result, ResponseBean.class);
			log.debug("删除考勤规则 返回数据result : [{}]",Util.toJsonStr(rb));
			if(null != rb.getError()){
				log.error("删除考勤规则失败: {}",rb.getError().getMessage());
				throw new ServiceException("删除考勤规则失败");
			}
			
		} catch (Exception e) {
			log.error("删除考勤规则失败: {}",e);
			throw new ServiceException("删除考勤规则失败");
		}
		
	}

	/**
	 * Sends the new rule membership. dataConvert first expands the comma-separated personId into a
	 * list and a person-to-imei map. If the remote service rejects people who already belong to
	 * another group (code -2), their ids are resolved to names for a confirmation message. Every
	 * failure leaves as ServiceException carrying the built message.
	 */
	@Override
	public void updateAttendanceRulePerson(AttendanceRulePersonBean attendanceRulePersonBean) {
		String attendanceUrl = systemConfigPbService.getValueByCode("attendance_url");
		String attendanceApi = systemConfigPbService.getValueByCode("attendance_api");
		try {
		    dataConvert(attendanceRulePersonBean);
		    // Cleared after conversion, so the remote service receives the ids only in list form
		    // through personIds.
		    attendanceRulePersonBean.setPersonId("");
			HttpRequestUtil httpclient = new HttpRequestUtil();
			RequestBean requestBean = new RequestBean("updateAttendanceRulePersonOperator", attendanceRulePersonBean);
			String param = Util.toJsonStr(requestBean);
			log.debug("更新考勤规则与人员关系 请求参数param : [{}]",param);
			String result = httpclient.post(attendanceUrl + attendanceApi, param);
			ResponseBean rb = Util.readValue(result, ResponseBean.class);
			log.debug("更新考勤规则与人员关系 返回数据result : [{}]",Util.toJsonStr(rb));
			assert rb != null;
			if(null != rb.getError()){
				// With code -2, the error message field holds the conflicting person ids as a
				// comma-separated string, not readable text.
				final int errorCode = -2;
                log.error("保存考勤规则与人员关系失败: {}",rb.getError().getMessage());
                if(errorCode == rb.getError().getCode()){
                    StringBuffer message = new StringBuffer();
                    String personIds = rb.getError().getMessage();
                    if(StringUtils.isNotBlank(personIds)){
                        String[] aryPersonId = personIds.split(",");
                        if(aryPersonId.length > 0){
                            List<Person> listPerson = userManageService.queryPersonByPersonIds(Arrays.asList(aryPersonId));
                            if(null != listPerson && listPerson.size() > 0){
                                for (int i = 0;i < listPerson.size(); i++) {
                                    Person person = listPerson.get(i);
                                    String name = person.getName();
                                    message.append(name).append(',');
									final int msgCount = 10;
									// Lists at most 10 names. With 12 people, at i = 9 the
									// trailing comma is replaced by '等' and the loop stops, giving
									// "n1,...,n10等". With exactly 10 the condition never holds and
									// all names are listed.
									if (i >= msgCount - 1 && i < listPerson.size() - 1) {
                                        message.deleteCharAt(message.length() - 1);
                                        message.append('等');
                                        break;
                                    }
                                }
                                // Removes the trailing comma left when the loop ran to the end
                                // without truncating.
                                if(StringUtils.isNotBlank(message.toString()) && message.toString().endsWith(",")){
                                    message = message.deleteCharAt(message.lastIndexOf(","));
                                }
                            }
                        }
                    }
                    // If no names were found, the message is this question alone.
                    message.append("已在其他考勤组，是否将其移至新的考勤组?");
                    throw new ServiceException(message.toString());
                }else{
                    // Caught just below and rewrapped as a ServiceException with this same text.
                    throw new RuntimeException("保存考勤规则与人员关系失败");
                }
			}
		} catch (Exception e) {
			log.error("保存考勤规则与人员关系失败: {}",e);
			throw new ServiceException(e.getMessage());
		}
		
	}
	
	/**
	 * Does nothing when personId is blank, so personIds and personAndImei keep whatever the caller
	 * set. Otherwise "p1,,p2" gives personIds [p1, p2], skipping empty parts. Each id maps to its
	 * joined imei/pcid strings, and an id with none maps to "". A duplicate id appears twice in
	 * the list but once in the map.
	 */
	private void dataConvert(AttendanceRulePersonBean attendanceRulePersonBean) {
	    if(StringUtils.isNotBlank(attendanceRulePersonBean.getPersonId())){
            String ids = attendanceRulePersonBean.getPersonId();
            String[] aryPersonId = ids.split(",");
            Map<String,String> personAndImei = new HashMap<>(100);
            List<String> listPersonId = new ArrayList<>();
            if(aryPersonId.length > 0){
                for (String personId : aryPersonId) {
                    if(StringUtils.isBlank(personId)){
                        continue;
                    }
                    listPersonId.add(personId);
                    TaxMessageBean taxMessageBean = new TaxMessageBean();
                    taxMessageBean.setIds(personId);
                    List<String> imeiPcidList = msgPushDao.queryImeiAndPcid(taxMessageBean);
                    StringBuilder imeiPcid = new StringBuilder();
                    for (int i = 0;i < imeiPcidList.size(); i++) {
                        String tmp = imeiPcidList.get(i);
                        if(StringUtils.isBlank(tmp)){
                            continue;
                        }
						// The comma is added only before a value that follows an earlier kept one,
						// so blanks leave no stray commas: ["a", "", "b"] gives "a,b".
						if (imeiPcid.length() > 0) {
                            imeiPcid.append(",");
                        }
						imeiPcid.append(tmp);
                    }
                    personAndImei.put(personId, imeiPcid.toString());
                }
            }
            attendanceRulePersonBean.setPersonIds(listPersonId);
            attendanceRulePersonBean.setPersonAndImei(personAndImei);
        }
    }

	/**
	 * Reuses the list operation with the caller's filter and takes the first returned rule. When
	 * nothing matches, or on a remote error or exception, it returns a new empty
	 * AttendanceRuleBean instead of null.
	 */
	@Override
	public AttendanceRuleBean queryAttendanceRuleByRuleId(AttendanceRuleBean attendanceRule) {
		String attendanceUrl = systemConfigPbService.getValueByCode("attendance_url");
		String attendanceApi = systemConfigPbService.getValueByCode("attendance_api");
		AttendanceRuleBean attendanceRuleBean = new AttendanceRuleBean();
		try {
            RequestBean requestBean = new RequestBean("queryAttendanceRuleList", attendanceRule);
			HttpRequestUtil httpclient = new HttpRequestUtil();
			String param = Util.toJsonStr(requestBean);
			log.debug("根据RuleId获取考勤规则 请求参数param : [{}]",param);
			String result = httpclient.post(attendanceUrl + attendanceApi, param);
			ResponseBean rb = Util.readValue(result, ResponseBean.class);
			log.debug("根据RuleId获取考勤规则 返回数据result : [{}]",Util.toJsonStr(rb));
			if(null == rb.getError()){
				log.debug("result:[{}]", Util.toJsonStr(rb.getResult()));
				ResponsePageBean<AttendanceRuleBean> bean = (ResponsePageBean<AttendanceRuleBean>)Util.readValue(
                        Util.toJsonStr(rb.getResult()), ResponsePageBean.class,AttendanceRuleBean.class);
                List<AttendanceRuleBean> list = bean.getList();
                if(null != list && list.size() > 0){
                    attendanceRuleBean = list.get(0);
                }
			}
		} catch (Exception e) {
			log.error("获取考勤设置异常:{}",e);
		}
		return attendanceRuleBean;
	}

	/**
	 * Returns the typed page of rule members, or null on a remote error or exception. Both callers
	 * in this class check for null.
	 */
	@Override
	public ResponsePageBean<AttendanceRulePersonBean> queryAttendanceRulePerson(AttendanceRulePersonBean attendanceRulePersonBean) {
		String attendanceUrl = systemConfigPbService.getValueByCode("attendance_url");
		String attendanceApi = systemConfigPbService.getValueByCode("attendance_api");
		try {
			RequestBean requestBean = new RequestBean("queryAttendanceRulePersonListOperator", attendanceRulePersonBean);
			HttpRequestUtil httpclient = new HttpRequestUtil();
			String param = Util.toJsonStr(requestBean);
			log.debug("分页获取考勤规则人员 请求参数param : [{}]",param);
			String result = httpclient.post(attendanceUrl + attendanceApi, param);
			ResponseBean rb = Util.readValue(result, ResponseBean.class);
			log.debug("分页获取考勤规则人员 返回数据result : [{}]",Util.toJsonStr(rb));
			if(null != rb.getError()){
				return null;
			}else{
				log.debug("result:[{}]", Util.toJsonStr(rb.getResult()));
				return Util.readValue(Util.toJsonStr(rb.getResult()), ResponsePageBean.class,AttendanceRulePersonBean.class);
			}
		} catch (Exception e) {
			log.error("获取考勤设置异常:{}",e);
		}
		return null;
	}

	@Override
	public List<AttendanceRulePersonBean> queryAttendanceRulePersonList(
			AttendanceRulePersonBean attendanceRulePersonBean) {
		// Turns the null failure result into an empty list, so callers can iterate without a null
		// check.
		ResponsePageBean<AttendanceRulePersonBean> rulePersonPageBean = queryAttendanceRulePerson(attendanceRulePersonBean);
		return null != rulePersonPageBean ? rulePersonPageBean.getList() : new ArrayList<AttendanceRulePersonBean>();
	}
	
	/**
	 * Sets paging on the filter, posts "queryAttendanceSumaryDailyList" and hands the reply to the
	 * shared helper below, which also sets the page total.
	 */
	@Override
	public List<AttendanceSumaryDailyBean> queryAttendanceSumaryDailyList(
			AttendanceSumaryDailyBean summaryDailyBean, Page page) {
		String attendanceUrl = systemConfigPbService.getValueByCode("attendance_url");
		String attendanceApi = systemConfigPbService.getValueByCode("attendance_api");
		List<AttendanceSumaryDailyBean> listResult = new ArrayList<AttendanceSumaryDailyBean>();
		try {
			summaryDailyBean.setPage(page.getPage() + "");
			summaryDailyBean.setRows(page.getRp() + "");
			RequestBean requestBean = new RequestBean("queryAttendanceSumaryDailyList", summaryDailyBean);
			HttpRequestUtil httpclient = new HttpRequestUtil();
			String param = Util.toJsonStr(requestBean);
			log.debug("获取考勤统计列表 请求参数param : [{}]",param);
			String result = httpclient.post(attendanceUrl + attendanceApi , param);
			ResponseBean rb = Util.readValue(result, ResponseBean.class);
			log.debug("获取考勤统计列表 返回数据result : [{}]",Util.toJsonStr(rb));
			listResult = getAttendanceSumaryDailyBeans(page, listResult, rb);
		} catch (Exception e) {
			log.error("获取考勤统计列表异常:{}",e);
		}
		return listResult;
	}

	/**
	 * Same flow as the daily list, but with "queryAttendanceSumaryTotalListOperator", where the
	 * remote service returns totals.
	 */
	@Override
	public List<AttendanceSumaryDailyBean> queryAttendanceSumaryTotalList(
			AttendanceSumaryDailyBean summaryDailyBean, Page page) {
		String attendanceUrl = systemConfigPbService.getValueByCode("attendance_url");
		String attendanceApi = systemConfigPbService.getValueByCode("attendance_api");
		List<AttendanceSumaryDailyBean> listResult = new ArrayList<AttendanceSumaryDailyBean>();
		try {
			summaryDailyBean.setPage(page.getPage() + "");
			summaryDailyBean.setRows(page.getRp() + "");
			RequestBean requestBean = new RequestBean("queryAttendanceSumaryTotalListOperator", summaryDailyBean);
			HttpRequestUtil httpclient = new HttpRequestUtil();
			String param = Util.toJsonStr(requestBean);
			log.debug("获取考勤统计列表 请求参数param : [{}]",param);
			String result = httpclient.post(attendanceUrl + attendanceApi , param);
			ResponseBean rb = Util.readValue(result, ResponseBean.class);
			log.debug("获取考勤统计列表 返回数据result : [{}]",Util.toJsonStr(rb));
			assert rb != null;
			listResult = getAttendanceSumaryDailyBeans(page, listResult, rb);
			
		} catch (Exception e) {
			log.error("获取考勤统计列表异常:{}",e);
		}
		return listResult;
	}

	/**
	 * On a remote error it returns the list it was given, unchanged. On success it returns the
	 * remote list instead and records the remote total count on page.
	 */
	private List<AttendanceSumaryDailyBean> getAttendanceSumaryDailyBeans(Page page,
			List<AttendanceSumaryDailyBean> listResult, ResponseBean rb) {
		if(null == rb.getError()){
			log.debug("result:[{}]", Util.toJsonStr(rb.getResult()));
			ResponsePageBean<AttendanceSumaryDailyBean> bean = (ResponsePageBean<AttendanceSumaryDailyBean>)Util.readValue(
			        Util.toJsonStr(rb.getResult()), ResponsePageBean.class,AttendanceSumaryDailyBean.class);
			assert bean != null;
			listResult = bean.getList();
			page.setTotal(bean.getTotalCount());
		}
		return listResult;
	}

	/**
	 * Fetches every daily row at once (page 1, size Integer.MAX_VALUE), sums them per person and
	 * pages the result in memory. Row order follows HashMap iteration and is not tied to the
	 * remote order.
	 */
	@Override
	public List<AttendanceSumaryDailyPageBean> queryAttendanceTotalList(AttendanceSumaryDailyBean summaryDailyBean, Page page) {
		// 取全部日统计按人员合计，再按人员分页
		List<AttendanceSumaryDailyBean> listBean = queryAttendanceSumaryDailyList(summaryDailyBean, new Page(1, Integer.MAX_VALUE));
		List<AttendanceSumaryDailyPageBean> listResult = new ArrayList<AttendanceSumaryDailyPageBean>();
		AttendanceSumaryDailyPageBean pageBean = null;
		if(null != listBean && listBean.size() > 0){
			// 按人员分组
			Map<String,AttendanceSumaryDailyPageBean> map = new HashMap<>(100);
			for (AttendanceSumaryDailyBean attendanceSumaryDailyBean : listBean) {
				// 每条日统计计为一天实际出勤
				attendanceSumaryDailyBean.setActualDay("1");
				
				String personId = attendanceSumaryDailyBean.getPersonId();
				// Later rows for a person already seen are added into that person's bean rather
				// than creating a new one.
				if(map.containsKey(personId)){
					// 已合并的数据
					pageBean = map.get(personId);
					// Runs outside any try, so a null counter or a non-numeric string in
					// convertData throws out of this method.
					convertData(attendanceSumaryDailyBean, pageBean);
				}else{
					// 未进行过合并的数据
					pageBean = new AttendanceSumaryDailyPageBean();
					BeanUtils.copyProperties(attendanceSumaryDailyBean,pageBean);
					try {
						// People unknown to the local service are skipped before map.put, so they
						// never appear. If the lookup throws, the bean is still stored, just
						// without name, code or department.
						Person person = userManageService.queryPersonById(attendanceSumaryDailyBean.getPersonId());
						if(null == person){
							continue;
						}
						pageBean.setName(person.getName());
						pageBean.setCode(person.getCode());
						pageBean.setDeptName(person.getDepartment().getName());
					} catch (Exception e) {
						log.error("pams不存在此人员信息{}",e);
					}
				}
				// Put again even for existing entries; the map already holds that same object, so
				// nothing changes there.
				map.put(personId, pageBean);
			}
			if(map.size() > 0){
				listResult.addAll(map.values());
			}
		}
		// The total is the number of people, not of daily rows.
		page.setTotal(listResult.size());
		// With 23 people, page 3 and rp 10: fromIndex = min(23, 20) = 20 and the length is min(10,
		// 3) = 3, giving rows 20 to 22. Page 0 clamps to 0, and page 5 gives fromIndex 23 and an
		// empty list. The result is a view backed by listResult.
		int fromIndex = Math.min(listResult.size(), Math.max(0, (page.getPage() - 1) * page.getRp()));
		return listResult.subList(fromIndex, fromIndex + Math.min(page.getRp(), listResult.size() - fromIndex));
	}

	/**
	 * The remote service has already totalled per person; this only attaches local person details.
	 * A row is added only after a successful lookup, so unknown people and failed lookups are
	 * dropped.
	 */
	@Override
	public List<AttendanceSumaryDailyPageBean> queryAttendanceSumaryTotalPageList(AttendanceSumaryDailyBean summaryDailyBean, Page page) {
		List<AttendanceSumaryDailyBean> listBean = queryAttendanceSumaryTotalList(summaryDailyBean, page);
		List<AttendanceSumaryDailyPageBean> listResult = new ArrayList<AttendanceSumaryDailyPageBean>();
		AttendanceSumaryDailyPageBean pageBean = null;
		if(null != listBean && listBean.size() > 0){
			for (AttendanceSumaryDailyBean attendanceSumaryDailyBean : listBean) {
				pageBean = new AttendanceSumaryDailyPageBean();
				BeanUtils.copyProperties(attendanceSumaryDailyBean,pageBean);
				try {
					Person person = userManageService.queryPersonById(attendanceSumaryDailyBean.getPersonId());
					if(null == person){
						continue;
					}
					pageBean.setName(person.getName());
					pageBean.setCode(person.getCode());
					pageBean.setDeptName(person.getDepartment().getName());
					listResult.add(pageBean);
				} catch (Exception e) {
					log.error("pams不存在此人员信息{}",e);
				}
				
			}
		}
		return listResult;
	}

	/**
	 * Export form: details come from the supplied personList rather than one lookup per row. A row
	 * with no matching ID is still added, with name, code and department left as copied. A
	 * comparison that throws, such as on a null ID, drops that row.
	 */
	@Override
	public List<AttendanceSumaryDailyPageBean> queryAttendanceSumaryTotalPageListExportOnly(AttendanceSumaryDailyBean summaryDailyBean,Page page, List<PersonDepBean> personList) {
		List<AttendanceSumaryDailyBean> listBean = queryAttendanceSumaryTotalList(summaryDailyBean, page);
		List<AttendanceSumaryDailyPageBean> listResult = new ArrayList<AttendanceSumaryDailyPageBean>();
		AttendanceSumaryDailyPageBean pageBean = null;
		if(null != listBean && listBean.size() > 0){
			for (AttendanceSumaryDailyBean attendanceSumaryDailyBean : listBean) {
				pageBean = new AttendanceSumaryDailyPageBean();
				BeanUtils.copyProperties(attendanceSumaryDailyBean,pageBean);
				try {
					for (PersonDepBean person : personList) {
						if(person.getID().equals(attendanceSumaryDailyBean.getPersonId())){
							pageBean.setName(person.getNAME());
							pageBean.setCode(person.getCODE());
							pageBean.setDeptName(person.getDEPNAME());
							break;
						}
					}
					listResult.add(pageBean);
				} catch (Exception e) {
					log.error("pams不存在此人员信息{}",e);
				}
				
			}
		}
		return listResult;
	}
	
	/**
	 * Adds one daily row into the running per-person bean. Counters are summed: late counts 1 and
	 * 2 give 3. overTime and actualDay are numeric strings, so "30" and "15" give "45", and each
	 * added row's "1" raises actualDay by one. Every counter on both beans must be non-null and
	 * every string numeric, or unboxing or parseInt throws.
	 */
	private void convertData(AttendanceSumaryDailyBean newBean,AttendanceSumaryDailyPageBean pageBean){
		String dailyDate2 = newBean.getDailyDate();
		Integer beLateNum2 = newBean.getBeLateNum();
		Integer leaveEarlyNum2 = newBean.getLeaveEarlyNum();
		Float absentDay2 = newBean.getAbsentDay();
		Integer absentTime2 = newBean.getAbsentTime();
		Integer absentNum2 = newBean.getAbsentNum();
		Integer outWorkNum2 = newBean.getOutWorkNum();
		String overTime2 = newBean.getOverTime();
		String actualDay2 = newBean.getActualDay();	
		
		String dailyDate1 = pageBean.getDailyDate();
		Integer beLateNum1 = pageBean.getBeLateNum();
		Integer leaveEarlyNum1 = pageBean.getLeaveEarlyNum();
		Float absentDay1 = pageBean.getAbsentDay();
		Integer absentTime1 = pageBean.getAbsentTime();
		Integer absentNum1 = pageBean.getAbsentNum();
		Integer outWorkNum1 = pageBean.getOutWorkNum();
		String overTime1 = pageBean.getOverTime();
		String actualDay1 = pageBean.getActualDay();
		
		// Dates accumulate as a comma-separated list, growing by one entry per merged row: "A"
		// then "A,B" then "A,B,C".
		String dailyDate = dailyDate1 + "," + dailyDate2;
		Integer beLateNum = beLateNum1 + beLateNum2;
		Integer leaveEarlyNum = leaveEarlyNum1 + leaveEarlyNum2;
		Float absentDay = absentDay1 + absentDay2;
		Integer absentTime = absentTime1 + absentTime2;
		Integer absentNum = absentNum1 + absentNum2;
		Integer outWorkNum = outWorkNum1 + outWorkNum2;
		String overTime = Integer.parseInt(overTime1)+ Integer.parseInt(overTime2) + "";
		String actualDay = Integer.parseInt(actualDay1)+ Integer.parseInt(actualDay2) + "";
		
		pageBean.setActualDay(actualDay);
		pageBean.setDailyDate(dailyDate);
		pageBean.setBeLateNum(beLateNum);
		pageBean.setLeaveEarlyNum(leaveEarlyNum);
		pageBean.setAbsentDay(absentDay);
		pageBean.setAbsentTime(absentTime);
		pageBean.setAbsentNum(absentNum);
		pageBean.setOutWorkNum(outWorkNum);
		pageBean.setOverTime(overTime);
		
	}
	
	/**
	 * Sends paging under both naming styles, page/rows and pageNo/pageSize, then posts
	 * "queryAttendanceDetailDailyListOperator". On success it returns the remote list and sets the
	 * remote total; on failure it returns an empty list.
	 */
	@Override
	public List<AttendanceDetailDailyBean> queryAttendanceDetailDailyList(AttendanceDetailDailyBean detailDailyBean, Page page) {
		String attendanceUrl = systemConfigPbService.getValueByCode("attendance_url");
		String attendanceApi = systemConfigPbService.getValueByCode("attendance_api");
		List<AttendanceDetailDailyBean> listResult = new ArrayList<AttendanceDetailDailyBean>();
		try {
			detailDailyBean.setPage(page.getPage() + "");
			detailDailyBean.setRows(page.getRp() + "");
			detailDailyBean.setPageNo(page.getPage() + "");
			detailDailyBean.setPageSize(page.getRp() + "");
			RequestBean requestBean = new RequestBean("queryAttendanceDetailDailyListOperator", detailDailyBean);
			HttpRequestUtil httpclient = new HttpRequestUtil();
			String param = Util.toJsonStr(requestBean);
			log.debug("获取考勤统计明细列表 请求参数param : [{}]",param);
			String result = httpclient.post(attendanceUrl + attendanceApi , param);
			ResponseBean rb = Util.readValue(result, ResponseBean.class);
			log.debug("获取考勤统计明细列表 返回数据result : [{}]",Util.toJsonStr(rb));
			assert rb != null;
			if(null == rb.getError()){
				log.debug("result:[{}]", Util.toJsonStr(rb.getResult()));
				ResponsePageBean<AttendanceDetailDailyBean> bean = (ResponsePageBean<AttendanceDetailDailyBean>)Util.readValue(
				        Util.toJsonStr(rb.getResult()), ResponsePageBean.class,AttendanceDetailDailyBean.class);
				assert bean != null;
	            listResult = bean.getList();
				page.setTotal(bean.getTotalCount());
			}
		} catch (Exception e) {
			log.error("获取考勤明细列表异常:{}",e);
		}
		return listResult;
	}
	
	/**
	 * Attaches local person details to each detail row. flag is set to "1" only on rows whose
	 * person was found, and only those rows are returned.
	 */
	@Override
	public List<AttendanceDetailDailyPageBean> queryAttendanceDetailPageList(AttendanceDetailDailyBean detailDailyBean, Page page) {
		List<AttendanceDetailDailyBean> listBean = queryAttendanceDetailDailyList(detailDailyBean, page);
		List<AttendanceDetailDailyPageBean> listResult = new ArrayList<AttendanceDetailDailyPageBean>();
		AttendanceDetailDailyPageBean pageBean = null;
		if(null != listBean && listBean.size() > 0){
			for (AttendanceDetailDailyBean bean : listBean) {
				pageBean = new AttendanceDetailDailyPageBean();
				BeanUtils.copyProperties(bean,pageBean);
				try {
					Person person = userManageService.queryPersonById(bean.getPersonId());
					if(null == person){
						continue;
					}
					pageBean.setFlag("1");
					pageBean.setName(person.getName());
					pageBean.setCode(person.getCode());
					pageBean.setDeptName(person.getDepartment().getName());
					listResult.add(pageBean);
				} catch (Exception e) {
					log.error("人员不存在",e);
				}
			}
		}
		return listResult;
	}

	/**
	 * Export form of the detail page. A person from personList that matches gets flag "1" and its
	 * details. A row with no match is still returned, without flag or details.
	 */
	@Override
	public List<AttendanceDetailDailyPageBean> queryAttendanceDetailPageListExportOnly(AttendanceDetailDailyBean detailDailyBean, Page page, List<PersonDepBean> personList) {
		List<AttendanceDetailDailyBean> listBean = queryAttendanceDetailDailyList(detailDailyBean, page);
		List<AttendanceDetailDailyPageBean> listResult = new ArrayList<AttendanceDetailDailyPageBean>();
		AttendanceDetailDailyPageBean pageBean = null;
		if(null != listBean && listBean.size() > 0){
			for (AttendanceDetailDailyBean bean : listBean) {
				pageBean = new AttendanceDetailDailyPageBean();
				BeanUtils.copyProperties(bean,pageBean);
				try {
					for (PersonDepBean person : personList) {
						if(person.getID().equals(bean.getPersonId())){
							pageBean.setFlag("1");
							pageBean.setName(person.getNAME());
							pageBean.setCode(person.getCODE());
							pageBean.setDeptName(person.getDEPNAME());
							break;
						}
					}
					listResult.add(pageBean);
				} catch (Exception e) {
					log.error("人员不存在",e);
				}
			}
		}
		return listResult;
	}

	/**
	 * Same paging and parsing pattern for "queryAttendanceErrorDataListOperator". On a remote
	 * error or exception the list stays empty and the page total is not changed.
	 */
	@Override
	public List<AttendanceClockBean> queryAttendanceErrorDataList(AttendanceClockBean attendanceClockBean, Page page) {
		String attendanceUrl = systemConfigPbService.getValueByCode("attendance_url");
		String attendanceApi = systemConfigPbService.getValueByCode("attendance_api");
		List<AttendanceClockBean> listResult = new ArrayList<AttendanceClockBean>();
		try {
			attendanceClockBean.setPage(page.getPage() + "");
			attendanceClockBean.setRows(page.getRp() + "");
			attendanceClockBean.setPageNo(page.getPage() + "");
			attendanceClockBean.setPageSize(page.getRp() + "");
			RequestBean requestBean = new RequestBean("queryAttendanceErrorDataListOperator", attendanceClockBean);
			HttpRequestUtil httpclient = new HttpRequestUtil();
			String param = Util.toJsonStr(requestBean);
			log.debug("获取考勤统计异常信息列表 请求参数param : [{}]",param);
			String result = httpclient.post(attendanceUrl + attendanceApi , param);
			ResponseBean rb = Util.readValue(result, ResponseBean.class);
			log.debug("获取考勤统计异常信息列表 返回数据result : [{}]",Util.toJsonStr(rb));
			if(null == rb.getError()){
				log.debug("result:[{}]", Util.toJsonStr(rb.getResult()));
				ResponsePageBean<AttendanceClockBean> bean = (ResponsePageBean<AttendanceClockBean>)Util.readValue(
				        Util.toJsonStr(rb.getResult()), ResponsePageBean.class,AttendanceClockBean.class);
	            listResult = bean.getList();
				page.setTotal(bean.getTotalCount());
			}
		} catch (Exception e) {
			log.error("获取考勤统计明细异常:{}",e);
		}
		return listResult;
	}

	/**
	 * Posts "updateAttendanceClockOperator" with the caller's bean. A remote error and any
	 * exception both become a ServiceException with the same fixed message.
	 */
	@Override
	public void updateAttendanceClock(AttendanceClockBean attendanceClockBean) {
		String attendanceUrl = systemConfigPbService.getValueByCode("attendance_url");
		String attendanceApi = systemConfigPbService.getValueByCode("attendance_api");
		try {
			RequestBean requestBean = new RequestBean("updateAttendanceClockOperator", attendanceClockBean);
			HttpRequestUtil httpclient = new HttpRequestUtil();
			String param = Util.toJsonStr(requestBean);
			log.debug("改为正常卡  请求参数param : [{}]",param);
			String result = httpclient.post(attendanceUrl + attendanceApi, param);
			ResponseBean rb = Util.readValue(result, ResponseBean.class);
			log.debug("改为正常卡 返回数据result : [{}]",Util.toJsonStr(rb));
			if(null != rb.getError()){
				log.error("修改打卡状态异常:{}",rb.getError().getMessage());
				throw new ServiceException("修改打卡状态异常");
			}else{
				log.debug("result:[{}]", Util.toJsonStr(rb.getResult()));
			}
		} catch (Exception e) {
			log.error("修改打卡状态异常:{}",e);
			throw new ServiceException("修改打卡状态异常");
		}
	}

	/**
	 * Uses only the local DAO, with no remote call. It builds one ImeiPersonBean per person that
	 * has at least one non-blank imei/pcid string, tagged with the request's rule id. People with
	 * none are left out, and a null or empty id list gives an empty result.
	 */
	@Override
	public List<ImeiPersonBean> queryImeiAndPcidByPersonIds(RulePushPersonBean rulePushPersonBean) {
	    List<String> personIds = rulePushPersonBean.getPersonIds();
	    String ruleId = rulePushPersonBean.getRuleId();
	    List<ImeiPersonBean> imeiPersonBeans = new ArrayList<ImeiPersonBean>();
	    ImeiPersonBean imeiPersonBean = null;
	    if(null != personIds && personIds.size() > 0){
	        for (String personId : personIds) {
	            TaxMessageBean taxMessageBean = new TaxMessageBean();
	            taxMessageBean.setIds(personId);
	            List<String> imeiPcidList = msgPushDao.queryImeiAndPcid(taxMessageBean);
	            String imeiPcid = "";
	            if(null != imeiPcidList && imeiPcidList.size() > 0){
	                for (int i = 0;i < imeiPcidList.size(); i++) {
	                    String tmp = imeiPcidList.get(i);
	                    if(StringUtils.isNotBlank(tmp)){
	                        imeiPcid += tmp;
	                        if(i != (imeiPcidList.size()-1) ){
	                            imeiPcid += ",";
	                        }
	                    }
	                }
	                if(StringUtils.isNotBlank(imeiPcid)){
	                    imeiPersonBean = new ImeiPersonBean();
	                    imeiPersonBean.setPersonId(personId);
	                    imeiPersonBean.setRuleId(ruleId);
	                    imeiPersonBean.setImei(imeiPcid);
	                    imeiPersonBeans.add(imeiPersonBean);
	                }
	                
	            }
	        }
	    }
		return imeiPersonBeans;
	}

	/**
	 * Attaches local person details to the clock-in records; records whose person is not found or
	 * whose lookup throws are dropped.
	 */
	@Override
	public List<ClockInRecordStatisticsPageBean> queryAttendanceClockInRecordPageList(
			AttendanceDetailDailyBean attendanceDetailDailyBean, Page page) {
		List<ClockInRecordStatisticsBean> listBean = queryAttendanceClockInRecordList(attendanceDetailDailyBean, page);
		List<ClockInRecordStatisticsPageBean> listResult = new ArrayList<ClockInRecordStatisticsPageBean>();
		ClockInRecordStatisticsPageBean pageBean = null;
		if(null != listBean && listBean.size() > 0){
			for (ClockInRecordStatisticsBean bean : listBean) {
				pageBean = new ClockInRecordStatisticsPageBean();
				BeanUtils.copyProperties(bean,pageBean);
				try {
					Person person = userManageService.queryPersonById(bean.getPersonId());
					if(null == person){
						continue;
					}
					pageBean.setName(person.getName());
					pageBean.setCode(person.getCode());
					pageBean.setDeptName(person.getDepartment().getName());
					listResult.add(pageBean);
				} catch (Exception e) {
					log.error("人员不存在",e);
				}
			}
		}
		return listResult;
	}

	/**
	 * Same paging and parsing pattern for "queryAttendanceClockInRecordListOperator". Page values
	 * go under both page/rows and pageNo/pageSize, and the remote total is written to page on
	 * success.
	 */
	@Override
	public List<ClockInRecordStatisticsBean> queryAttendanceClockInRecordList(AttendanceDetailDailyBean attendanceDetailDailyBean, Page page) {
		String attendanceUrl = systemConfigPbService.getValueByCode("attendance_url");
		String attendanceApi = systemConfigPbService.getValueByCode("attendance_api");
		List<ClockInRecordStatisticsBean> listResult = new ArrayList<ClockInRecordStatisticsBean>();
		try {
			attendanceDetailDailyBean.setPage(page.getPage() + "");
			attendanceDetailDailyBean.setRows(page.getRp() + "");
			attendanceDetailDailyBean.setPageNo(page.getPage() + "");
			attendanceDetailDailyBean.setPageSize(page.getRp() + "");
			RequestBean requestBean = new RequestBean("queryAttendanceClockInRecordListOperator", attendanceDetailDailyBean);
			HttpRequestUtil httpclient = new HttpRequestUtil();
			String param = Util.toJsonStr(requestBean);
			log.debug("获取出差打卡记录 请求参数param : [{}]",param);
			String result = httpclient.post(attendanceUrl + attendanceApi , param);
			ResponseBean rb = Util.readValue(result, ResponseBean.class);
			log.debug("获取出差打卡记录 返回数据result : [{}]",Util.toJsonStr(rb));
			assert rb != null;
			if(null == rb.getError()){
				log.debug("result:[{}]", Util.toJsonStr(rb.getResult()));
				ResponsePageBean<ClockInRecordStatisticsBean> bean = (ResponsePageBean<ClockInRecordStatisticsBean>)Util.readValue(
				        Util.toJsonStr(rb.getResult()), ResponsePageBean.class,ClockInRecordStatisticsBean.class);
				assert bean != null;
	            listResult = bean.getList();
				page.setTotal(bean.getTotalCount());
			}
		} catch (Exception e) {
			log.error("获取出差打卡记录异常:{}",e);
		}
		return listResult;
	}

}
