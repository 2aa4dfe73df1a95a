/*
 * Session-scoped Spring MVC controller that gives other modules four JSON endpoints. They cover:
 * device identifiers for a set of person ids; one day's leave with the month's leave to date;
 * whether a person is on a business trip on a day, with the month's trips to date; and the count
 * of trip days in a month. Each handler reads input from a JSON body, a "params" field, or bound
 * request parameters, calls the leave, trip or attendance service, and writes UTF-8 text straight
 * to the response. Failures are handled differently per endpoint: a ResponseBean error or a thrown
 * LakeMobException.
 */
package pams.function.xatl.attendance.control;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.pams.common.basecontroler.BaseControler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

import pams.function.xatl.attendance.bean.ErrorBean;
import pams.function.xatl.attendance.bean.ResponseBean;
import pams.function.xatl.attendance.bean.push.ImeiPersonBean;
import pams.function.xatl.attendance.bean.push.RulePushPersonBean;
import pams.function.xatl.attendance.service.AttendanceService;
import pams.function.xatl.common.util.Util;
import pams.function.xatl.ruyihu.bean.BusinessTripDateBean;
import pams.function.xatl.ruyihu.entity.BusinessTripEntity;
import pams.function.xatl.ruyihu.entity.LeaveEntity;
import pams.function.xatl.ruyihu.service.IBusinessTripService;
import pams.function.xatl.ruyihu.service.LeaveQueryService;
import pams.function.xatl.ruyihu.util.LakeMobException;
import pams.function.xatl.ruyihu.util.QuickJson;
import pams.function.xatl.workreport.util.DateUtil;

/**
 * 向其他模块提供考勤信息相关的api接口
 */
@Controller
@Scope(value = "session")
public class AttendanceApiControl extends BaseControler {

	private static final Logger logger = LoggerFactory
	        .getLogger(AttendanceApiControl.class);
	
	@Autowired
	private AttendanceService attendanceService;
	
	@Autowired
	private LeaveQueryService leaveQueryService;
	
	@Autowired
	private IBusinessTripService businessTripService;
	
