/*
 * Serves the admin pages for work-report settings: an index page built from menu info, a paged
 * JSON list of report admins, forwards to a shared member-picker page, and JSON endpoints that
 * save or delete admins and their linked employees. Admin and relation data come from
 * WorkReportAdminSetService, person details from UserManageServiceForXatl and position names from
 * CommonCodePbService. The JSON handlers write the body straight to the response and return
 * nothing. The save and delete handlers answer with a ReturnResult whose code is "0" on success
 * and "1" on failure.
 */
package pams.function.xatl.workreport.control;

import com.alibaba.fastjson.JSON;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.basecontroler.BaseControler;
import com.ralvalor.pams.common.bean.PageParam;
import com.ralvalor.pams.common.bean.ReturnResult;
import com.ralvalor.pams.common.resource.ResourceBundleMessageSource;
import com.ralvalor.pams.common.util.MessageManager;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.common.util.Util;
import com.ralvalor.pams.syms.service.CommonCodePbService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

import pams.function.xatl.bims.service.UserManageServiceForXatl;
import pams.function.xatl.workreport.bean.WorkReportAdminRelBean;
import pams.function.xatl.workreport.bean.WorkReportAdminSetBean;
import pams.function.xatl.workreport.entity.WorkReportAdminEntity;
import pams.function.xatl.workreport.service.WorkReportAdminSetService;

/**
 * Session scope gives each HTTP session its own controller instance, so inherited state such as
 * operator, used by the save and delete handlers, is held per session.
 */
@SuppressWarnings("ALL")
@Controller
@Scope("session")
public class WorkReportAdminSetControl extends BaseControler {

	private static final Logger logger = LoggerFactory.getLogger(WorkReportAdminSetControl.class);

    @Autowired
    private ResourceBundleMessageSource resourceBundleMessageSource;

    @Autowired
    private WorkReportAdminSetService workReportAdminSetService;

    @Autowired
    private UserManageServiceForXatl userManageService;

    @Autowired
    private CommonCodePbService commonCodePbService;


    
    /**
     * 工作汇报设置首页
     * @param request
     * @param map
     * @param page
     * @return
     */
    @RequestMapping(value = "/workReportAdminSet/adminset/index.do")
    public String index(HttpServletRequest request,
                                    ModelMap map,
                                    PageParam page) {
    	// Stays the error view when menu setup throws; in that case errMsg carries the localized
    	// generic error text.
    	String sendUrl = "error/error";
        try {
            //菜单结构
            super.setMenuInfo(request, page.getMenuId(), page.getParentId());
            sendUrl = super.menuLinkPage;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            map.put("errMsg", MessageManager.getProMessage(resourceBundleMessageSource, "common.error.exception"));
        }
        return sendUrl;
    }

