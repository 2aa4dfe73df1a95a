/*
 * Serves the crew address book screens over HTTP: page navigation, Excel import, tree and station
 * lookups, detail views and phone-list updates. Each handler passes the work to
 * CrewAddressBookService and then either returns a view name or writes a UTF-8 JSON map straight
 * to the response. Failures are logged and turned into an errMsg entry from the message bundle key
 * common.error.exception, so the caller still gets a page or JSON reply. The service returns full
 * station lists, which getObjectListByPage then cuts into pages in memory.
 */
package pams.function.xatl.crewaddressbook.control;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.pams.common.basecontroler.BaseControler;
import com.ralvalor.pams.common.bean.PageParam;
import com.ralvalor.pams.common.util.MessageManager;
import com.ralvalor.pams.common.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

import pams.function.xatl.crewaddressbook.bean.CrewAddressBookParam;
import pams.function.xatl.crewaddressbook.bean.PhoneBean;
import pams.function.xatl.crewaddressbook.bean.ResultCode;
import pams.function.xatl.crewaddressbook.service.CrewAddressBookService;

/**
 * Session scope gives each HTTP session its own controller instance.
 */
@Controller
@Scope("session")
public class CrewAddressBookControl extends BaseControler {
    private static final Logger log = LoggerFactory.getLogger(CrewAddressBookControl.class);
    @Autowired
    CrewAddressBookService crewAddressBookService;

    @Autowired
    private ResourceBundleMessageSource resourceBundleMessageSource;

    @RequestMapping("/crewAddressBook/crewAddressBookControl/index.do")
    public String index(HttpServletRequest request, HttpServletResponse response, ModelMap map,
            PageParam page) {

        // Falls back to the generic error view if menu setup throws; the error text is then put in
        // the model for that view.
        String sendUrl = "error/error";
        try {

            // Menu setup must run before menuLinkPage is read, because that base-class field
            // supplies the target view.
            setMenuInfo(request, page.getMenuId(), page.getParentId());
            sendUrl = super.menuLinkPage;

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            map.put("errMsg",
                    MessageManager.getProMessage(resourceBundleMessageSource,
                            "common.error.exception"));
        }

        return sendUrl;
    }

    /**
     * 上传excel表格
     * @param file
     * @param response
     * @param request
     */
    @RequestMapping("/crewAddressBook/crewAddressBookControl/uploadExcle.do")
    public void uploadExcle(@RequestParam MultipartFile file, HttpServletResponse response, HttpServletRequest request){

        // Whatever ResultCode the service returns is sent back as code and tips; the service turns
        // read and parse problems into codes itself.
        Map<String, Object> mapBean = new HashMap<String, Object>(4);

        ResultCode resultCode = crewAddressBookService.updownExcel(file);

        mapBean.put("code",resultCode.getCode());
        mapBean.put("tips",resultCode.getTips());

        Util.writeUtf8Text(response,Util.toJsonStr(mapBean));
    }

    @RequestMapping("/crewAddressBook/crewAddressBookControl/toImportExcel.do")
    public String toImport(HttpServletRequest request,HttpServletResponse response,ModelMap map){
        return "crewAddressBook/default/import";
    }

    @RequestMapping("/crewAddressBook/crewAddressBookControl/getTree.do")
    public void getTree(String id, HttpServletRequest request, HttpServletResponse response, ModelMap map) {

        // Stays null if the lookup throws, in which case the JSON carries errMsg and no tree.
        JSONArray list = null;
        Map<String, Object> mapBean = new HashMap<String, Object>(4);

        try {
            // A blank or missing id asks for the top-level nodes; any other id is parsed as an
            // integer and its child nodes are loaded, and a non-numeric id throws into the catch.
            if (null != id && !StringUtils.isBlank(id)) {
                list = crewAddressBookService.getFangxiangById(Integer.valueOf(id));
            }else {
                list = crewAddressBookService.getTreeList();
            }

            mapBean.put("tree", list);

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            mapBean.put("errMsg",
                    MessageManager.getProMessage(resourceBundleMessageSource,
                            "common.error.exception"));
        }

        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }

    @RequestMapping("/crewAddressBook/crewAddressBookControl/getZhandianList.do")
    public void getZhandianList(HttpServletRequest request,HttpServletResponse response,ModelMap map,CrewAddressBookParam param){

        Map<String, Object> mapBean = new HashMap<String, Object>(4);

        try {
            //判断请求参数，如果请求参数全为null直接返回空值
            if ((null == param.getRootId() && null == param.getName() && null == param.getId())) {
                mapBean.put("rows", Collections.EMPTY_LIST);
                mapBean.put("total", 0);
            }else {

                // Zero means no filter to the service, so a missing rootId or id leaves that
                // condition out; with only name set, the query matches by name alone.
                int id = 0;
                int rootId = 0;
                if (null != param.getRootId()) {
                    rootId = Integer.valueOf(param.getRootId());
                }
                if (null != param.getId()) {
                    id = Integer.valueOf(param.getId());
                }

                List<Object> list = null;

                // The service returns every match; total is its full size while rows holds only
                // the requested page.
                List zhandianList = crewAddressBookService.getZhandianList(id, rootId ,param.getName());

                list = getObjectListByPage(param,zhandianList);

                mapBean.put("rows", list);
                mapBean.put("total",zhandianList.size());
            }

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            mapBean.put("errMsg",
                    MessageManager.getProMessage(resourceBundleMessageSource,
                            "common.error.exception"));
        }

        Util.writeUtf8Text(response, Util.toJsonStr(mapBean));
    }

