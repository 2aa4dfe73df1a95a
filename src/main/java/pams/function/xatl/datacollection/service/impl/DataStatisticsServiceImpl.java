/*
 * Builds per-day counts of collected records for persons, vehicles and events, and writes them
 * into Excel sheets. Each query method builds a SELECT that joins a per-category association table
 * to t_collect_general and counts rows per formatted day and one attribute (collect reason, plate
 * type, event type or severity). DataCollectionService appends the date and collector filters and
 * the ordering, and a JDBCSession from JDBCSessionService runs the query. The rows are folded into
 * one statistics bean per day, keyed by the day string. Each export method calls its query,
 * flattens every bean into an Object[] row in header order, and passes the rows and header layout
 * to ExportExcelUtil; exportAllInfo runs all four exports into one workbook.
 */
package pams.function.xatl.datacollection.service.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.xatl.datacollection.bean.DataCollectionParams;
import pams.function.xatl.datacollection.bean.DataStatisticsCaseInfo;
import pams.function.xatl.datacollection.bean.DataStatisticsDataInfo;
import pams.function.xatl.datacollection.bean.DataStatisticsPersonInfo;
import pams.function.xatl.datacollection.bean.DataStatisticsVehicleInfo;
import pams.function.xatl.datacollection.bean.ExcelFirstRowBean;
import pams.function.xatl.datacollection.service.DataCollectionService;
import pams.function.xatl.datacollection.service.DataStatisticsService;
import pams.function.xatl.datacollection.service.JDBCSessionService;
import pams.function.xatl.util.ExportExcelUtil;
import pams.function.xatl.util.JDBCSession;

/**
 * 数据统计分析Service实现类
 */
@Service
public class DataStatisticsServiceImpl implements DataStatisticsService {

    /**
     * Supplies a fresh JDBCSession for each query; every statistics query in this class runs
     * through it.
     */
    @Autowired
    JDBCSessionService jdbcSessionService;
    /**
     * Supplies the shared SQL fragments (date filter, collector filter, ORDER BY) and the getSj
     * value used in sheet and file names.
     */
    @Autowired
    DataCollectionService dataCollectionService;


    /**
     * Fills one map from the person, vehicle and event counts, so a day that appears in any of the
     * three queries gets exactly one row. The call order does not change the result, because
     * setDataPersonReasonNum adds to the bean's counters instead of overwriting them. The returned
     * list follows HashMap iteration order, so rows are not guaranteed to be in date order.
     */
    @Override
    public ArrayList<DataStatisticsDataInfo> queryDataNumberInfo(DataCollectionParams dataCollectionParams, boolean isExportExcel) {

        // Keyed by the day string produced by DATE_FORMAT, so rows from the three different
        // queries that share a day merge into the same bean.
        Map<String, DataStatisticsDataInfo> infoMap = new HashMap<>(32);
        getPersonCount(infoMap, dataCollectionParams);
        getVehicleCount(infoMap, dataCollectionParams);
        getCaseCount(infoMap, dataCollectionParams);

        Collection<DataStatisticsDataInfo> values = infoMap.values();
        ArrayList<DataStatisticsDataInfo> infos = new ArrayList<>(values);
        return infos;
    }

    /**
     * Writes the overall, person, vehicle and event tables into the same workbook, one call after
     * another. The file names returned by the four calls are discarded.
     */
    @Override
    public String exportAllInfo(HSSFWorkbook wb,DataCollectionParams dataCollectionParams){
        exportDataNumberInfo(wb, dataCollectionParams);

        exportPersonNumberInfo(wb, dataCollectionParams);
        exportVehicleNumberInfo(wb, dataCollectionParams);
        exportCaseNumberInfo(wb, dataCollectionParams);
        // The returned name comes from a fixed overall title plus the getSj value, not from any
        // single sheet.
        return ExportExcelUtil.getFileName("采集数据统计",
                dataCollectionService.getSj(dataCollectionParams));

    }

