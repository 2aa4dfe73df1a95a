/*
 * Implements the address book service on a JDBCSession fetched from JDBCSessionService on each
 * call. Excel uploads go to a ResolveExcel parser chosen by file name, are collected as
 * FangxiangBean entries and then saved in one insert. Queries read rail_directory joined with
 * rail_phone and use GROUP_CONCAT to combine each entry's phones and descriptions per phone type.
 * The top-level tree comes from the RailWayBook enum, not from the database.
 */
package pams.function.xatl.crewaddressbook.service.serviceimpl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

import pams.function.xatl.common.commonconst.XatlPamsConst;
import pams.function.xatl.crewaddressbook.bean.FangxiangBean;
import pams.function.xatl.crewaddressbook.bean.PhoneBean;
import pams.function.xatl.crewaddressbook.bean.RailWayBook;
import pams.function.xatl.crewaddressbook.bean.ResultCode;
import pams.function.xatl.crewaddressbook.bean.XianLuBean;
import pams.function.xatl.crewaddressbook.service.CrewAddressBookService;
import pams.function.xatl.crewaddressbook.util.ResolveExcel;
import pams.function.xatl.datacollection.service.JDBCSessionService;
import pams.function.xatl.util.JDBCSession;

@Service
public class CrewAddressBookServiceImp implements CrewAddressBookService {

    @Autowired
    JDBCSessionService jdbcSessionService;

    private static final Logger log = LoggerFactory.getLogger(CrewAddressBookServiceImp.class);

    @Override
    public ResultCode updateFangxiangInfo(List<FangxiangBean> fangxiangList) {
        JDBCSession jdbcSession = jdbcSessionService.getJDBCSession();

        return jdbcSession.insertFangxiang(fangxiangList);
    }

    @Override
    public ResultCode updownExcel(MultipartFile file) {
        // Filled by whichever parser runs, then handed to updateFangxiangInfo.
        List<FangxiangBean> fangxiangList = new ArrayList<FangxiangBean>(64);

        // try-with-resources closes the upload stream on every path; an IOException from opening
        // or closing it is reported as READFAIL.
        try (InputStream inputStream = file.getInputStream()) {

            String name = file.getOriginalFilename();

            ResultCode resultCode;

            // The original file name must equal one of four known names, ignoring case; two of
            // them share one parser but pass different constants to it.
            if (XatlPamsConst.HIGH_SPEED_RAILWAYEMU_TRAI_NAME.equalsIgnoreCase(name)) {

                resultCode = ResolveExcel.resovelHighSpeedRailwayEmuTrai(inputStream,fangxiangList,XatlPamsConst.HIGH_SPEED_RAILWAYEMU_TRAI);

            } else if (XatlPamsConst.ANKANG_NAME.equalsIgnoreCase(name)) {

                resultCode = ResolveExcel.resovelHighSpeedRailwayEmuTrai(inputStream,fangxiangList,XatlPamsConst.ANKANG_RIDING_POLICE);

            } else if (XatlPamsConst.POLICE_STATIONS_NAME.equalsIgnoreCase(name)) {

                resultCode = ResolveExcel.resolvePoliceStations(inputStream,fangxiangList,XatlPamsConst.XIAN_RIDING_POLICE);

            } else if (XatlPamsConst.BAOJI_RIDING_POLICE_NAME.equalsIgnoreCase(name)) {

                resultCode = ResolveExcel.resolveBaojiRidingPolice(inputStream,fangxiangList,XatlPamsConst.BAOJI_RIDING_POLICE);

            } else {

                // An unrecognised name returns before anything is parsed or saved.
                return ResultCode.NAMEFAIL;

            }
            // Only FORMATFAIL stops the import; any other parser result goes on to save the
            // collected rows.
            if (resultCode.getCode() == ResultCode.FORMATFAIL.getCode()) {
                //解析失败
                return resultCode;
            }
            return updateFangxiangInfo(fangxiangList);
        }catch (IOException e){
            e.printStackTrace();
            return ResultCode.READFAIL;
        }

    }

    @Override
    public JSONArray getTreeList() {

        RailWayBook[] railWayBooks = RailWayBook.values();

        JSONArray jsonArray = new JSONArray();

        // One root node per RailWayBook constant, in declaration order, with its code as id and
        // its name as text.
        for (RailWayBook book : railWayBooks) {
            JSONObject json = new JSONObject();
            json.put("id",book.getCode());
            json.put("text",book.getName());
            json.put("children", Collections.EMPTY_LIST);
            json.put("attributes",Collections.EMPTY_LIST);
            // Each root is sent collapsed with no children; the controller loads a node's children
            // through getFangxiangById when given its id.
            json.put("state","closed");

            jsonArray.add(json);
        }

        return jsonArray;
    }