	/**
	 * 根据 人员id 获取IMEI
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = {"/attendanceApiControl/queryImeiAndPcidByPersonIds.do"})
	public void queryImeiAndPcidByPersonIds(HttpServletRequest request, HttpServletResponse response) {
		// Created before the try so a JSON reply is written even when reading, parsing or the
		// service call fails.
		ResponseBean responseBean = new ResponseBean();
        try {
        	String json = IOUtils.toString(request.getInputStream());
        	logger.debug("/attendanceApiControl/queryImeiAndPcidByPersonIds.do 根据人员id获取IMEI 请求数据RulePushPersonBean: [{}]", json);
            RulePushPersonBean  rulePushPersonBean = Util.readValue(json, RulePushPersonBean.class);
            List<ImeiPersonBean> list = attendanceService.queryImeiAndPcidByPersonIds(rulePushPersonBean);
            responseBean.setResult(list);
        } catch (Exception e) {
            // On any failure the result stays unset, and the reply carries id "-1" with error code
            // -1.
            logger.error("根据人员id获取推送标识: {}", e);
            responseBean.setId("-1");
            responseBean.setError(ErrorBean.create(-1, "获取人员推送标识失败"));
        }
        String result = Util.toJsonStr(responseBean);
        logger.debug("/attendanceApiControl/queryImeiAndPcidByPersonIds.do 根据人员id获取IMEI 返回数据ResponseBean: [{}]", result);
        Util.writeUtf8Text(response, result );
	}
	
	/**
	 * 根据人员id获取请假天数
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = {"/attendanceApiControl/queryLeaveCountByPersonIdEveryDay.do"})
	public void queryLeaveCountByPersonIdEveryDay(HttpServletRequest request, HttpServletResponse response) {
		//请求参数
        String params = request.getParameter("params");
        // isEmpty is true for both a missing parameter and an empty string; the exception leaves
        // the handler before any response is written.
        if (StringUtils.isEmpty(params)) {
            logger.error("请求参数不能为空");
            throw new LakeMobException("请求参数错误");
        }
        // The parsed request object doubles as the reply, so every key the caller sent is echoed
        // back alongside the three keys added below.
        JSONObject object = JSONObject.parseObject(params);
        logger.debug("/attendanceApiControl/queryLeaveCountByPersonIdEveryDay.do 根据人员id获取请假天数  请求参数: [{}]", object.toJSONString());
		String personId = object.getString("personId");//人员id
		String dailyDateStr = object.getString("dailyDate");//当天日期
		Date dailyDate;
		Date begin;
		Date end;
		Date firstDayOfMonth;
		try {
			dailyDate=Util.parseDate(dailyDateStr, "yyyy-MM-dd");
			// begin and end span the whole of dailyDate, from 00:00:00 to 23:59:59, so leave
			// touching any part of that day is matched.
			begin=Util.parseDate(dailyDateStr +" 00:00:00", "yyyy-MM-dd HH:mm:ss");
			end=Util.parseDate(dailyDateStr +" 23:59:59", "yyyy-MM-dd HH:mm:ss");
			firstDayOfMonth=Util.getFirstDayOfMonth(dailyDate);
		} catch (Exception e) {
			logger.error("日期格式转化错误：{}", e);
            throw new LakeMobException("日期格式转化错误");
		}
		// The day's leave total comes from the service over begin..end and can be fractional,
		// hence float.
		float daysCount = leaveQueryService.getLeaveDaysForPerson(begin, end, personId);//当天请假天数
		
		List<LeaveEntity> leaveEntityList=leaveQueryService.getLeaveList(personId, begin, end, null, null);//当天请假
		JSONArray singleDayLeaveArray=new JSONArray();
		leaveList2JsonArray(singleDayLeaveArray,leaveEntityList);
		
		JSONArray jsonArray=new JSONArray();
		// The month-to-date query runs from the first of the month to dailyDate at the time the
		// yyyy-MM-dd parse gives, not 23:59:59. It differs from the single-day query by passing
		// "Y" as the last argument.
		List<LeaveEntity> leaveList=leaveQueryService.getLeaveList(personId, firstDayOfMonth, dailyDate, null,"Y");//当月已休假
		leaveList2JsonArray(jsonArray,leaveList);
		object.put("singleDayLeaveList", singleDayLeaveArray);
		object.put("daysCount", daysCount);
		object.put("list", jsonArray);
		logger.debug("/attendanceApiControl/queryLeaveCountByPersonIdEveryDay.do 根据人员id获取请假天数  返回结果: [{}]", object.toJSONString());
		Util.writeUtf8Text(response, object.toJSONString());
	}
	
	/**
	 * Appends one object per leave entry to the supplied array; a null or empty list leaves the
	 * array unchanged.
	 */
	private void leaveList2JsonArray(JSONArray jsonArray,List<LeaveEntity> leaveList){
		if(leaveList!=null && leaveList.size()>0){
			for(LeaveEntity leaveEntity:leaveList){
				JSONObject temp=new JSONObject();
				temp.put("beginDate", Util.getDate("yyyy-MM-dd", leaveEntity.getBeginDate()));
				// Concatenating with "" turns each half-day value into a string, so a null value
				// is written as the text "null".
				temp.put("beginHalfDay",leaveEntity.getBeginHalfDay()+"");
				temp.put("endDate", Util.getDate("yyyy-MM-dd", leaveEntity.getEndDate()));
				temp.put("endHalfDay", leaveEntity.getEndHalfDay()+"");
				temp.put("realBeginDate", Util.getDate("yyyy-MM-dd", leaveEntity.getRealStartDate()));
				temp.put("realBeginHalfDay",leaveEntity.getRealStartHalfDay()+"");
				temp.put("realEndDate", Util.getDate("yyyy-MM-dd", leaveEntity.getRealEndDate()));
				temp.put("realEndHalfDay", leaveEntity.getRealEndHalfDay()+"");
				jsonArray.add(temp);
		}
			
			
		}
	}
	
