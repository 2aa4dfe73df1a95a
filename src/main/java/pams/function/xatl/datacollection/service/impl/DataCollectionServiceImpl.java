/*
 * Builds SQL text with MySQL functions over person, vehicle and case records collected under a
 * general collection record, and maps the rows into beans for paged lists, counts, Excel sheets
 * and detail views. List and count queries share condition builders that add a date range, a
 * collector id filter and newest-first ordering; on-screen lists also get a LIMIT page clause,
 * while exports and counts do not. Each row's collecter id is resolved through PersonDao to fill
 * officer code, name and department. Detail queries load one record by id, attach pictures, videos
 * and audio whose stored values FastDFSClientService turns into download URLs, then derive file
 * names from those URLs. queryDetail combines one general record with its person, vehicle and case
 * records into a JSONObject.
 */
package pams.function.xatl.datacollection.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ralvalor.pams.bims.dao.PersonDao;
import com.ralvalor.pams.bims.entity.Person;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.xatl.datacollection.bean.AttachmentBean;
import pams.function.xatl.datacollection.bean.DataCollectionCaseDetail;
import pams.function.xatl.datacollection.bean.DataCollectionCaseInfo;
import pams.function.xatl.datacollection.bean.DataCollectionParams;
import pams.function.xatl.datacollection.bean.DataCollectionPersonDetail;
import pams.function.xatl.datacollection.bean.DataCollectionPersonInfo;
import pams.function.xatl.datacollection.bean.DataCollectionVehicleDetail;
import pams.function.xatl.datacollection.bean.DataCollectionVehicleInfo;
import pams.function.xatl.datacollection.service.DataCollectionService;
import pams.function.xatl.datacollection.service.JDBCSessionService;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.util.ExportExcelUtil;
import pams.function.xatl.util.JDBCSession;

@Service
public class DataCollectionServiceImpl implements DataCollectionService {

    /**
     * Every query method asks this service for a JDBCSession just before running its SQL; all
     * values are inlined into the SQL text and null is passed as the parameter argument.
     */
    @Autowired
    JDBCSessionService jdbcSessionService ;

    /**
     * Resolves a collecter id to a Person, whose code, name and depId fill the policyCode,
     * policyName and deptmentId fields of list and detail beans.
     */
    @Resource
    PersonDao personDao ;


    /**
     * Converts the stored field1 to field4 values of an attachment row into the download URLs that
     * AttachmentBean lists hold.
     */
    @Resource
    private FastDFSClientService fastDFSClientService;