    /**
     * 分页返回列表
     * @param param
     * @param list
     * @return
     */
    private List<Object> getObjectListByPage(CrewAddressBookParam param, List list) {
        // Page numbers start at 1; a non-positive page falls back to 1 and non-positive rows to
        // 15.
        int page = param.getPage();
        int rows = param.getRows();
        if (page <= 0){
            page = 1;
        }
        if (rows <= 0) {
            rows = 15;
        }
        // Example with 20 items and 15 rows: page 1 gives 0 to 15; page 2 gives start 15 and end
        // 30 clipped to 20, so 5 items; page 3 gives start 30, end clipped to 20, then start
        // lowered to 20, so an empty page.
        int length = list.size();

        int startIndex = (page - 1) * rows;
        int endIndex = (page) * rows;
        if (endIndex > length) {
            // When the whole list fits in the first page it is returned unchanged, e.g. 10 items
            // with 15 rows.
            if (startIndex == 0){
                return list;
            }
            endIndex = length;
        }
        // 页码超出范围时返回空页
        if (startIndex > endIndex) {
            startIndex = endIndex;
        }
        // subList gives a view backed by the service's list, not a copy.
        return list.subList(startIndex, endIndex);
    }

    @RequestMapping("/crewAddressBook/crewAddressBookControl/getAllTree.do")
    public void getAllTree(HttpServletRequest request,HttpServletResponse response,ModelMap map){

        Map<String, Object> mapBean = new HashMap<String, Object>(4);

        try {
            // Returns, in one reply, the entries that have phone numbers along with their parent
            // details.
            List allTree = crewAddressBookService.getAllTree();

            mapBean.put("tree",allTree);

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            mapBean.put("errMsg",
                    MessageManager.getProMessage(resourceBundleMessageSource,
                            "common.error.exception"));
        }

        Util.writeUtf8Text(response,Util.toJsonStr(mapBean));
    }

    @RequestMapping("/crewAddressBook/crewAddressBookControl/toDetail.do")
    public String toDetail(HttpServletRequest request,HttpServletResponse response,ModelMap map,String id,String type){

        // Stays the error view when id is not numeric or type is null, since both throw before a
        // view is chosen.
        String sendUrl = "error/error";

        try{
            Integer id1 = Integer.valueOf(id);

            JSONObject list = crewAddressBookService.getPhoneListById(id1);

            String path = crewAddressBookService.getZhanPath(id1);

            map.put("data",list);

            map.put("path",path);

            // Type 1 opens the read-only pages; any other value opens the edit pages.
            if (type.equalsIgnoreCase("1")) {

                // The choice rests on the first character of id as sent, e.g. 12 or 405 gives the
                // high-speed line page and 23 the other one.
                if (id.startsWith("1") || id.startsWith("4")) {
                    //高铁沿线
                    sendUrl = "crewAddressBook/default/highdetail";

                } else {
                    //其他
                    sendUrl = "crewAddressBook/default/otherdetail";
                }

            }else {

                if (id.startsWith("1") || id.startsWith("4")) {

                    sendUrl = "crewAddressBook/default/editHighdetail";

                } else {

                    sendUrl = "crewAddressBook/default/editOtherdetail";

                }
            }


        } catch (Exception e) {
            log.error(e.getMessage(), e);
            map.put("errMsg",
                    MessageManager.getProMessage(resourceBundleMessageSource,
                            "common.error.exception"));
        }

        return sendUrl;
    }

    /**
     * 更新联系电话
     * @param request
     * @param response
     * @param map
     * @param phoneListBean
     */
    @RequestMapping("/crewAddressBook/crewAddressBookControl/updatePhoneList.do")
    public void updatePhoneList(HttpServletRequest request,HttpServletResponse response,ModelMap map,@RequestBody String phoneListBean){
        // The reply carries only a data entry holding a ResultCode code.
        Map<String, Object> mapBean = new HashMap<String, Object>(4);
        try{
            // Expected body: an object with an id and two arrays, stationPhoneList and
            // positionPhoneList, whose items map to PhoneBean.
            JSONObject json = JSONObject.parseObject(phoneListBean);

            // Unboxing a missing id throws, as does a missing array below; both fall into the
            // catch and report UPDATEFAIL.
            int id = json.getInteger("id");

            JSONArray stationArr = json.getJSONArray("stationPhoneList");

            JSONArray positionArr = json.getJSONArray("positionPhoneList");

            List<PhoneBean> stationList = stationArr.toJavaList(PhoneBean.class);

            List<PhoneBean> positionList = positionArr.toJavaList(PhoneBean.class);

            // An id of 0 names no entry, so the update is refused without calling the service.
            if (id != 0) {

                ResultCode resultCode = crewAddressBookService.updatePhoneList(id, stationList, positionList);
                mapBean.put("data",resultCode.getCode());

            }else {
                //更新失败
                mapBean.put("data",ResultCode.UPDATEFAIL.getCode());

            }

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            mapBean.put("data",ResultCode.UPDATEFAIL.getCode());
            map.put("errMsg",
                    MessageManager.getProMessage(resourceBundleMessageSource,
                            "common.error.exception"));
        }

        Util.writeUtf8Text(response,Util.toJsonStr(mapBean));
    }
}