	/**
	 * 根据人员id获取某一天是否出差
	 * @param personId , dailyDate
	 */
	@RequestMapping(value = {"/attendanceApiControl/businessTrip/dayDetail.do"})
	public void dayDetail(String personId, String dailyDate, HttpServletResponse response) {
		// personId and dailyDate are bound by Spring from request parameters of the same names.
		logger.debug("/attendanceApiControl/businessTrip/dayDetail.do "
				+ "请求参数为:personId:[{}],dailyDate:[{}]", personId, dailyDate);
		if (StringUtils.isEmpty(personId) || StringUtils.isEmpty(dailyDate)) {
			logger.error("请求参数不能为空");
	        throw new LakeMobException("请求参数错误");
	    }
		Date dailyD = null; //dailyDate的date型
		Date firstDayOfMonth = null; //dailyDate所在月的第一天
		try {
			dailyD = Util.parseDate(dailyDate, "yyyy-MM-dd");
			firstDayOfMonth = Util.getFirstDayOfMonth(dailyD);
		} catch (Exception e) {
			logger.error("日期格式转化错误：{}", e);
            throw new LakeMobException("日期格式转化错误");
		}
		// daysCount is 1 when at least one trip covers dailyDate and 0 otherwise. For example, two
		// overlapping trips on that day still give 1.
		int daysCount = 0; //dailyDate的出差天数
		// Passing dailyD as both bounds asks for trips that cover that single day.
		List<BusinessTripEntity> tripList = businessTripService.businessTripList(dailyD, dailyD, personId, null);
		JSONArray array = new JSONArray();
		if(tripList !=null && tripList.size()>0) {
			daysCount = 1; //一天,一次出差
			if(tripList !=null && tripList.size()>0) {
				for(BusinessTripEntity entity : tripList) {
					JSONObject temp = new JSONObject();
					temp.put("beginDate", Util.getDate("yyyy-MM-dd", entity.getStartDate()));
					temp.put("endDate", Util.getDate("yyyy-MM-dd", entity.getEndDate()));
					temp.put("realBeginDate", Util.getDate("yyyy-MM-dd", entity.getRealStartDate()));
					temp.put("realEndDate", Util.getDate("yyyy-MM-dd", entity.getRealEndDate()));
					array.add(temp);
				}
			}
		}
		
		JSONArray jsonArray=new JSONArray();
		// Trips from the first of the month up to dailyDate, filtered with "Y" as the last
		// argument.
		List<BusinessTripEntity> list = businessTripService.businessTripList(firstDayOfMonth, dailyD, personId,"Y");//当月已出差
		if(list!=null && list.size()>0){
			for(BusinessTripEntity entity:list){
				JSONObject temp=new JSONObject();
				temp.put("beginDate", Util.getDate("yyyy-MM-dd", entity.getStartDate()));
				temp.put("endDate", Util.getDate("yyyy-MM-dd", entity.getEndDate()));
				temp.put("realBeginDate", Util.getDate("yyyy-MM-dd", entity.getRealStartDate()));
				temp.put("realEndDate", Util.getDate("yyyy-MM-dd", entity.getRealEndDate()));
				jsonArray.add(temp);
		}
			
		}
		Map<String, Object> dataMap = new HashMap<>(4);
		dataMap.put("personId", personId);
		dataMap.put("dailyDate", dailyDate);
		dataMap.put("daysCount", daysCount);
		// The array of trips covering dailyDate is sent under the key nowDayLeaveList.
		dataMap.put("nowDayLeaveList", array);
		dataMap.put("list", jsonArray);
		Util.writeUtf8Text(response, QuickJson.toJsonStr(dataMap));
	}
	
