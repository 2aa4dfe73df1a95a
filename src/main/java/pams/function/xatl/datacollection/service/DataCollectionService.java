/*
 * Declares the data collection operations over person, vehicle and case records, all driven by one
 * DataCollectionParams object. Each record type has three matching operations: a list query with
 * an isExportExcel flag (true for all rows, false for one page), a count query returning Long
 * over the same params, and an export that fills a
 * caller-supplied HSSFWorkbook and returns a String. Passing identical params to the list and
 * count methods lets a caller page a list and show its total. Alongside these are SQL helpers that
 * append clauses to a shared StringBuilder, and detail lookups by id, with queryDetail choosing
 * among record types by an infoType string.
 */
package pams.function.xatl.datacollection.service;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import pams.function.xatl.datacollection.bean.DataCollectionCaseDetail;
import pams.function.xatl.datacollection.bean.DataCollectionCaseInfo;
import pams.function.xatl.datacollection.bean.DataCollectionParams;
import pams.function.xatl.datacollection.bean.DataCollectionPersonDetail;
import pams.function.xatl.datacollection.bean.DataCollectionPersonInfo;
import pams.function.xatl.datacollection.bean.DataCollectionVehicleDetail;
import pams.function.xatl.datacollection.bean.DataCollectionVehicleInfo;

/**
 * The SQL helpers return nothing and change the StringBuilder they are given, so clauses appear in
 * the order the helpers are called. addPageLimitForSql is documented to take the SQL as it stands
 * before paging, and addOrderByForSql needs no params, so ordering should be appended ahead of the
 * limit; calling them the other way round would put the sort after the page clause. exportInfo and
 * exportPersonInfo both export person information, the first documented for administrators and the
 * second for collection handlers. queryPersonDetail is the only lookup declared to throw a checked
 * exception.
 */
public interface DataCollectionService {
    /**
     * 查询人员的详细信息
     *
     * @param params 参数
     * @param isExportExcel 是否导出Excel(true 不分页, false 分页)
     */
    List<DataCollectionPersonInfo> queryPerSonInfo(DataCollectionParams params, boolean isExportExcel);

    /**
     * 根据条件查询人员信息的数量
     *
     * @param params 参数
     * @return Long 相关人员信息的条数
     */
    Long queryPerSonInfoCount(DataCollectionParams params);

    /**
     * 根据条件导出人员信息(管理员)
     *
     * @param params 参数
     * @param wb Excel
     */
    String exportInfo(HSSFWorkbook wb, DataCollectionParams params);

    /**
     * 根据条件导出人员信息(采集经办人)
     *
     * @param params 参数
     * @param wb Excel
     */
    String exportPersonInfo(HSSFWorkbook wb, DataCollectionParams params);

    /**
     * 查询车辆的详细信息
     *
     * @param params 参数
     * @param isExportExcel 是否导出Excel(true 不分页, false 分页)
     */
    List<DataCollectionVehicleInfo> queryVehicleInfo(DataCollectionParams params, boolean isExportExcel);

    /**
     * 根据条件查询车辆信息的数量
     *
     * @param params 参数
     * @return Long 相关车辆信息的条数
     */
    Long queryVehicleInfoCount(DataCollectionParams params);

    /**
     * 根据条件导出车辆信息
     *
     * @param params 参数
     * @param wb Excel
     */
    String exportVehicleInfo(HSSFWorkbook wb, DataCollectionParams params);

    /**
     * 查询案件的详细信息
     *
     * @param params 参数
     * @param isExportExcel 是否导出Excel(true 不分页, false 分页)
     */
    List<DataCollectionCaseInfo> queryCaseInfo(DataCollectionParams params, boolean isExportExcel);

    /**
     * 根据条件查询案件信息的数量
     *
     * @param params 参数
     * @return Long 相关案件信息的条数
     */
    Long queryCaseInfoCount(DataCollectionParams params);

    /**
     * 根据条件导出案件信息
     *
     * @param params 参数
     * @param wb Excel
     */
    String exportCaseInfo(HSSFWorkbook wb, DataCollectionParams params);

    /**
     * 根据条件追加sql语句
     *
     * @param paras 参数
     * @param sql sql语句
     */
    void addConditionForSql(DataCollectionParams paras, StringBuilder sql);
    /**
     * 根据通用条件追加sql语句
     *
     * @param paras 参数
     * @param sql sql语句
     */
    void addCommonConditionForSql(DataCollectionParams paras, StringBuilder sql) ;

    /**
     * 根据信息采集时间追加sql语句
     *
     * @param paras 参数
     * @param sql sql语句
     */
    void addDateForSql(DataCollectionParams paras, StringBuilder sql);

    /**
     * 根据信息采集经办人id追加sql语句
     *
     * @param paras 参数
     * @param sql sql语句
     */
    void addCollecterIdForSql(DataCollectionParams paras, StringBuilder sql);

    /**
     * 根据按最后更新时间排序追加sql语句
     *
     * @param sql sql语句
     */
    void addOrderByForSql(StringBuilder sql);

    /**
     * 根据分页相关参数追加sql语句
     *
     * @param paras 参数
     * @param sql 分页之前的sql语句
     */
    void addPageLimitForSql(DataCollectionParams paras, StringBuilder sql);

    /**
     * 根据日期获取相应节前或节中的某一天
     *
     * @param paras 参数
     * @return String
     */
    String getSj(DataCollectionParams paras);

    /**
     * 查询人员详细信息
     *
     * @param id
     * @return DataCollectionPersonDetail
     */
    DataCollectionPersonDetail queryPersonDetail(String id) throws Exception;

    /**
     * 查询车辆详细信息
     *
     * @param id
     * @return DataCollectionVehicleDetail
     */
    DataCollectionVehicleDetail queryVehicleDetail(String id);

    /**
     * 查询案件详细信息
     *
     * @param id
     * @return DataCollectionCaseDetail
     */
    DataCollectionCaseDetail queryCaseDetail(String id);

    /**
     * 根据信息类型和id查询详细信息
     *
     * @param id
     * @param infoType
     * @return JSONObject
     */
    JSONObject queryDetail(String id, String infoType);
}