    /**
     * With isExportExcel true the query carries no LIMIT, so every matching row comes back; with
     * false it is paged by page and rows. Any exception is printed and the method still returns
     * resultList: empty if the query itself failed, or the fetched rows with officer data filled
     * up to the failing row if a later lookup failed.
     */
    @Override
    public List<DataCollectionPersonInfo> queryPerSonInfo(DataCollectionParams dataCollectionParams,boolean isExportExcel){
        List<DataCollectionPersonInfo> resultList = new ArrayList<>() ;
        // Caches Person lookups by collecter id for this call only, so rows sharing an officer hit
        // PersonDao once; ids with no Person are not cached and are looked up again for each such
        // row.
        Map<String,Person> personMap = new HashMap<>(32) ;
        try {
            StringBuilder sb = new StringBuilder() ;
            // collectReason and sex come back as display names from t_commoncode matched by code.
            // Each address part is wrapped in IFNULL because MySQL CONCAT returns NULL when any
            // argument is NULL, which would blank the whole address. LEFT JOINs keep a person row
            // even when it has no general record or code match.
            sb.append("SELECT ap.id as id, " +
                    " DATE_FORMAT(g.create_time,'%Y-%m-%d %H:%i:%s')  AS createTime, c.name AS collectReason ," +
                    "ap.name,   c1.name  AS sex , ap.identity AS identity," +
                    "CONCAT(IFNULL(ap.origin_province,''),IFNULL(ap.origin_city,''),IFNULL(ap.origin_country,''),IFNULL(ap.origin_street,'')) AS originAddress,ap.origin_street as originAddressDetail, " +
                    " ap.contact_phone AS contactPhone, ap.collect_id as collectId, " +
                    " g.collecter_id as collecterId " +
                    "FROM t_collect_associated_person ap " +
                    "LEFT JOIN t_collect_general g  ON ap.collect_id = g.id  ");
            sb.append(" LEFT JOIN t_commoncode c on c.code = g.collect_reason  ") ;
            sb.append(" LEFT JOIN t_commoncode c1 on c1.code = ap.sex  ") ;
            // The always-true condition lets every appended filter start with " and " without
            // tracking whether it is the first one.
            sb.append(" where 1 = 1  ");

            if(isExportExcel){
                addCommonConditionForSql(dataCollectionParams,sb) ;

            }else{
                addConditionForSql(dataCollectionParams,sb) ;

            }

            JDBCSession jdbcSession =  jdbcSessionService.getJDBCSession() ;
            // The SQL aliases (createTime, collectReason, originAddress and so on) must match the
            // bean's property names for findMoreRefResult to fill them.
            resultList = jdbcSession.findMoreRefResult(sb.toString(),null,DataCollectionPersonInfo.class) ;
            for(DataCollectionPersonInfo personInfo :resultList){
                String collecterId = personInfo.getCollecterId() ;
                Person person = personMap.get(collecterId) ;
                if(person == null){
                    person = personDao.queryPersonById(collecterId) ;
                    if(person != null){
                        personMap.put(collecterId,person) ;
                    }
                }
                // Rows whose collecter id has no Person keep their officer fields unset.
                if(person != null){
                    personInfo.setPolicyCode(person.getCode());
                    personInfo.setPolicyName(person.getName());
                    personInfo.setDeptmentId(person.getDepId());
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return resultList ;
    }


    @Override
    public Long queryPerSonInfoCount(DataCollectionParams dataCollectionParams){
        StringBuilder sb = new StringBuilder() ;
        sb.append("SELECT count(ap.id) FROM t_collect_associated_person  ap " +
                "left join t_collect_general g on ap.collect_id = g.id    where 1 = 1 ");
        addCommonConditionForSql(dataCollectionParams,sb) ;
        JDBCSession jdbcSession =  jdbcSessionService.getJDBCSession() ;
        return jdbcSession.executeQueryCount(sb.toString(),null) ;
    }


    @Override
    public String exportInfo(HSSFWorkbook wb,DataCollectionParams dataCollectionParams){
        exportPersonInfo(wb,dataCollectionParams) ;
        exportVehicleInfo(wb,dataCollectionParams) ;
        exportCaseInfo(wb,dataCollectionParams) ;
        String sj = getSj(dataCollectionParams);
        String fileName = "通用信息采集" + getSj(dataCollectionParams) ;
        return  ExportExcelUtil.getFileName(fileName,sj) ;
    }



    @Override
    public String exportPersonInfo(HSSFWorkbook wb,DataCollectionParams dataCollectionParams){
        String sj = getSj(dataCollectionParams);
        List<DataCollectionPersonInfo>  personInfoList = queryPerSonInfo(dataCollectionParams,true) ;
        String [] aryTitle = {"采集时间","采集原因","人员姓名","性别","身份证号","户籍地址","联系电话","警员姓名","警号"} ;
        List<Object> dataList = new ArrayList<Object>(16) ;
        for(DataCollectionPersonInfo personInfo :personInfoList){
            // Cell order must match aryTitle position by position; the last two cells are the
            // officer name, then the officer code.
            Object []aryData = {personInfo.getCreateTime(),personInfo.getCollectReason(),personInfo.getName(),personInfo.getSex(),personInfo.getIdentity(),personInfo.getOriginAddress(),
                    personInfo.getContactPhone(),personInfo.getPolicyName(),personInfo.getPolicyCode()};
            dataList.add(aryData) ;
        }
        String fileName = "人员信息" + sj ;
        ExportExcelUtil.createExcel(wb,fileName,aryTitle,dataList) ;
        return  ExportExcelUtil.getFileName("人员信息",sj) ;
    }





    /**
     * Same flow as queryPerSonInfo, but only the query sits inside the try, so a failing query
     * leaves the empty list, while an exception from PersonDao during officer lookup propagates to
     * the caller.
     */
    @Override
    public List<DataCollectionVehicleInfo> queryVehicleInfo(DataCollectionParams dataCollectionParams,boolean isExportExcel){
        List<DataCollectionVehicleInfo> refResult = new ArrayList<>() ;
        Map<String,Person> personMap = new HashMap<>(32) ;
        StringBuilder sb = new StringBuilder() ;
        // cardType and vehicleState are translated through two separate joins on t_commoncode (tc
        // and tc1), one for each code column.
        sb.append("SELECT ap.id as id,  DATE_FORMAT(g.create_time,'%Y-%m-%d %H:%i:%s')  AS createTime, c.name AS " +
                "collectReason ," +
                " tc.name AS cardType, " +
                " ap.card_number AS cardNumber, " +
                " ap.vehicle_owner AS vehicleOwner, " +
                "  ap.vehicle_brand AS vehicleBrand, " +
                " ap.vehicle_factory_time AS vehicleFactoryTime, " +
                " tc1.name AS vehicleState, " +
                " ap.vehicle_color AS vehicleColor, " +
                " ap.contact_phone AS contactPhone, ap.collect_id as collectId, " +
                " g.collecter_id AS collecterId " +
                "FROM t_collect_associated_vehicle ap " +
                " LEFT JOIN t_collect_general g " +
                " ON ap.collect_id = g.id  " +
                " LEFT JOIN t_commoncode tc   ON tc.code = ap.card_type  " +
                " LEFT JOIN t_commoncode tc1   ON tc1.code = ap.vehicle_state  ");
        sb.append(" LEFT JOIN t_commoncode c on c.code = g.collect_reason  ") ;
        sb.append(" where 1 = 1  ");

        if(isExportExcel){
            addCommonConditionForSql(dataCollectionParams,sb);
        }else{
            addConditionForSql(dataCollectionParams,sb);
        }


        JDBCSession jdbcSession =  jdbcSessionService.getJDBCSession() ;
        try {
            refResult = jdbcSession.findMoreRefResult(sb.toString(),null,DataCollectionVehicleInfo.class) ;
        }catch (Exception e){
             e.printStackTrace();
        }
        // Officer enrichment with a per-call cache by collecter id, the same as in the person
        // list.
        for(DataCollectionVehicleInfo vehicleInfo :refResult){
                String collecterId = vehicleInfo.getCollecterId() ;
                Person person = personMap.get(collecterId) ;
                if(person == null){
                    person = personDao.queryPersonById(collecterId) ;
                    if(person != null){
                        personMap.put(collecterId,person) ;
                    }
                }
                if(person != null){
                    vehicleInfo.setPolicyCode(person.getCode());
                    vehicleInfo.setPolicyName(person.getName());
                    vehicleInfo.setDeptmentId(person.getDepId());
                }
        }

        return refResult ;

    }


    @Override
    public Long queryVehicleInfoCount(DataCollectionParams dataCollectionParams){
        StringBuilder sb = new StringBuilder() ;
        sb.append("SELECT count(ap.id) FROM t_collect_associated_vehicle ap left join t_collect_general g on ap.collect_id = g.id   where 1 = 1 ");
        addCommonConditionForSql(dataCollectionParams,sb) ;
        JDBCSession jdbcSession =  jdbcSessionService.getJDBCSession() ;
        return jdbcSession.executeQueryCount(sb.toString(),null) ;
    }



    @Override
    public String exportVehicleInfo(HSSFWorkbook wb,DataCollectionParams dataCollectionParams){
        String sj = getSj(dataCollectionParams);
        List<DataCollectionVehicleInfo> dataCollectionVehicleInfoList = queryVehicleInfo(dataCollectionParams,true) ;
        String [] aryTitle = {"采集时间","采集原因","号牌种类","号牌号码","机动车所有人","车辆类型","车辆状态","车辆颜色","联系电话","警员姓名","警号"} ;
        List<Object> dataList = new ArrayList<Object>(16) ;
        for(DataCollectionVehicleInfo vehicleInfo :dataCollectionVehicleInfoList){
            // Cell order must match aryTitle position by position, ending with officer name then
            // officer code.
            Object []aryData = {vehicleInfo.getCreateTime(),vehicleInfo.getCollectReason(),vehicleInfo.getCardType(),vehicleInfo.getCardNumber(),vehicleInfo.getVehicleOwner(),
                    vehicleInfo.getVehicleBrand(),vehicleInfo.getVehicleState(),vehicleInfo.getVehicleColor(),vehicleInfo.getContactPhone(),vehicleInfo.getPolicyName(),vehicleInfo.getPolicyCode()};
            dataList.add(aryData) ;
        }
        String name = "车辆信息" ;
        String fileName = name + sj ;
        ExportExcelUtil.createExcel(wb,fileName,aryTitle,dataList) ;
        return  ExportExcelUtil.getFileName(name,sj) ;
    }




    @Override
    public List<DataCollectionCaseInfo> queryCaseInfo(DataCollectionParams dataCollectionParams,boolean isExportExcel){
        List<DataCollectionCaseInfo> refResult = new ArrayList<>() ;
        Map<String,Person> personMap = new HashMap<>(32) ;
        StringBuilder sb = new StringBuilder() ;
        // case_time is stored in milliseconds, so it is divided by 1000 before FROM_UNIXTIME,
        // which expects seconds: 1500000000000 becomes 1500000000 before formatting. localtion
        // joins province, city, country and street with IFNULL guards, while localtionDetail
        // carries the street alone.
        sb.append( "SELECT  ap.id as id, DATE_FORMAT(g.create_time,'%Y-%m-%d %H:%i:%s')  AS createTime , c.name AS" +
                " collectReason, tc.name AS caseType, tc1.name AS degree, CONCAT(IFNULL(ap.province,''),IFNULL(ap.city,''),IFNULL(ap.country,''),IFNULL(ap.street,'')) " +
                "AS localtion, " +
                " ap.collect_id as collectId, " +
                " ap.street AS localtionDetail, ap.description AS description, ap.suggest AS suggest, " +
                "DATE_FORMAT(" +
                "   FROM_UNIXTIME(ap.case_time / 1000), " +
                "   '%Y-%m-%d %H:%i:%s'" +
                " ) AS caseTime, " +
                "g.collecter_id AS collecterId  " +
                "FROM t_collect_associated_case ap " +
                "LEFT JOIN t_collect_general g ON  ap.collect_id = g.id  LEFT JOIN t_commoncode tc   ON tc.code = ap.type LEFT JOIN t_commoncode tc1 ON tc1.code = ap.degree ");
        sb.append(" LEFT JOIN t_commoncode c on c.code = g.collect_reason  ") ;
        sb.append(" where 1 = 1  ");

        if(isExportExcel){
            addCommonConditionForSql(dataCollectionParams,sb) ;
        }else{
            addConditionForSql(dataCollectionParams,sb) ;
        }

        JDBCSession jdbcSession =  jdbcSessionService.getJDBCSession() ;
        try {
            refResult = jdbcSession.findMoreRefResult(sb.toString(),null,DataCollectionCaseInfo.class) ;
        }catch (Exception e){
            e.printStackTrace();
        }

        for(DataCollectionCaseInfo caseInfo :refResult){
            String collecterId = caseInfo.getCollecterId() ;
            Person person = personMap.get(collecterId) ;
            if(person == null){
                person = personDao.queryPersonById(collecterId) ;
                if(person != null){
                    personMap.put(collecterId,person) ;
                }
            }
            if(person != null){
                caseInfo.setPolicyCode(person.getCode());
                caseInfo.setPolicyName(person.getName());
                caseInfo.setDeptmentId(person.getDepId());
            }
        }

        return refResult ;
    }



    @Override
    public Long queryCaseInfoCount(DataCollectionParams dataCollectionParams){
        StringBuilder sb = new StringBuilder() ;
        sb.append("SELECT count(ap.id) FROM t_collect_associated_case  ap left join t_collect_general g on ap.collect_id = g.id   where 1 = 1 ");
        addCommonConditionForSql(dataCollectionParams,sb) ;
        JDBCSession jdbcSession =  jdbcSessionService.getJDBCSession() ;
        return jdbcSession.executeQueryCount(sb.toString(),null) ;
    }


    @Override
    public String exportCaseInfo(HSSFWorkbook wb ,DataCollectionParams dataCollectionParams){
        String sj = getSj(dataCollectionParams);
        List<DataCollectionCaseInfo>  dataCollectionCaseInfos = queryCaseInfo(dataCollectionParams,true) ;
        String [] aryTitle = {"采集时间","采集原因","事件类型","严重程度","事件地点","事件描述","处理意见","发生时间","警员姓名","警号"} ;
        List<Object> dataList = new ArrayList<Object>(16) ;
        for(DataCollectionCaseInfo caseInfo :dataCollectionCaseInfos){
            Object []aryData = {caseInfo.getCreateTime(),caseInfo.getCollectReason(),caseInfo.getCaseType(),caseInfo.getDegree(),caseInfo.getLocaltion(),
                    caseInfo.getDescription(),caseInfo.getSuggest(),caseInfo.getCaseTime(),caseInfo.getPolicyName(),caseInfo.getPolicyCode()};
            dataList.add(aryData) ;
        }
        String name = "事件信息" ;
        String fileName = name + sj ;
        ExportExcelUtil.createExcel(wb,fileName,aryTitle,dataList) ;
        return  ExportExcelUtil.getFileName(name,sj) ;
    }


    /**
     *@Description: 公共条件
    */
    @Override
    public void addCommonConditionForSql(DataCollectionParams dataCollectionParams,StringBuilder sb){
        // 1. 时间
        addDateForSql(dataCollectionParams,sb) ;
        // 2. 警员ID
        addCollecterIdForSql(dataCollectionParams,sb) ;
        // 3. 排序
        addOrderByForSql(sb) ;
    }



    /**
     *@Description: 公共条件 + 分页
     */
    @Override
    public void addConditionForSql(DataCollectionParams dataCollectionParams,StringBuilder sb){
        // Paging has to be appended after the common conditions because MySQL requires LIMIT to
        // follow ORDER BY; reversing the two calls would produce invalid SQL.
        addCommonConditionForSql(dataCollectionParams,sb);
        // 4. 分页
        addPageLimitForSql(dataCollectionParams,sb) ;
    }

    /**
     * Date-only strings are widened to cover whole days: a start value D becomes create_time >= 'D
     * 00:00:00', and an end value E becomes <= 'E 23:59:59'. A null params object or a blank side
     * adds no bound on that side. Values pass through escapeSqlValue because they are embedded
     * inside quotes.
     */
    @Override
    public void addDateForSql(DataCollectionParams dataCollectionParams,StringBuilder sb){
        if(dataCollectionParams != null){
           // 1. 时间
            String startTime = dataCollectionParams.getStartTime() ;
            String endTime = dataCollectionParams.getEndTime() ;
            if(startTime != null && StringUtils.isNotBlank(startTime)){
                sb.append(" and g.create_time >=   '" + escapeSqlValue(startTime) + " 00:00:00" + "' " );
            }
            if(endTime != null && StringUtils.isNotBlank(endTime)){
                sb.append(" and g.create_time <=   '" + escapeSqlValue(endTime) + " 23:59:59" + "' " );
            }
        }

    }

    /**
     * Unlike addDateForSql, this requires a non-null params object. A null or empty id list adds
     * no filter, so rows from all collectors match.
     */
    @Override
    public void addCollecterIdForSql(DataCollectionParams dataCollectionParams,StringBuilder sb){
        StringBuilder sbId = new StringBuilder() ;
        List<String> personIdList = dataCollectionParams.getPersonIds();
        if(personIdList != null && personIdList.size() > 0){
            for(int i = 0 ; i < personIdList.size() ; i++) {
                // For ids a and b the loop builds " 'a' , 'b' ", giving the clause "and
                // g.collecter_id in (  'a' , 'b' )"; the comma is skipped after the last id.
                sbId.append(" '" + escapeSqlValue(personIdList.get(i)) + "' ");

                if(i < (personIdList.size() - 1)) {
                    sbId.append(",");
                }
            }
            sb.append(" and g.collecter_id in ( " +  sbId +  ")  ");
        }


    }


    /**
     * Sorts newest first by the general record's create time; the fragment ends with a space,
     * which the LIMIT fragment relies on because it has no leading space.
     */
    @Override
    public void addOrderByForSql(StringBuilder sb){
        // 3. 排序
        sb.append(" order by g.create_time desc ");
    }



    /**
     * Page numbers are 1-based; a page of zero or less becomes 1 and rows of zero or less become
     * 15. Page 3 with 10 rows gives offset (3-1)*10 = 20, appended as "limit  20 , 10".
     */
    @Override
    public void addPageLimitForSql(DataCollectionParams dataCollectionParams,StringBuilder sb){
        int page = dataCollectionParams.getPage();
        int rows = dataCollectionParams.getRows();
        page = page<=0 ? 1 : page  ;
        rows = rows <= 0 ? 15 : rows ;
        int currentPage = (page - 1) * rows ;
        sb.append("limit  " + currentPage + " , " + rows );
    }



    /**
     * Returns a suffix only when both start and end times are non-blank, otherwise the empty
     * string; params must be non-null. Dashes inside each value become dots, and a single dash
     * separates the two, so Y-M-D and Y2-M2-D2 give "(Y.M.D-Y2.M2.D2)".
     */
    @Override
    public String getSj(DataCollectionParams dataCollectionParams){
        String sj = "" ;
        if((StringUtils.isNotBlank(dataCollectionParams.getStartTime())
                && (StringUtils.isNotBlank(dataCollectionParams.getEndTime())))){
            sj = "(" + dataCollectionParams.getStartTime().replaceAll("-",".") +
                    "-"+ dataCollectionParams.getEndTime().replaceAll("-",".") + ")" ;
        }
        return sj ;
    }


    // 转义拼接进 SQL 字符串常量中的反斜杠和单引号
    private static String escapeSqlValue(String value){
        // A null input stays null, and string concatenation then writes the text null inside the
        // quotes of the SQL literal.
        if(value == null){
            return null ;
        }
        // Backslashes are doubled because MySQL treats a backslash as an escape inside string
        // literals by default, and single quotes are doubled so they cannot close the literal:
        // it's becomes it''s, and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "''") ;
    }



    /**
     * Lists the other person records of one general collection record: the collecterId argument is
     * matched against ap.collect_id, and the row whose id equals excludeId is left out. There is
     * no officer or attachment enrichment here, and null is returned if the query throws.
     */
    private List<DataCollectionPersonDetail> queryPersonDetailList(String collecterId, String excludeId){
        StringBuilder sb = new StringBuilder() ;
        List<DataCollectionPersonDetail> detailList = null ;

        sb.append("SELECT ap.id as id,ap.collect_id as collectId, DATE_FORMAT(g.create_time,'%Y-%m-%d %H:%i:%s')  AS createTime, " +
                "c.name AS collectReason ,ap.name, c1.name     AS sex , ap.identity AS identity, " +
                "CONCAT(IFNULL(ap.origin_province,''),IFNULL(ap.origin_city,''),IFNULL(ap.origin_country,''),IFNULL(ap.origin_street,''))AS originAddress," +
                "CONCAT(IFNULL(ap.`live_province`,''),IFNULL(ap.`live_city`,''),IFNULL(ap.`live_country`,''),IFNULL(ap.`live_street`,'')) AS liveAddress, " +
                "ap.contact_phone AS contactPhone, g.collecter_id as collecterId, ap.remark as remark  " +
                "FROM t_collect_associated_person ap LEFT JOIN t_collect_general g  ON ap.collect_id = g.id  ");
        sb.append(" LEFT JOIN t_commoncode c on c.code = g.collect_reason  ") ;
        sb.append(" LEFT JOIN t_commoncode c1 on c1.code = ap.sex  ") ;
        // The != condition drops the record that queryDetail already loaded through
        // queryPersonDetail, so it is not listed twice.
        sb.append(" where 1 = 1  and ap.collect_id =  '" + escapeSqlValue(collecterId) + "' and "
                + " ap.id != " + "'" + escapeSqlValue(excludeId) +  "'  ");
        JDBCSession jdbcSession =  jdbcSessionService.getJDBCSession() ;
        try {
            detailList = jdbcSession.findMoreRefResult(sb.toString(),null,DataCollectionPersonDetail.class) ;
        }catch (Exception e){
            e.printStackTrace();
        }
        return detailList ;
    }


    @Override
    public DataCollectionPersonDetail queryPersonDetail(String id){
        StringBuilder sb = new StringBuilder() ;
        DataCollectionPersonDetail detail = null ;
        sb.append("SELECT ap.id as id,ap.collect_id as collectId, DATE_FORMAT(g.create_time,'%Y-%m-%d %H:%i:%s')  AS createTime, " +
                "c.name AS collectReason ,ap.name, c1.name     AS sex , ap.identity AS identity, " +
                "CONCAT(IFNULL(ap.origin_province,''),IFNULL(ap.origin_city,''),IFNULL(ap.origin_country,''),IFNULL(ap.origin_street,''))AS originAddress," +
                "CONCAT(IFNULL(ap.`live_province`,''),IFNULL(ap.`live_city`,''),IFNULL(ap.`live_country`,''),IFNULL(ap.`live_street`,'')) AS liveAddress, " +
                "ap.contact_phone AS contactPhone, g.collecter_id as collecterId, ap.remark as remark  " +
                "FROM t_collect_associated_person ap LEFT JOIN t_collect_general g  ON ap.collect_id = g.id  ");
        sb.append(" LEFT JOIN t_commoncode c on c.code = g.collect_reason  ") ;
        sb.append(" LEFT JOIN t_commoncode c1 on c1.code = ap.sex  ") ;
        sb.append(" where 1 = 1  and ap.id =  '" + escapeSqlValue(id) + "' ");
        JDBCSession jdbcSession =  jdbcSessionService.getJDBCSession() ;
        try {
            detail = jdbcSession.findSimpleRefResult(sb.toString(),null,DataCollectionPersonDetail.class) ;
            // The officer lookup is not cached here because only one record is loaded.
            String collecterId = detail.getCollecterId() ;
            Person person = personDao.queryPersonById(collecterId);
            if(person != null){
                detail.setPolicyCode(person.getCode());
                detail.setPolicyName(person.getName());
                detail.setDeptmentId(person.getDepId());
            }

            // 附件
            AttachmentBean attachmentBean = getAttachmentBean(detail.getCollectId(),jdbcSession,"p") ;
            // Attachments are fetched by the general collection id with type "p", so they appear
            // only when that general record has type_person = 1. getFileName then fills name lists
            // on this same bean object, so the names are visible through the detail as well.
            detail.setAttachmentBean(attachmentBean);

            // 获取文件名
            getFileName(attachmentBean) ;


        }catch (Exception e){
            e.printStackTrace();
        }

        return detail ;
    }



    /**
     * Finds attachment rows of one general collection record. searchType p, v or c (any case)
     * additionally requires the matching type flag on the general record; any other value,
     * including null, adds no flag filter.
     */
    private AttachmentBean getAttachmentBean(String collectId,JDBCSession jdbcSession,String searchType ){
        AttachmentBean attachmentBean = new AttachmentBean() ;

        StringBuilder sb = new StringBuilder() ;
        sb.append("  SELECT att.`attach_type` AS type ,att.`field1`,att.`field2`,att.`field3`,att.`field4` FROM `t_collect_attachment` att, t_collect_general g WHERE att.`collect_id` = '" + escapeSqlValue(collectId) +  "'" +
                " and g.id = att.`collect_id` ");
        // The constant is on the left of each comparison, so a null searchType simply matches no
        // branch instead of throwing.
        if("p".equalsIgnoreCase(searchType)){
            sb.append(" and g.type_person = 1 ");
        }else if("v".equalsIgnoreCase(searchType)) {
            sb.append(" and g.type_vehicle = 1 ");
        }
        else if("c".equalsIgnoreCase(searchType)) {
            sb.append(" and g.type_case = 1 ");
        }




        // Each row arrives as a map keyed by column alias. The casts require the five columns to
        // come back as strings, and a row with a null attach_type would throw at the type
        // comparison.
        List<Map<String, Object>>  rowList = jdbcSession.executeQuery(sb.toString(), null);
        for (int i = 0; i < rowList.size(); i++) {
            Map<String, Object> map = rowList.get(i);
            String type = (String)map.get("type") ;
            String field1 = (String)map.get("field1") ;
            String field2 = (String)map.get("field2") ;
            String field3 = (String)map.get("field3") ;
            String field4 = (String)map.get("field4") ;

            // For each recognised type, non-blank field1 to field4 are appended in that order as
            // download URLs; rows of any other attach_type add nothing. This relies on the bean's
            // list getters returning mutable lists.
            if(type.equalsIgnoreCase("collect_attach_type_picture")){
                if(StringUtils.isNotBlank(field1)){
                    List<String> pictureList = attachmentBean.getPictureList() ;
                    pictureList.add(fastDFSClientService.getDataCollectionRealDownloadUrl(field1)) ;
                }
                if(StringUtils.isNotBlank(field2)){
                    attachmentBean.getPictureList().add(fastDFSClientService.getDataCollectionRealDownloadUrl(field2));
                }
                if(StringUtils.isNotBlank(field3)){
                    attachmentBean.getPictureList().add(fastDFSClientService.getDataCollectionRealDownloadUrl(field3));
                }
                if(StringUtils.isNotBlank(field4)){
                    attachmentBean.getPictureList().add(fastDFSClientService.getDataCollectionRealDownloadUrl(field4));
                }
            }else if(type.equalsIgnoreCase("collect_attach_type_video")){

                if(StringUtils.isNotBlank(field1)){
                    attachmentBean.getVideoList().add(fastDFSClientService.getDataCollectionRealDownloadUrl(field1));
                }
                if(StringUtils.isNotBlank(field2)){
                    attachmentBean.getVideoList().add(fastDFSClientService.getDataCollectionRealDownloadUrl(field2));
                }
                if(StringUtils.isNotBlank(field3)){
                    attachmentBean.getVideoList().add(fastDFSClientService.getDataCollectionRealDownloadUrl(field3));
                }
                if(StringUtils.isNotBlank(field4)){
                    attachmentBean.getVideoList().add(fastDFSClientService.getDataCollectionRealDownloadUrl(field4));
                }

            } else if(type.equalsIgnoreCase("collect_attach_type_audio")){

                if(StringUtils.isNotBlank(field1)){
                    attachmentBean.getAudioList().add(fastDFSClientService.getDataCollectionRealDownloadUrl(field1));
                }
                if(StringUtils.isNotBlank(field2)){
                    attachmentBean.getAudioList().add(fastDFSClientService.getDataCollectionRealDownloadUrl(field2));
                }
                if(StringUtils.isNotBlank(field3)){
                    attachmentBean.getAudioList().add(fastDFSClientService.getDataCollectionRealDownloadUrl(field3));
                }
                if(StringUtils.isNotBlank(field4)){
                    attachmentBean.getAudioList().add(fastDFSClientService.getDataCollectionRealDownloadUrl(field4));
                }



            }
        }

        return  attachmentBean ;
    }


    /**
     * Vehicle counterpart of queryPersonDetailList: sibling vehicle records under the same general
     * id, excluding excludeId, with no enrichment and null on failure.
     */
    private List<DataCollectionVehicleDetail> queryVehicleDetailList(String collecterId, String excludeId){
        StringBuilder sb = new StringBuilder() ;
        List<DataCollectionVehicleDetail> detailList = null ;
        sb.append("SELECT ap.id as id,ap.collect_id as collectId, ap.remark as remark,   DATE_FORMAT(g.create_time,'%Y-%m-%d %H:%i:%s')  AS createTime, c.name AS " +
                "collectReason ," +
                " tc.name AS cardType, " +
                " ap.card_number AS cardNumber, " +
                " ap.vehicle_owner AS vehicleOwner, " +
                "  ap.vehicle_brand AS vehicleBrand, " +
                " ap.vehicle_factory_time AS vehicleFactoryTime, " +
                " tc1.name AS vehicleState, " +
                " ap.vehicle_color AS vehicleColor, " +
                " ap.contact_phone AS contactPhone, " +
                " g.collecter_id AS collecterId " +
                "FROM t_collect_associated_vehicle ap " +
                " LEFT JOIN t_collect_general g " +
                " ON ap.collect_id = g.id  " +
                " LEFT JOIN t_commoncode tc   ON tc.code = ap.card_type  " +
                " LEFT JOIN t_commoncode tc1   ON tc1.code = ap.vehicle_state ");
        sb.append(" LEFT JOIN t_commoncode c on c.code = g.collect_reason  ") ;
        sb.append(" where 1 = 1  and ap.collect_id =  '" + escapeSqlValue(collecterId) + "' ");
        // Leaves out the vehicle record that queryVehicleDetail already supplied to queryDetail.
        sb.append(" and ap.id != " +  "'" + escapeSqlValue(excludeId) + "'  ");
        JDBCSession jdbcSession =  jdbcSessionService.getJDBCSession() ;
        try {
            detailList = jdbcSession.findMoreRefResult(sb.toString(),null,DataCollectionVehicleDetail.class) ;
        }catch (Exception e){
            e.printStackTrace();
        }
        return detailList ;
     }


    @Override
    public DataCollectionVehicleDetail queryVehicleDetail(String id){
        StringBuilder sb = new StringBuilder() ;
        DataCollectionVehicleDetail detail = null ;
        sb.append("SELECT ap.id as id,ap.collect_id as collectId, ap.remark as remark,   DATE_FORMAT(g.create_time,'%Y-%m-%d %H:%i:%s')  AS createTime, c.name AS " +
                "collectReason ," +
                " tc.name AS cardType, " +
                " ap.card_number AS cardNumber, " +
                " ap.vehicle_owner AS vehicleOwner, " +
                "  ap.vehicle_brand AS vehicleBrand, " +
                " ap.vehicle_factory_time AS vehicleFactoryTime, " +
                " tc1.name AS vehicleState, " +
                " ap.vehicle_color AS vehicleColor, " +
                " ap.contact_phone AS contactPhone, " +
                " g.collecter_id AS collecterId " +
                "FROM t_collect_associated_vehicle ap " +
                " LEFT JOIN t_collect_general g " +
                " ON ap.collect_id = g.id  " +
                " LEFT JOIN t_commoncode tc   ON tc.code = ap.card_type  " +
                " LEFT JOIN t_commoncode tc1   ON tc1.code = ap.vehicle_state ");
        sb.append(" LEFT JOIN t_commoncode c on c.code = g.collect_reason  ") ;
        sb.append(" where 1 = 1  and ap.id =  '" + escapeSqlValue(id) + "' ");
        JDBCSession jdbcSession =  jdbcSessionService.getJDBCSession() ;
        try {
            detail = jdbcSession.findSimpleRefResult(sb.toString(),null,DataCollectionVehicleDetail.class) ;
            String collecterId = detail.getCollecterId() ;
            Person person = personDao.queryPersonById(collecterId);
            if(person != null){
                detail.setPolicyCode(person.getCode());
                detail.setPolicyName(person.getName());
                detail.setDeptmentId(person.getDepId());
            }

            // 附件
            AttachmentBean attachmentBean = getAttachmentBean(detail.getCollectId(),jdbcSession,"v") ;
            // The attachment bean is attached before getFileName runs on the same object, so the
            // name lists it fills show up in the returned detail.
            detail.setAttachmentBean(attachmentBean);

            // 获取文件名
            getFileName(attachmentBean) ;


        }catch (Exception e){
            e.printStackTrace();
        }
        return detail ;
    }


    /**
     * Case counterpart of the detail-list queries, converting the millisecond case_time the same
     * way as queryCaseInfo.
     */
    private List<DataCollectionCaseDetail> queryCaseDetailList(String collecterId, String excludeId){
        StringBuilder sb = new StringBuilder() ;
        List<DataCollectionCaseDetail> detailList = null ;
        sb.append("SELECT  ap.id as id,ap.collect_id as collectId, ap.remark as remark, DATE_FORMAT(g.create_time,'%Y-%m-%d %H:%i:%s')  AS createTime , " +
                "c.name AS collectReason, " +
                "tc.name AS caseType, " +
                "tc1.name AS degree, " +
                "CONCAT(IFNULL(ap.province,''),IFNULL(ap.city,''),IFNULL(ap.country,''),IFNULL(ap.street,'')) AS localtion, " +
                "ap.street AS localtionDetail, ap.description AS description, ap.suggest AS suggest, " +
                "DATE_FORMAT( " +
                "                FROM_UNIXTIME(ap.case_time / 1000), " +
                "                  '%Y-%m-%d %H:%i:%s' " +
                "                ) AS caseTime, " +
                "g.collecter_id AS collecterId  " +
                "FROM t_collect_associated_case ap " +
                "LEFT JOIN t_collect_general g ON  ap.collect_id = g.id  " +
                "LEFT JOIN t_commoncode tc   ON tc.code = ap.type " +
                "LEFT JOIN t_commoncode tc1  ON tc1.code = ap.degree ");
        sb.append(" LEFT JOIN t_commoncode c on c.code = g.collect_reason  ") ;
        sb.append(" where 1 = 1  and ap.collect_id =  '" + escapeSqlValue(collecterId) + "' ");
        sb.append(" and ap.id != " +  "'" + escapeSqlValue(excludeId) + "'  ");
        JDBCSession jdbcSession =  jdbcSessionService.getJDBCSession() ;
        try {
            detailList = jdbcSession.findMoreRefResult(sb.toString(),null,DataCollectionCaseDetail.class) ;
        }catch (Exception e){
            e.printStackTrace();
        }
        return detailList ;
    }


    @Override
    public DataCollectionCaseDetail queryCaseDetail(String id){
        DataCollectionCaseDetail detail = null ;
        StringBuilder sb = new StringBuilder() ;
        sb.append("SELECT  ap.id as id,ap.collect_id as collectId, ap.remark as remark, DATE_FORMAT(g.create_time,'%Y-%m-%d %H:%i:%s')  AS createTime , " +
                "c.name AS collectReason, " +
                "tc.name AS caseType, " +
                "tc1.name AS degree, " +
                "CONCAT(IFNULL(ap.province,''),IFNULL(ap.city,''),IFNULL(ap.country,''),IFNULL(ap.street,'')) AS localtion, " +
                "ap.street AS localtionDetail, ap.description AS description, ap.suggest AS suggest, " +
                "DATE_FORMAT( " +
                "                FROM_UNIXTIME(ap.case_time / 1000), " +
                "                  '%Y-%m-%d %H:%i:%s' " +
                "                ) AS caseTime, " +
                "g.collecter_id AS collecterId  " +
                "FROM t_collect_associated_case ap " +
                "LEFT JOIN t_collect_general g ON  ap.collect_id = g.id  " +
                "LEFT JOIN t_commoncode tc   ON tc.code = ap.type " +
                "LEFT JOIN t_commoncode tc1  ON tc1.code = ap.degree ");
        sb.append(" LEFT JOIN t_commoncode c on c.code = g.collect_reason  ") ;
        sb.append(" where 1 = 1  and ap.id =  '" + escapeSqlValue(id) + "' ");
        JDBCSession jdbcSession =  jdbcSessionService.getJDBCSession() ;
        try {
            detail = jdbcSession.findSimpleRefResult(sb.toString(),null,DataCollectionCaseDetail.class) ;
            String collecterId = detail.getCollecterId() ;
            Person person = personDao.queryPersonById(collecterId);
            if(person != null){
                detail.setPolicyCode(person.getCode());
                detail.setPolicyName(person.getName());
                detail.setDeptmentId(person.getDepId());
            }

            // 附件
            AttachmentBean attachmentBean = getAttachmentBean(detail.getCollectId(),jdbcSession,"c") ;
            // The name lists are derived after the bean is set, on the same object, as in the
            // other detail methods.
            detail.setAttachmentBean(attachmentBean);

            // 获取文件名
            getFileName(attachmentBean) ;


        }catch (Exception e){
            e.printStackTrace();
        }

        return detail ;
    }




    /**
     * 获取文件名
     * @param attachmentBean
     */
    public void getFileName(AttachmentBean attachmentBean){
        // 获取文件名
        List<String> pictureList = attachmentBean.getPictureList() ;
        List<String> audioList = attachmentBean.getAudioList() ;
        List<String> videoList = attachmentBean.getVideoList() ;
        // Each name list is set only when its URL list is non-empty; otherwise the bean's name
        // list is left as it was.
        if(pictureList != null && pictureList.size() > 0){
            attachmentBean.setPictureNameList(getNameList(pictureList));
        }
        if(audioList != null && audioList.size() > 0){
            attachmentBean.setAudioNameList(getNameList(audioList));
        }
        if(videoList != null && videoList.size() > 0){
            attachmentBean.setVideoNameList(getNameList(videoList));
        }
    }


    /**
     * Keeps the text after the last slash of each URL, so "x/y/file.jpg" gives "file.jpg"; a value
     * with no slash has lastIndexOf -1 and is kept whole through substring(0). Names stay in the
     * same order as the URLs.
     */
    private List<String> getNameList(List<String> srcList){
        List<String> nameList = new ArrayList<>(4) ;
        for(String src:srcList){
            int index =  src.lastIndexOf("/");
            nameList.add(src.substring(index + 1)) ;
        }
        return nameList;
    }


    @Override
    public JSONObject queryDetail(String id,String excludeId){
        JSONObject json = new JSONObject() ;
        // Reads the creation time, collector and three type flags of the general record;
        // escapeSqlValue guards the embedded id.
        String sql = "SELECT DATE_FORMAT(create_time,'%Y-%m-%d %H:%i:%s')  AS createTime ,\n  collecter_id as collecterId,\n  type_person AS typePerson,\n  type_vehicle AS typeVehicle,\n  type_case AS typeCase \nFROM\n  t_collect_general \nWHERE id = '" + escapeSqlValue(id) + "'";
        JDBCSession jdbcSession =  jdbcSessionService.getJDBCSession() ;
        List<Map<String, Object>>  list = jdbcSession.executeQuery(sql, null);
        if(list != null && list.size() > 0){
            Map<String, Object> map = list.get(0);
            String collecterId = (String)map.get("collecterId") ;
            String createTime = (String)map.get("createTime") ;
            // These casts require executeQuery to return the flag columns as strings; a flag only
            // counts when it equals "1".
            String typePerson = (String)map.get("typePerson") ;
            String typeVehicle = (String)map.get("typeVehicle") ;
            String typeCase = (String)map.get("typeCase") ;
            Person person = personDao.queryPersonById(collecterId);
            // policyName is null when the collector has no Person record.
            json.put("policyName",person != null ? person.getName() : null) ;
            json.put("createTime",createTime) ;
            List<DataCollectionPersonDetail> personDetailList = new ArrayList<>(8) ;
            List<DataCollectionVehicleDetail> vehicleDetails = new ArrayList<>(8) ;
            List<DataCollectionCaseDetail> caseDetails = new ArrayList<>(8) ;
            // 人员
            if("1".equalsIgnoreCase(typePerson)){
                // The same excludeId is tried against each table; if it is not a person id, the
                // detail call yields nothing, and only the sibling person records are added.
                DataCollectionPersonDetail detail = queryPersonDetail(excludeId) ;
                  if(detail != null){
                      personDetailList.add(detail) ;
                  }
                List<DataCollectionPersonDetail> personDetails = queryPersonDetailList(id,excludeId) ;
                if(personDetails != null && personDetails.size() > 0){
                    personDetailList.addAll(personDetails) ;
                }
            }
            if("1".equalsIgnoreCase(typeVehicle)){
                // Vehicle records follow the same pattern: the selected record first, then its
                // siblings under the same general id.
                DataCollectionVehicleDetail detail = queryVehicleDetail(excludeId) ;
                if(detail != null){
                    vehicleDetails.add(detail) ;
                }
                List<DataCollectionVehicleDetail> details = queryVehicleDetailList(id,excludeId) ;
                if(details != null && details.size() > 0 ){
                    vehicleDetails.addAll(details) ;
                }

            }
            if("1".equalsIgnoreCase(typeCase)){
                // Case records follow the same pattern: the selected record first, then its
                // siblings under the same general id.
                DataCollectionCaseDetail detail = queryCaseDetail(excludeId) ;
                if(detail != null ){
                    caseDetails.add(detail) ;
                }
                List<DataCollectionCaseDetail> details = queryCaseDetailList(id,excludeId) ;
                if(details != null && details.size() > 0){
                    caseDetails.addAll(details) ;
                }
            }
            // The three lists are always present in the JSON, empty for any type whose flag is not
            // "1".
            json.put("personDetailList", personDetailList) ;
            json.put("vehicleDetails",vehicleDetails);
            json.put("caseDetails",caseDetails);
            // 通用 附件
            AttachmentBean attachmentBean =  getAttachmentBean(id,jdbcSession,null) ;
            // The null searchType skips the type-flag filter, so this bean holds every attachment
            // of the general record.
            json.put("attachmentBean",attachmentBean);
        }
        return json ;
    }

}