	/**
	 * 根据人员id获取出差天数
	 * @param personId , dailyDate
	 */
	@RequestMapping(value = {"/attendanceApiControl/businessTrip/queryBusinessTripDaysCount.do"})
	public void queryBusinessTripDaysCount(String personId, String dailyDate, HttpServletResponse response) {
		logger.debug("/attendanceApiControl/businessTrip/queryBusinessTripDaysCount.do "
				+ "请求参数为:personId:[{}],dailyDate:[{}]", personId, dailyDate);
		try {
			if (StringUtils.isEmpty(personId) || StringUtils.isEmpty(dailyDate)) {
				logger.error("请求参数不能为空");
		        throw new LakeMobException("请求参数错误");
		    }
			Date dailyD = null; //dailyDate的date型
			Date firstDayOfMonth = null; //dailyDate所在月的第一天
			Date lastDayOfMonth = null; //dailyDate所在月的最后一天
			try {
				dailyD = Util.parseDate(dailyDate, "yyyy-MM-dd");
				firstDayOfMonth = Util.getFirstDayOfMonth(dailyD);
				lastDayOfMonth = Util.getLastDayOfMonth(dailyD);
			} catch (Exception e) {
				logger.error("日期格式转化错误：{}", e);
	            throw new LakeMobException("日期格式转化错误");
			}
			
			// Counts distinct calendar days with a trip; the matching days are listed in
			// businessTripDayList as formatted by ymdSDF.
			int daysCount = 0; //当月出差天数
			List<String> businessTripDayList = new ArrayList<>();
			
			
			//出差开始、结束日期
			Date start = null;
			Date end = null;
			
			//查询该人员当月的出差
			List<BusinessTripDateBean> businessTripDateBeanList = businessTripService.queryBusinessTripDateList(personId, DateUtil.ymdSDF.format(firstDayOfMonth), DateUtil.ymdSDF.format(lastDayOfMonth));
			
			//遍历该月的每一天
			while (firstDayOfMonth.getTime() <= lastDayOfMonth.getTime()) {
				//遍历所有出差
				for (BusinessTripDateBean businessTripDateBean : businessTripDateBeanList) {
					// Actual dates are used only when both are present; if either is missing, the
					// planned dates are used instead.
					if (businessTripDateBean.getRealStartDate() != null 
							&& businessTripDateBean.getRealEndDate() != null) {
						//实际开始、结束日期都不为空，则取实际日期
						start = businessTripDateBean.getRealStartDate();
						end = businessTripDateBean.getRealEndDate();
					} else {
						//实际开始、结束日期为空，则取开始、结束日期
						start = businessTripDateBean.getStartDate();
						end = businessTripDateBean.getEndDate();
					}
					// A trip still lacking either boundary after the fallback is skipped for this
					// day.
					if (start != null && end != null) {
						// Comparison is on full millisecond timestamps, inclusive at both ends,
						// against the cursor's time of day.
						if (firstDayOfMonth.getTime() >= start.getTime()
								&& firstDayOfMonth.getTime() <= end.getTime()) {
							daysCount ++;
							businessTripDayList.add(DateUtil.ymdSDF.format(firstDayOfMonth));
							// Stops at the first matching trip so a day covered by overlapping
							// trips is counted once.
							break;
						}
					}
				}
				//当前日期自增1天
				firstDayOfMonth = Util.addDay(firstDayOfMonth, 1);
			}
			
			Map<String, Object> dataMap = new HashMap<>(4);
			dataMap.put("daysCount", daysCount);
			dataMap.put("businessTripDayList", businessTripDayList);
			
			Util.writeUtf8Text(response, QuickJson.toJsonStr(dataMap));
		} catch (Exception e) {
			// Any failure, including the parameter and date errors above, is logged and raised as a
			// LakeMobException, as in the other endpoints.
			logger.error("查询出差天数失败：{}", e);
			if (e instanceof LakeMobException) {
				throw (LakeMobException) e;
			}
			throw new LakeMobException("查询出差天数失败");
		}
	}
	
}
