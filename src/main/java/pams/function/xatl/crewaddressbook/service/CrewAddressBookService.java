/*
 * Declares the address book operations the controller calls: Excel import and save, tree and
 * station queries, and reading and updating an entry's phone lists.
 */
package pams.function.xatl.crewaddressbook.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

import pams.function.xatl.crewaddressbook.bean.FangxiangBean;
import pams.function.xatl.crewaddressbook.bean.PhoneBean;
import pams.function.xatl.crewaddressbook.bean.ResultCode;

public interface CrewAddressBookService {

    /**
     * 保存联系方式信息到数据库
     * @return
     */
    ResultCode updateFangxiangInfo(List<FangxiangBean> fangxiangList);


    /**
     * 保存excel表格的数据
     * @param file
     * @return
     */
    ResultCode updownExcel(MultipartFile file);

    /**
     * 获取通讯录根节点树
     * @return
     */
    JSONArray getTreeList();

    /**
     * In the implementation shown, id limits results to direct children and rootId to
     * grandchildren; zero skips that filter and a blank name skips the name match.
     */
    List getZhandianList(int id,int rootId,String name);

    JSONArray getFangxiangById(int parentId);

    List getAllTree();

    JSONObject getPhoneListById(int id);

    ResultCode updatePhoneList(int id, List<PhoneBean> stationPhoneList, List<PhoneBean> positionPhoneList);

    String getZhanPath(int id);
}