    /**
     * 工作写实管理员列表
     * @param response
     * @param bean
     */
    @RequestMapping(value = "/workReportAdminSet/adminset/queryAdminList.do")
    public void queryAdminList(HttpServletResponse response,WorkReportAdminSetBean bean) {
        // Holds total and rows on success and is emptied on failure, so the client then receives
        // {} with status 500.
        Map<String,Object> mapBean = new HashMap<String, Object>(8);
        try{
        	//获取条件查询分页的条件
        	int pageNum = 1;
    		int rows = 10;
    		// Both values must parse, or both fall back to page 1 with 100 rows, not the initial
    		// 10. For example, page "2" with rows "x": pageNum parses to 2, rows then throws, and
    		// both reset to 1 and 100.
    		try {
    			pageNum = Integer.parseInt(bean.getPage());
    			rows = Integer.parseInt(bean.getRows());
			} catch (Exception e) {
				pageNum = 1;
				rows = 100;
			}
    		Page page = new Page(pageNum,rows); //分页参数封装
    		//根据查询条件获取查询列表
        	List<WorkReportAdminEntity> listWork = workReportAdminSetService.queryAdminList(bean,page);
        	
        	// One map per admin, carrying only the fields the list grid shows.
        	List<HashMap<String, Object>> listPerson = new ArrayList<HashMap<String, Object>>();
        	
        	//存在管理员列表的时候，获取相关联的人员的列表
        	if (null != listWork && listWork.size() > 0) {
        		HashMap<String, Object> map = null;
        		for (WorkReportAdminEntity entity : listWork) {
        			// Each admin costs one person lookup and one relation query, so the work grows
        			// with the page size.
        			Person person = userManageService.queryPersonById(entity.getAdminId());
        			List<WorkReportAdminRelBean> listAdminRel = workReportAdminSetService.queryAdminRelList(entity.getAdminId());
        			map = new HashMap<String, Object>(8);
        			map.put("id", person.getId());
        			map.put("name", person.getName());
        			map.put("code", person.getCode());
        			map.put("position", commonCodePbService.getCodeNameByCode(person.getPosition(), "2011"));
        			// Shows the name of the parent of the person's department. A null person,
        			// department or parent throws, which ends in the 500 response below.
        			map.put("depName", person.getDepartment().getParentDep().getName());
        			// Number of employees linked to this admin.
        			map.put("notePersonCount", listAdminRel.size());
        			listPerson.add(map);
				}
			}
        	// Total is read from the same Page object that was handed to the service query, after
        	// that query has run.
        	mapBean.put("total", page.getTotal()); //总记录数
    		mapBean.put("rows", listPerson); //查询出的列表
        }catch (Exception e){
            logger.error("获取工作写实管理员列表出现异常",e);
            mapBean.clear();
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        Util.writeUtf8Text(response, JSON.toJSONString(mapBean));
    }

    
    /**
     * 工作写实管理员维护：主要用于管理员维护的跳转
     * @param request
     * @param response
     */
    @RequestMapping(value = "/workReportAdminSet/adminset/toWorkReportAdminSet.do")
    public String toWorkReportPersonForm(HttpServletRequest request,HttpServletResponse response) {
    	try {
    		//查询所有的写实管理员工
        	List<WorkReportAdminEntity> listWork = workReportAdminSetService.queryAdminList(new WorkReportAdminSetBean(),new Page(1,Integer.MAX_VALUE));
        	List<Person> personlist = new ArrayList<Person>();
        	if (null != listWork && listWork.size() > 0) {
        		personlist = new ArrayList<Person>();
        		int size = listWork.size();
        		List<String> list = new ArrayList<String>();
        		for (WorkReportAdminEntity entity : listWork) {
        			list.add(entity.getAdminId()); 
				}
        		//根据查询出的员工获取员工实体
        		personlist = userManageService.queryPersonByPersonIds(list);
        		
			}
			// The forwarded request carries the current admins as personList. Forwarding writes
			// the response, so the method returns null and no view is rendered.
			request.setAttribute("personList", personlist); 
			//跳转到选择员工的页面
            request.getRequestDispatcher("/bims/GroupManageControler/toGroupMember.do").forward(request, response);
            return null;

		} catch (Exception e) {
			   logger.error(e.getMessage(),e);
		}
    	// Reached only when loading or forwarding throws.
    	return "workreport/adminset/index";
    }


    /**
     * 保存写实管理员
     * @param response
     * @param adminIds
     */
    @RequestMapping(value = "/workReportAdminSet/adminset/saveWorkReportAdminSet.do")
    public void saveWorkReportAdminSet(HttpServletResponse response,String adminIds) {
    	  ReturnResult rtnResult = new ReturnResult();
          try{
              Person loginPerson = super.operator.getPerson();
              // adminIds is passed to the service as the raw request string, unparsed.
              workReportAdminSetService.saveWorkReportAdminSet(loginPerson,adminIds);
              rtnResult.setRtnCode("0");
              rtnResult.setRtnMsg("操作成功");
          }catch(Exception e){
              logger.error("保存或更新设置异常",e);
              rtnResult.setRtnCode("1");
              // On failure the message is the localized generic text; on success it is a fixed
              // Chinese text.
              rtnResult.setRtnMsg(MessageManager.getProMessage(resourceBundleMessageSource,"common.message.operate.fail"));
          }
          Util.writeUtf8Text(response, Util.toJsonStr(rtnResult));
    }

    
    /**
     * 删除写实管理员
     * @param response
     * @param adminId
     */
    @RequestMapping(value = "/workReportAdminSet/adminset/deletWorkReportAdminSet.do")
    public void deletWorkReportAdminSet(HttpServletResponse response,String adminId) {
    	  ReturnResult rtnResult = new ReturnResult();
          try{
              Person loginPerson = super.operator.getPerson();
              // Deletes the one admin named by adminId, passing the logged-in person along.
              workReportAdminSetService.deletWorkReportAdminSet(loginPerson,adminId);
              rtnResult.setRtnCode("0");
              rtnResult.setRtnMsg("操作成功");
          }catch(Exception e){
              logger.error("保存或更新设置异常",e);
              rtnResult.setRtnCode("1");
              rtnResult.setRtnMsg(MessageManager.getProMessage(resourceBundleMessageSource,"common.message.operate.fail"));
          }
          Util.writeUtf8Text(response, Util.toJsonStr(rtnResult));
    }
    
    
    
    /**
     * 工作写实管理员员工维护：主要用于管理员人相关设置的跳转
     * @param request
     * @param response
     * @param map
     * @param adminId
     */
    @RequestMapping(value = "/workReportAdminSet/adminset/toWorkReportAdminRel.do")
    public String toWorkReportAdminRel(HttpServletRequest request,HttpServletResponse response,ModelMap map,String adminId) {
    	try {

    		//查询该管理员关联的员工
        	List<WorkReportAdminRelBean> listWork = workReportAdminSetService.queryAdminRelList(adminId);
        	List<Person> personlist = new ArrayList<Person>();
        	if (null != listWork && listWork.size() > 0) {
        		personlist = new ArrayList<Person>();
        		int size = listWork.size();
        		List<String> list = new ArrayList<String>();
        		for (WorkReportAdminRelBean entity : listWork) {
        			list.add(entity.getPersonId()); 
				}
        		//根据查询出的员工获取员工实体
        		personlist = userManageService.queryPersonByPersonIds(list);
        		
			}

			request.setAttribute("personList", personlist); 
			// Same shared picker forward as the admin maintenance, here preloaded with this
			// admin's employees.
			request.getRequestDispatcher("/bims/GroupManageControler/toGroupMember.do").forward(request, response);
			return null;
		} catch (Exception e) {
			   logger.error(e.getMessage(),e);
		}
    	// Reached only when the query or the forward throws.
    	return "workreport/adminset/index";
    }
    
    
    /**
     * 保存写实管理员与员工的相关信息
     * @param response
     * @param adminId
     * @param personIds
     */
    @RequestMapping(value = "/workReportAdminSet/adminset/saveWorkReportAdminRel.do")
    public void saveWorkReportAdminRel(HttpServletResponse response,String adminId,String personIds) {
    	  ReturnResult rtnResult = new ReturnResult();
          try{
              Person loginPerson = super.operator.getPerson();
              // personIds goes to the service as the raw request string, together with the admin
              // it belongs to.
              workReportAdminSetService.saveWorkReportAdminRel(loginPerson,adminId,personIds);
              rtnResult.setRtnCode("0");
              rtnResult.setRtnMsg("操作成功");
          }catch(Exception e){
              logger.error("保存或更新设置异常",e);
              rtnResult.setRtnCode("1");
              rtnResult.setRtnMsg(MessageManager.getProMessage(resourceBundleMessageSource,"common.message.operate.fail"));
          }
          Util.writeUtf8Text(response, Util.toJsonStr(rtnResult));
    }
}