    /**
     * Counts event-linked collection rows per day and collect reason and adds them into infoMap
     * under the "c" category. This query gets only the date filter and the grouping, with no
     * collector filter and no ORDER BY, unlike the per-category queries further down.
     */
    private void getCaseCount(Map<String, DataStatisticsDataInfo> infoMap, DataCollectionParams dataCollectionParams) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT \n" +
                "  DATE_FORMAT(g.create_time, '%Y-%m-%d') createTime ," +
                "COUNT(*) num ," +
                "g.`collect_reason` reason \n" +
                "FROM\n" +
                "  `t_collect_associated_case` ap \n" +
                "  LEFT JOIN `t_collect_general` g \n" +
                "    ON g.`id` = ap.`collect_id` where g.`type_case` ");
        // The date condition must be appended while the text is still inside the WHERE clause,
        // before addPageGroupByForSql adds GROUP BY, or the SQL would be malformed.
        dataCollectionService.addDateForSql(dataCollectionParams, sb);
        addPageGroupByForSql(sb);
        JDBCSession jdbcSession = jdbcSessionService.getJDBCSession();
        // The query is plain text with no bound parameters, so null is passed for the parameter
        // argument.
        List<Map<String, Object>> mapList = jdbcSession.executeQuery(sb.toString(), null);
        // Each row is one (day, reason) pair. The first row for a day creates and registers its
        // bean; later rows for that day, including rows from the other category queries, update
        // the same bean.
        for (Map map : mapList) {
            String createTime = (String) map.get("createTime");
            String reason = (String) map.get("reason");
            // COUNT yields a BIGINT in MySQL, which JDBC returns as Long, so this cast relies on
            // the row map holding the driver's value.
            Long num = (Long) map.get("num");
            DataStatisticsDataInfo dataInfo = infoMap.get(createTime);
            if(dataInfo != null){
                setDataPersonReasonNum(dataInfo, reason, num,"c");
            }else {
                dataInfo = new DataStatisticsDataInfo();
                dataInfo.setCreateTime(createTime);
                setDataPersonReasonNum(dataInfo, reason, num,"c");
                infoMap.put(createTime,dataInfo);
            }
        }
    }

    /**
     * Same fold as the event count, but over vehicle associations with type_vehicle = 1, and each
     * row is tagged "v" so it lands in the vehicle counter.
     */
    private void getVehicleCount(Map<String, DataStatisticsDataInfo> infoMap, DataCollectionParams dataCollectionParams) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT \n" +
                "  DATE_FORMAT(g.create_time, '%Y-%m-%d') createTime ," +
                "COUNT(*) num ," +
                "g.`collect_reason` reason \n" +
                "FROM\n" +
                "  `t_collect_associated_vehicle` ap \n" +
                "  LEFT JOIN `t_collect_general` g \n" +
                "    ON g.`id` = ap.`collect_id` where g.`type_vehicle` = 1  ");
        dataCollectionService.addDateForSql(dataCollectionParams, sb);
        addPageGroupByForSql(sb);
        JDBCSession jdbcSession = jdbcSessionService.getJDBCSession();
        List<Map<String, Object>> mapList = jdbcSession.executeQuery(sb.toString(), null);
        for (Map map : mapList) {
            String createTime = (String) map.get("createTime");
            String reason = (String) map.get("reason");
            Long num = (Long) map.get("num");
            DataStatisticsDataInfo dataInfo = infoMap.get(createTime);
            if(dataInfo != null){
                setDataPersonReasonNum(dataInfo, reason, num,"v");
            }else {
                dataInfo = new DataStatisticsDataInfo();
                dataInfo.setCreateTime(createTime);
                setDataPersonReasonNum(dataInfo, reason, num,"v");
                infoMap.put(createTime,dataInfo);
            }
        }
    }

    /**
     * Same fold over person associations with type_person = 1, tagged "p". In queryDataNumberInfo
     * this runs first, so it usually creates the day beans that the vehicle and event counts then
     * update.
     */
    private void getPersonCount(Map<String, DataStatisticsDataInfo> infoMap, DataCollectionParams dataCollectionParams) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT \n" +
                "  DATE_FORMAT(g.create_time, '%Y-%m-%d') createTime ," +
                "COUNT(*) num ," +
                "g.`collect_reason` reason \n" +
                "FROM\n" +
                "  `t_collect_associated_person` ap \n" +
                "  LEFT JOIN `t_collect_general` g \n" +
                "    ON g.`id` = ap.`collect_id` where g.`type_person` = 1  ");
        dataCollectionService.addDateForSql(dataCollectionParams, sb);
        addPageGroupByForSql(sb);
        JDBCSession jdbcSession = jdbcSessionService.getJDBCSession();
        List<Map<String, Object>> mapList = jdbcSession.executeQuery(sb.toString(), null);
        for (Map map : mapList) {
            String createTime = (String) map.get("createTime");
            String reason = (String) map.get("reason");
            Long num = (Long) map.get("num");
            DataStatisticsDataInfo dataInfo = infoMap.get(createTime);
            if(dataInfo != null){
                setDataPersonReasonNum(dataInfo, reason, num,"p");
            }else {
                dataInfo = new DataStatisticsDataInfo();
                dataInfo.setCreateTime(createTime);
                setDataPersonReasonNum(dataInfo, reason, num,"p");
                infoMap.put(createTime,dataInfo);
            }
        }
    }

    /**
     * Produces the overall sheet: one row per day with the total, the three category counts and
     * the three reason counts. It returns the sheet's file name built from the title and getSj.
     */
    @Override
    public String exportDataNumberInfo(HSSFWorkbook wb,DataCollectionParams dataCollectionParams) {

        String sj = dataCollectionService.getSj(dataCollectionParams);
        // The true flag is passed through, but queryDataNumberInfo builds the same result whatever
        // the flag.
        ArrayList<DataStatisticsDataInfo> dataInfos = queryDataNumberInfo(dataCollectionParams,true);
        List<Object> dataList = new ArrayList<>(16);
        for (DataStatisticsDataInfo info : dataInfos) {
            // The order of these eight values is the column order: day, total, person, vehicle,
            // event, security, illegal, other. It must stay aligned with the header beans and the
            // strs labels below.
            Object[] aryData = new Object[]{info.getCreateTime(),info.getTotalInfoNum(),info.getPersonInfoNum(),info.getVehicleInfoNum(),info.getCaseInfoNum(),
                    info.getSecurityInfoNum(),info.getIllegalInfoNum(),info.getOtherInfoNum()};
            dataList.add(aryData);
        }
        String name = "数据采集统计";
        String fileName = name + sj;
        List<ExcelFirstRowBean> list = new ArrayList<>(16);
        // The short arguments place the cells: day at position 0 and total at 1 each take a single
        // column, "采集类型" spans 2 to 4 and "采集原因" spans 5 to 7. The six strs labels then fill
        // positions 2 to 7 in the same order as the row values.
        ExcelFirstRowBean b1 = new ExcelFirstRowBean("采集时间",1,(short)0,2,(short)0);
        ExcelFirstRowBean b4 = new ExcelFirstRowBean("合计",1,(short)1,2,(short)1);
        ExcelFirstRowBean b2 = new ExcelFirstRowBean("采集类型",1,(short)2,1,(short)4);
        ExcelFirstRowBean b3 = new ExcelFirstRowBean("采集原因",1,(short)5,1,(short)7);
        list.add(b1);list.add(b2);list.add(b3);list.add(b4);
        String[] strs = new String[]{"人员采集","车辆采集","事件采集","治安信息","违法信息","其他"};
        // The trailing 2 and 8 go with the layout above: eight values per row and eight columns in
        // the header.
        ExportExcelUtil.createCombineExcel(wb,fileName,list,strs,dataList,2,8);

        return ExportExcelUtil.getFileName(name, sj);
    }


    /**
     * Builds one bean per day from the person reason counts. Unlike the other query methods, it
     * keeps a separate list that records beans in the order their day first appears in the result,
     * so the returned order follows the SQL ORDER BY added by addStatisticsReasonConditionSql.
     */
    @Override
    public List<DataStatisticsPersonInfo> queryPersonNumberInfo(DataCollectionParams dataCollectionParams,boolean isExportExcel) {
        StringBuilder sb = new StringBuilder();
        Map<String,DataStatisticsPersonInfo> infoMap = new HashMap<>(32);
        List<DataStatisticsPersonInfo> list = new ArrayList<>(32);

        sb.append("SELECT       DATE_FORMAT(         g.create_time   ,         '%Y-%m-%d'       ) AS  createTime, g.collect_reason AS reason, COUNT(g.id) AS num     " +
                "FROM  `t_collect_associated_person` ap  left join   t_collect_general g    on ap.collect_id = g.id  WHERE 1 = 1 " +
                "and  g.`type_person` = '1' ");
        // Appends the date and collector filters, then GROUP BY day and reason, then ORDER BY, in
        // the order the SQL grammar requires.
        addStatisticsReasonConditionSql(dataCollectionParams,sb,isExportExcel);

        JDBCSession jdbcSession = jdbcSessionService.getJDBCSession();
        List<Map<String, Object>> mapList = jdbcSession.executeQuery(sb.toString(), null);
        for (Map map : mapList) {
            String createTime = (String) map.get("createTime");
            String reason = (String) map.get("reason");
            Long num = (Long) map.get("num");
            DataStatisticsPersonInfo personInfo = infoMap.get(createTime);
            if(personInfo != null){
                // An existing bean only needs one more reason slot set. Grouping by day and reason
                // guarantees each pair arrives once, so assigning instead of adding loses nothing.
                setPersonReasonNum(personInfo, reason, num);
            }else {
                personInfo = new DataStatisticsPersonInfo();
                personInfo.setCreateTime(createTime);
                setPersonReasonNum(personInfo, reason, num);
                infoMap.put(createTime,personInfo);
                // Added only on the first row for a day, so the list never holds the same bean
                // twice.
                list.add(personInfo);
            }
        }
        return list;
    }

    /**
     * 导出excel
     */
    @Override
    public String exportPersonNumberInfo(HSSFWorkbook wb, DataCollectionParams dataCollectionParams) {
        // Writes a single-header-row sheet of person counts, one row per day. The five values per
        // row match the five titles in aryTitle.
        String sj = dataCollectionService.getSj(dataCollectionParams);
        List<DataStatisticsPersonInfo> dataStatisticsPersonInfos = queryPersonNumberInfo(dataCollectionParams,true);
        String[] aryTitle = { "采集时间", "合计", "治安信息","违法信息","其他"};

        List<Object> dataList = new ArrayList<>(16);
        for (DataStatisticsPersonInfo info : dataStatisticsPersonInfos) {
            Object[] aryData = new Object[]{info.getCreateTime(),info.getTotalInfoNum(),info.getSecurityInfoNum(),
                    info.getIllegalInfoNum(),info.getOtherInfoNum()};
            dataList.add(aryData);
        }

        String name = "人员采集统计";
        String fileName = name + sj;

        // createExcel is used instead of createCombineExcel because this sheet has no merged group
        // headers.
        ExportExcelUtil.createExcel(wb,fileName,aryTitle,dataList);

        return ExportExcelUtil.getFileName(name, sj);
    }

    /**
     * Merges two queries into one bean per day: the reason counts first, then the plate-type
     * counts. The two fill disjoint fields of the same bean. A day present in only one query still
     * gets a bean, with the other fields left at their defaults. The result is in HashMap order.
     */
    @Override
    public ArrayList<DataStatisticsVehicleInfo> queryVehicleNumberInfo(DataCollectionParams dataCollectionParams,boolean isExportExcel) {
        StringBuilder sb = new StringBuilder();
        Map<String,DataStatisticsVehicleInfo> infoMap = new HashMap<>(32);
        List<DataStatisticsVehicleInfo> list = new ArrayList<>(32);
        // The empty builder sb is filled inside dealVehicleReasonInfo; the plate-type query builds
        // its own builder because the two SQL texts differ.
        dealVehicleReasonInfo(dataCollectionParams, isExportExcel, sb, infoMap);
        dealVehicleCardTypeInfo(dataCollectionParams, isExportExcel, infoMap);
        return new ArrayList<>(infoMap.values());
    }

    /**
     * Counts vehicle associations per day and ap.card_type, and sets the matching plate-type field
     * on the day's bean through setCarTypeNum. Codes that setCarTypeNum does not list still create
     * a bean for the day but change no field.
     */
    private void dealVehicleCardTypeInfo(DataCollectionParams dataCollectionParams, boolean isExportExcel, Map<String, DataStatisticsVehicleInfo> infoMap) {
        StringBuilder sb = new StringBuilder("SELECT      \n" +
                "  DATE_FORMAT(g.create_time, '%Y-%m-%d') AS createTime,\n" +
                "  ap.card_type as carType,\n" +
                "  COUNT(g.id) AS num \n" +
                "FROM  `t_collect_associated_vehicle` ap LEFT JOIN t_collect_general g  \n" +
                "  ON ap.`collect_id` = g.id where 1 = 1  AND g.type_vehicle = '1'  " );
        addStatisticsCarTypeConditionSql(dataCollectionParams,sb,isExportExcel);
        JDBCSession jdbcSession = jdbcSessionService.getJDBCSession();
        List<Map<String, Object>> mapList = jdbcSession.executeQuery(sb.toString(), null);
        for (Map map : mapList) {
            String createTime = (String) map.get("createTime");
            // The alias carType is what the SELECT names ap.card_type, so this key must match that
            // alias exactly.
            String carType = (String) map.get("carType");
            Long num = (Long) map.get("num");
            DataStatisticsVehicleInfo vehicleInfo = infoMap.get(createTime);
            if(vehicleInfo != null){
                setCarTypeNum(vehicleInfo, carType, num);
            }else {
                vehicleInfo = new DataStatisticsVehicleInfo();
                vehicleInfo.setCreateTime(createTime);
                setCarTypeNum(vehicleInfo, carType, num);
                infoMap.put(createTime,vehicleInfo);
            }
        }

    }

    /**
     * Appends the vehicle reason query to the caller's builder, which must be empty on entry
     * because the whole text is sent as one statement. It runs the query and sets the security,
     * illegal or other count on each day's bean.
     */
    private void dealVehicleReasonInfo(DataCollectionParams dataCollectionParams, boolean isExportExcel, StringBuilder sb, Map<String, DataStatisticsVehicleInfo> infoMap) {
        sb.append("SELECT  \n" +
                "  DATE_FORMAT(g.create_time, '%Y-%m-%d') AS createTime,\n" +
                "  g.collect_reason AS reason,\n" +
                "  COUNT(g.id) AS num \n" +
                "FROM  `t_collect_associated_vehicle` ap LEFT JOIN t_collect_general g  \n" +
                "  ON ap.`collect_id` = g.id where 1 = 1  AND g.type_vehicle = '1'  ");
        addStatisticsReasonConditionSql(dataCollectionParams,sb,isExportExcel);
        JDBCSession jdbcSession = jdbcSessionService.getJDBCSession();
        List<Map<String, Object>> mapList = jdbcSession.executeQuery(sb.toString(), null);
        for (Map map : mapList) {
            String createTime = (String) map.get("createTime");
            String reason = (String) map.get("reason");
            Long num = (Long) map.get("num");
            DataStatisticsVehicleInfo vehicleInfo = infoMap.get(createTime);
            if(vehicleInfo != null){
                setVehicleReasonNum(vehicleInfo, reason, num);
            }else {
                vehicleInfo = new DataStatisticsVehicleInfo();
                vehicleInfo.setCreateTime(createTime);
                setVehicleReasonNum(vehicleInfo, reason, num);
                infoMap.put(createTime,vehicleInfo);
            }

        }
    }

    /**
     * 导出excel
     */
    @Override
    public String exportVehicleNumberInfo(HSSFWorkbook wb, DataCollectionParams dataCollectionParams) {
        // Writes the vehicle sheet: day, total, three reason counts, then twenty-five plate-type
        // counts, under a two-level header.
        String sj = dataCollectionService.getSj(dataCollectionParams);
        ArrayList<DataStatisticsVehicleInfo> infos = queryVehicleNumberInfo(dataCollectionParams,true);

        List<Object> dataList = new ArrayList<>(16);
        for (DataStatisticsVehicleInfo info : infos) {
            // Thirty values in fixed order. Positions 2 to 4 are the reasons and 5 to 29 are the
            // plate types, in exactly the order of the labels in strs.
            Object[] aryData = new Object[]{info.getCreateTime(),info.getTotalInfoNum(),info.getSecurityInfoNum(),info.getIllegalInfoNum(),info.getOtherInfoNum(),
            info.getBigCar(),info.getSmallCar(),info.getEmbassyCar(),info.getConsulateCar(),info.getOverseasCar(),
                    info.getWheeledMotorcycl(),info.getTemporaryMotorcycle(),info.getPoliceCar(),info.getTestCar(),info.getHandCar(),
                    info.getTractor(), info.getTemporaryCar(),info.getPoliceMotorcycle(),info.getFarmVehicles(),info.getConsulateMotorcycle(),
                    info.getCoachCar(), info.getCoachMotorcycle(),info.getTestMotorcycle(),info.getForeignCar(),info.getOverseasMotorcycles(),
                    info.getTemporaryVehicle(), info.getEmbassyMotorcycles(),info.getForeignMotorcycles(),info.getMoped(),info.getNewEntryCar()};
            dataList.add(aryData);
        }

        // Twenty-eight second-row labels: three under "采集原因" and twenty-five under "号牌类型". A plate
        // type added here must also be added to the row array at the same position.
        String[] strs = {"治安信息","违法信息","其他","大型汽车","小型汽车","使馆汽车","领馆汽车","境外汽车","两三轮摩托车","临时入境摩托车","警用汽车","试验汽车"
                ,"挂车","拖拉机","临时入境汽车","警用摩托","农用运输车","领馆摩托车","教练汽车","教练摩托车","试验摩托车","外籍汽车","境外摩托车"
                ,"临时行驶车","使馆摩托车","外籍摩托车","轻便摩托车","新能源汽车"};
        String name = "车辆采集统计";
        String fileName = name + sj;

        List<ExcelFirstRowBean> list = new ArrayList<>(16);
        // Day (0) and total (1) are single columns; "采集原因" spans 2 to 4 and "号牌类型" spans 5 to 29,
        // which gives the thirty columns passed to createCombineExcel.
        ExcelFirstRowBean b1 = new ExcelFirstRowBean("采集时间",1,(short)0,2,(short)0);
        ExcelFirstRowBean b5 = new ExcelFirstRowBean("合计",1,(short)1,2,(short)1);
        ExcelFirstRowBean b2 = new ExcelFirstRowBean("采集原因",1,(short)2,1,(short)4);
        ExcelFirstRowBean b3 = new ExcelFirstRowBean("号牌类型",1,(short)5,1,(short)29);
        list.add(b1);list.add(b2);list.add(b3);list.add(b5);
        ExportExcelUtil.createCombineExcel(wb,fileName,list,strs,dataList,2,30);

        return ExportExcelUtil.getFileName(name, sj);
    }

    /**
     * Merges three event queries into one bean per day: reason, event type and severity. Each
     * query sets its own group of fields, so the order does not matter. A day missing from one
     * query keeps that group at its defaults. The returned list is in HashMap order.
     */
    @Override
    public ArrayList<DataStatisticsCaseInfo> queryCaseNumberInfo(DataCollectionParams dataCollectionParams,boolean isExportExcel) {
        Map<String,DataStatisticsCaseInfo> infoMap = new HashMap<>(32);
       List<DataStatisticsCaseInfo> list = new ArrayList<>(32);

       dealCaseReasonInfo(dataCollectionParams, isExportExcel, infoMap);
       dealCaseTypeInfo(dataCollectionParams, isExportExcel, infoMap);
       dealCaseSeverityInfo(dataCollectionParams, isExportExcel, infoMap);
        return new ArrayList<>(infoMap.values());
    }

    /**
     * Counts event associations per day and collect reason, and sets the reason fields through
     * setCaseReasonNum.
     */
    private void dealCaseReasonInfo(DataCollectionParams dataCollectionParams, boolean isExportExcel, Map<String, DataStatisticsCaseInfo> infoMap) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT \n"+
                "  DATE_FORMAT(g.create_time, '%Y-%m-%d') AS createTime,\n" +
                "  g.collect_reason AS reason,\n" +
                "  COUNT(g.id) AS num \n" +
                "FROM  t_collect_associated_case ap  LEFT JOIN t_collect_general g \n" +
                "  ON ap.collect_id = g.id     where 1 = 1 and g.type_case = '1' ");
        addStatisticsReasonConditionSql(dataCollectionParams,sb,isExportExcel);
        JDBCSession jdbcSession = jdbcSessionService.getJDBCSession();
        List<Map<String, Object>> mapList = jdbcSession.executeQuery(sb.toString(), null);
        for (Map map : mapList) {
            String createTime = (String) map.get("createTime");
            String reason = (String) map.get("reason");
            Long num = (Long) map.get("num");
            DataStatisticsCaseInfo caseInfo = infoMap.get(createTime);
            if(caseInfo != null){
                setCaseReasonNum(caseInfo,reason,num);
            }else {
                caseInfo = new DataStatisticsCaseInfo();
                caseInfo.setCreateTime(createTime);
                setCaseReasonNum(caseInfo,reason,num);
                infoMap.put(createTime,caseInfo);
            }
        }
    }

    /**
     * Counts event associations per day and ap.type. The column is aliased carType, and the read
     * below must use that same alias even though the value is an event type.
     */
    private void dealCaseTypeInfo(DataCollectionParams dataCollectionParams, boolean isExportExcel, Map<String, DataStatisticsCaseInfo> infoMap) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT \n" +
                "  DATE_FORMAT(g.create_time, '%Y-%m-%d') AS createTime,\n" +
                "  ap.type AS carType,\n" +
                "  COUNT(g.id) AS num \n" +
                "FROM t_collect_associated_case ap  left  join  t_collect_general g  on ap.`collect_id` = g.id  \n WHERE 1 = 1   AND g.`type_case` = '1' " );
        addStatisticsCaseTypeConditionSql(dataCollectionParams,sb,isExportExcel);
        JDBCSession jdbcSession = jdbcSessionService.getJDBCSession();
        List<Map<String, Object>> mapList = jdbcSession.executeQuery(sb.toString(), null);
        for (Map map : mapList) {
            String createTime = (String) map.get("createTime");
            String type = (String) map.get("carType");
            Long num = (Long) map.get("num");
            DataStatisticsCaseInfo caseInfo = infoMap.get(createTime);
            if(caseInfo != null){
                setCaseTypeNum(caseInfo,type,num);
            }else {
                caseInfo = new DataStatisticsCaseInfo();
                caseInfo.setCreateTime(createTime);
                setCaseTypeNum(caseInfo,type,num);
                infoMap.put(createTime,caseInfo);
            }
        }
    }

    /**
     * Counts event associations per day and ap.degree, and maps each degree code to a severity
     * field through setDegreeNum.
     */
    private void dealCaseSeverityInfo(DataCollectionParams dataCollectionParams, boolean isExportExcel, Map<String, DataStatisticsCaseInfo> infoMap) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT " +
                "  DATE_FORMAT(g.create_time, '%Y-%m-%d') AS createTime,\n" +
                "  ap.degree AS degree,\n" +
                "  COUNT(g.id) AS num \n" +
                "FROM  t_collect_associated_case ap  left join  \n" +
                "  t_collect_general g on  ap.`collect_id` = g.id " +
                " where 1 = 1 and g.`type_case` = '1' " );
        addStatisticsCaseSeverityConditionSql(dataCollectionParams,sb,isExportExcel);
        JDBCSession jdbcSession = jdbcSessionService.getJDBCSession();
        List<Map<String, Object>> mapList = jdbcSession.executeQuery(sb.toString(), null);
        for (Map map : mapList) {
            String createTime = (String) map.get("createTime");
            String degree = (String) map.get("degree");
            Long num = (Long) map.get("num");
            DataStatisticsCaseInfo caseInfo = infoMap.get(createTime);
            if(caseInfo != null){
                setDegreeNum(caseInfo,degree,num);
            }else {
                caseInfo = new DataStatisticsCaseInfo();
                caseInfo.setCreateTime(createTime);
                setDegreeNum(caseInfo,degree,num);
                infoMap.put(createTime,caseInfo);
            }
        }
    }

    /**
     * 导出excel
     */
    @Override
    public String exportCaseNumberInfo(HSSFWorkbook wb, DataCollectionParams dataCollectionParams) {
        // Writes the event sheet: day, total, then three reason, four type and three severity
        // counts, twelve columns in all.
        String sj = dataCollectionService.getSj(dataCollectionParams);
        ArrayList<DataStatisticsCaseInfo> infos = queryCaseNumberInfo(dataCollectionParams,true);

        List<Object> dataList = new ArrayList<>(16);
        for (DataStatisticsCaseInfo info : infos) {
            // The value order is fixed to the header: reasons at 2 to 4, types at 5 to 8,
            // severities at 9 to 11.
            Object[] aryData = new Object[]{info.getCreateTime(),info.getTotalInfoNum(),
                    info.getSecurityReasonNum(),info.getIllegalReasonNum(),info.getOtherReasonNum(),
                    info.getSecurityTypeNum(),info.getXsTypeNum(),info.getTrafficTypeNum(),info.getOtherTypeNum(),
                    info.getSeriousSeverityNum(),info.getKindSeverityNum(),info.getNoEffectSeverityNum()};
            dataList.add(aryData);
        }
        String name = "事件采集统计";
        String fileName = name + sj;
        List<ExcelFirstRowBean> list = new ArrayList<>(16);
        // Day and total are single columns; "采集原因" spans 2 to 4, "事件类型" spans 5 to 8 and "严重程度"
        // spans 9 to 11, matching the row array.
        ExcelFirstRowBean b1 = new ExcelFirstRowBean("采集时间",1,(short)0,2,(short)0);
        ExcelFirstRowBean b5 = new ExcelFirstRowBean("合计",1,(short)1,2,(short)1);
        ExcelFirstRowBean b2 = new ExcelFirstRowBean("采集原因",1,(short)2,1,(short)4);
        ExcelFirstRowBean b3 = new ExcelFirstRowBean("事件类型",1,(short)5,1,(short)8);
        ExcelFirstRowBean b4 = new ExcelFirstRowBean("严重程度",1,(short)9,1,(short)11);
        list.add(b1);list.add(b2);list.add(b3);list.add(b4);list.add(b5);

        // "其他" appears twice: the first is the other-reason column and the second the other-type
        // column, matching positions 4 and 8.
        String[] strs = {"治安信息","违法信息","其他","治安","刑事","交通","其他","严重","一般","无影响"};
        ExportExcelUtil.createCombineExcel(wb,fileName,list,strs,dataList,2,12);

        return ExportExcelUtil.getFileName(name, sj);
    }

    /**
     * Completes a reason query in the order SQL needs: the WHERE conditions (date, then
     * collector), then GROUP BY day and reason, then ORDER BY. The export flag is accepted but
     * plays no part in the text built.
     */
    private void addStatisticsReasonConditionSql(DataCollectionParams dataCollectionParams, StringBuilder sb,boolean isExportExcle) {

        dataCollectionService.addDateForSql(dataCollectionParams,sb);
        dataCollectionService.addCollecterIdForSql(dataCollectionParams,sb);
        addPageGroupByForSql(sb);
        dataCollectionService.addOrderByForSql(sb);

    }

    /**
     * Same sequence as the reason variant, but grouped by day and ap.card_type for the vehicle
     * plate-type query.
     */
    private void addStatisticsCarTypeConditionSql(DataCollectionParams dataCollectionParams, StringBuilder sb,boolean isExportExcle) {

        dataCollectionService.addDateForSql(dataCollectionParams,sb);
        dataCollectionService.addCollecterIdForSql(dataCollectionParams,sb);
        addGroupByCarTypeForSql(sb);
        dataCollectionService.addOrderByForSql(sb);

    }

    /**
     * Same sequence, grouped by day and ap.type for the event-type query.
     */
    private void addStatisticsCaseTypeConditionSql(DataCollectionParams dataCollectionParams, StringBuilder sb,boolean isExportExcle) {

        dataCollectionService.addDateForSql(dataCollectionParams,sb);
        dataCollectionService.addCollecterIdForSql(dataCollectionParams,sb);
        addGroupByCaseTypeForSql(sb);
        dataCollectionService.addOrderByForSql(sb);
    }

    /**
     * Same sequence, grouped by day and ap.degree for the severity query.
     */
    private void addStatisticsCaseSeverityConditionSql(DataCollectionParams dataCollectionParams, StringBuilder sb,boolean isExportExcle) {

        dataCollectionService.addDateForSql(dataCollectionParams,sb);
        dataCollectionService.addCollecterIdForSql(dataCollectionParams,sb);
        addGroupByCaseSeverityForSql(sb);
        dataCollectionService.addOrderByForSql(sb);

    }

    /**
     * Adds one (day, reason) count into the overall bean, both to its reason counter and to its
     * category counter chosen by type ("p", "v" or "c"), and always to the total. Each counter is
     * accumulated because the same day and reason arrive once per category. For example, person
     * security 3 followed by vehicle security 2 gives security 5, person 3, vehicle 2 and total 5.
     * A reason outside the three codes still counts toward the category and the total. reason and
     * type must be non-null, since equalsIgnoreCase is called on them.
     */
    private void setDataPersonReasonNum(DataStatisticsDataInfo dataInfo, String reason, long num,String type) {
        if (reason.equalsIgnoreCase("collect_reason_illegal")) {
            //违法
            dataInfo.setIllegalInfoNum(dataInfo.getIllegalInfoNum() + num);
        } else if (reason.equalsIgnoreCase("collect_reason_security")) {
            //治安
            dataInfo.setSecurityInfoNum(dataInfo.getSecurityInfoNum() + num);
        }else if (reason.equalsIgnoreCase("collect_reason_other")) {
            // 其他
            dataInfo.setOtherInfoNum(dataInfo.getOtherInfoNum() + num);
        }

        // type is one of the three fixed tags passed by getPersonCount, getVehicleCount and
        // getCaseCount; any other value would add only to the reason counter and the total.
        if(type.equalsIgnoreCase("p")){
            dataInfo.setPersonInfoNum(dataInfo.getPersonInfoNum() + num);
        }else if(type.equalsIgnoreCase("v")){
            dataInfo.setVehicleInfoNum(dataInfo.getVehicleInfoNum() + num);
        }else if(type.equalsIgnoreCase("c")){
            dataInfo.setCaseInfoNum(dataInfo.getCaseInfoNum() + num);
        }

        dataInfo.setTotalInfoNum(dataInfo.getTotalInfoNum() + num);
    }

    /**
     * Sets, not adds, the person reason count, because each day and reason pair occurs once in the
     * grouped result. Unrecognised reasons are ignored. reason must be non-null.
     */
    private void setPersonReasonNum(DataStatisticsPersonInfo personInfo, String reason, long num) {

        if (reason.equalsIgnoreCase("collect_reason_illegal")) {
            //违法
            personInfo.setIllegalInfoNum(num);
        } else if (reason.equalsIgnoreCase("collect_reason_security")) {
            //治安
            personInfo.setSecurityInfoNum(num);
        }else if (reason.equalsIgnoreCase("collect_reason_other")) {
            // 其他
            personInfo.setOtherInfoNum(num);
        }
    }


    /**
     * Same reason mapping for vehicles: overwrite the one matching field, ignore any other code,
     * and require a non-null reason.
     */
    private void setVehicleReasonNum(DataStatisticsVehicleInfo vehicleInfo, String reason, long num) {

        if (reason.equalsIgnoreCase("collect_reason_illegal")) {
            //违法
            vehicleInfo.setIllegalInfoNum(num);
        } else if (reason.equalsIgnoreCase("collect_reason_security")) {
            //治安
            vehicleInfo.setSecurityInfoNum(num);
        }else if (reason.equalsIgnoreCase("collect_reason_other")) {
            // 其他
            vehicleInfo.setOtherInfoNum(num);
        }
    }

    /**
     * Same reason mapping for events, into the bean's separate reason fields so they do not
     * collide with the event-type counts.
     */
    private void setCaseReasonNum(DataStatisticsCaseInfo caseInfo, String reason, long num){

        if (reason.equalsIgnoreCase("collect_reason_illegal")) {
            //违法
            caseInfo.setIllegalReasonNum(num);
        } else if (reason.equalsIgnoreCase("collect_reason_security")) {
            //治安
            caseInfo.setSecurityReasonNum(num);
        }else if (reason.equalsIgnoreCase("collect_reason_other")) {
            // 其他
            caseInfo.setOtherReasonNum(num);
        }
    }

    /**
     * Maps each two-digit plate code to its own field on the vehicle bean; unlisted codes fall to
     * default and change nothing. A switch on a null String throws NullPointerException, so rows
     * whose card_type is null would abort the fold.
     */
    private void setCarTypeNum(DataStatisticsVehicleInfo vehicleInfo, String type, Long num) {
        switch (type){
            case "01":
                // 大型汽车
                vehicleInfo.setBigCar(num);
                break;
            case "16":
                // 教练汽车
                vehicleInfo.setCoachCar( num);
                break;
            case "17":
                // 教练摩托车
                vehicleInfo.setCoachMotorcycle( num);
                break;
            case "04":
                //领馆汽车
                vehicleInfo.setConsulateCar(num);
                break;
            case "10":
                //领馆摩托车
                vehicleInfo.setConsulateMotorcycle( num);
                break;
            case "03":
                //使馆汽车
                vehicleInfo.setEmbassyCar( num);
                break;
            case "09":
                // 使馆摩托车
                vehicleInfo.setEmbassyMotorcycles( num);
                break;
            case "06":
                // 外籍汽车
                vehicleInfo.setForeignCar( num);
                break;
            case "13":
                // 农用运输车
                vehicleInfo.setFarmVehicles( num);
                break;
            case "12":
                // 外籍摩托车
                vehicleInfo.setForeignMotorcycles( num);
                break;
            case "15":
                // 挂车
                vehicleInfo.setHandCar( num);
                break;
            case "08":
                // 轻便摩托车
               vehicleInfo.setMoped(  num);
                break;
            case "05":
                // 境外汽车
                vehicleInfo.setOverseasCar( num);
                break;
            case "11":
                // 境外摩托车
                vehicleInfo.setOverseasMotorcycles( num);
                break;
            case "23":
                // 警用汽车
               vehicleInfo.setPoliceCar( num);
                break;
            case "24":
                // 警用摩托
                vehicleInfo.setPoliceMotorcycle( num);
                break;
            case "02":
                // 小型汽车
                vehicleInfo.setSmallCar( num);
                break;
            case "20":
                // 临时入境汽车
               vehicleInfo.setTemporaryCar( num);
                break;
            case "22":
                // 临时行驶车
                vehicleInfo.setTemporaryVehicle( num);
                break;
            case "21":
                // 临时入境摩托车
               vehicleInfo.setTemporaryMotorcycle(  num);
                break;
            case "14":
                // 拖拉机
                vehicleInfo.setTractor( num);
                break;
            case "18":
                // 试验汽车
                vehicleInfo.setTestCar( num);
                break;
            case "19":
                // 试验摩托车
                vehicleInfo.setTestMotorcycle( num);
                break;
            case "07":
                // 两三轮摩托车
                vehicleInfo.setWheeledMotorcycl( num);
                break;
            case "25":
                // 新能源汽车
                vehicleInfo.setNewEntryCar( num);
                break;

            default:break;
        }
    }

    /**
     * Maps the event type codes za, xs, jt and qt to their counters with a case-sensitive switch,
     * unlike the equalsIgnoreCase checks used for reasons and severity. Other codes are ignored,
     * and a null type throws NullPointerException.
     */
    private void setCaseTypeNum(DataStatisticsCaseInfo caseInfo, String type, Long num) {
        switch (type){
            case "za":
                caseInfo.setSecurityTypeNum(num);
                break;
            case "xs":
                caseInfo.setXsTypeNum(num);
                break;
            case "jt":
                caseInfo.setTrafficTypeNum(num);
                break;
            case "qt":
                caseInfo.setOtherTypeNum(num);
                break;
            default:break;
        }
    }

    /**
     * Groups by the formatted day and collect_reason, so every result row is one unique (day,
     * reason) pair. The setters that overwrite a field rely on this uniqueness.
     */
    private void addPageGroupByForSql(StringBuilder sb) {
            sb.append("  GROUP BY DATE_FORMAT(g.create_time, '%Y-%m-%d') , g.collect_reason ");
    }

    /**
     * Groups by day and plate code, so each plate field on a day's bean is set by at most one row.
     */
    private void addGroupByCarTypeForSql(StringBuilder sb){
        sb.append("  GROUP BY DATE_FORMAT(g.create_time, '%Y-%m-%d') , ap.card_type ");
    }

    /**
     * Groups by day and event type, giving one row per day for each event type code.
     */
    private void addGroupByCaseTypeForSql(StringBuilder sb){
        sb.append("  GROUP BY DATE_FORMAT(g.create_time, '%Y-%m-%d') , ap.type ");
    }

    /**
     * Groups by day and degree, giving one row per day for each severity code.
     */
    private void addGroupByCaseSeverityForSql(StringBuilder sb){
        sb.append("  GROUP BY DATE_FORMAT(g.create_time, '%Y-%m-%d') , ap.degree ");
    }

    /**
     * Matches the degree codes without regard to case and sets the matching severity count.
     * Unknown codes are ignored, and degree must be non-null.
     */
    private void setDegreeNum(DataStatisticsCaseInfo caseInfo, String degree, long num) {
        if (degree.equalsIgnoreCase("yz")) {
            caseInfo.setSeriousSeverityNum(num);
        } else if (degree.equalsIgnoreCase("yb")) {
            caseInfo.setKindSeverityNum(num);
        }else if (degree.equalsIgnoreCase("wyx")) {
            caseInfo.setNoEffectSeverityNum(num);
        }
    }


}