    @Override
    public List getZhandianList(int parentId, int rootId, String name) {
        JDBCSession jdbcSession = jdbcSessionService.getJDBCSession();

        StringBuffer sb = new StringBuffer();
        // The left join lets directory rows without phones take part; grouping by rp.rail_book_id
        // and type yields one row per entry and phone type, with phones and descriptions
        // comma-joined.
        sb.append("SELECT  rd.*, rp.`type`, GROUP_CONCAT(rp.phone) as phones, GROUP_CONCAT(rp.`discription`) as " +
                "discriptions FROM `rail_directory` rd left join  `rail_phone` rp  on rd.id = rp.`rail_book_id`" +
                " WHERE 1 = 1 ");

        if (StringUtils.isNotBlank(name)) {
            // 转义引号和反斜杠，防止SQL注入
            String escapedName = name.replace("\\", "\\\\").replace("'", "''");
            sb.append(" and rd.name like  '%"+ escapedName +"%' ");
        }

        // rootId selects grandchildren: entries whose parent is a direct child of rootId, e.g.
        // rootId 3 matches entries under any node whose parent_id is 3.
        if (rootId != 0) {
            sb.append(" AND id IN " +
                    "(SELECT id FROM `rail_directory` WHERE parent_id in " +
                    "( (SELECT id FROM `rail_directory` WHERE parent_id = " + rootId + ")) ) " );
        }

        // parentId selects direct children; when it is zero this filter is left out.
        if (parentId != 0) {

            sb.append(" AND id IN " +
                    "(SELECT id FROM `rail_directory` WHERE parent_id = " + parentId + " ) ");

        }

        sb.append(" GROUP BY rp.`rail_book_id`,rp.`type`  ");

        return jdbcSession.getZhandianByParentId(sb.toString());
    }

    @Override
    public JSONArray getFangxiangById(int parentId) {
        JDBCSession jdbcSession = jdbcSessionService.getJDBCSession();
        return jdbcSession.getFangxiangJsonArray(parentId);
    }

    @Override
    public List getAllTree() {
        // The inner join keeps only entries with at least one phone; the outer join adds the
        // parent's name as fangxiangName and the parent's own parent_id as pId.
        String sql = "SELECT t.*,rd1.name  as fangxiangName, rd1.`parent_id` pId FROM " +
                " (SELECT  rd.*, rp.`type`, GROUP_CONCAT(rp.phone) as phones, " +
                "GROUP_CONCAT(rp.`discription`) as discriptions FROM `rail_directory` rd, `rail_phone` rp" +
                " WHERE rd.id = rp.`rail_book_id` AND id IN (SELECT id FROM `rail_directory`)" +
                " GROUP BY rp.`rail_book_id`,rp.`type`) AS t " +
                "LEFT JOIN `rail_directory` rd1 ON t.parent_id = rd1.`id`";

        JDBCSession jdbcSession = jdbcSessionService.getJDBCSession();
        // The session gathers rows into a map keyed by integer; its values become the returned
        // list in the map's iteration order.
        Map<Integer, XianLuBean> fangxiang = jdbcSession.getFangxiang(sql);
        return new ArrayList<XianLuBean>(fangxiang.values());
    }

    @Override
    public JSONObject getPhoneListById(int id) {
        // id is bound to the placeholder; the result has one row per phone type for that entry.
        String sql = "SELECT  rp.`rail_book_id` as id,  rp.type, GROUP_CONCAT(rp.phone) AS phones, " +
                "GROUP_CONCAT(rp.`discription`) AS discriptions " +
                "FROM   `rail_phone` rp WHERE rp.`rail_book_id` = ? " +
                "  GROUP BY rp.`rail_book_id`,rp.`type`";

        JDBCSession jdbcSession = jdbcSessionService.getJDBCSession();
        JSONObject object = jdbcSession.getPhoneListById(sql, id);

        return object;
    }

    @Override
    public ResultCode updatePhoneList(int id, List<PhoneBean> stationPhoneList, List<PhoneBean> positionPhoneList) {
        JDBCSession jdbcSession = jdbcSessionService.getJDBCSession();

        return jdbcSession.updatePhoneList(id,stationPhoneList,positionPhoneList);

    }

    @Override
    public String getZhanPath(int id) {
        JDBCSession jdbcSession = jdbcSessionService.getJDBCSession();

        return jdbcSession.getZhanPath(id);
    }
}
