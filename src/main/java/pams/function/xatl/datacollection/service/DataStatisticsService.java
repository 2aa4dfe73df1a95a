/*
 * Declares collection statistics queries and Excel exports, each taking a DataCollectionParams
 * filter. The overall summary and the per-type counts for persons, vehicles and cases each have a
 * query with an ifPaging flag and an export that fills a caller-supplied HSSFWorkbook and returns
 * a String. exportAllInfo covers all three types in one workbook.
 */
package pams.function.xatl.datacollection.service;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import pams.function.xatl.datacollection.bean.DataCollectionParams;
import pams.function.xatl.datacollection.bean.DataStatisticsCaseInfo;
import pams.function.xatl.datacollection.bean.DataStatisticsDataInfo;
import pams.function.xatl.datacollection.bean.DataStatisticsPersonInfo;
import pams.function.xatl.datacollection.bean.DataStatisticsVehicleInfo;

/**
 * Three of the four query methods return ArrayList rather than List, so implementations must build
 * that concrete type; only queryPersonNumberInfo is declared with the List interface. Unlike
 * DataCollectionService, this interface has no count methods.
 */
public interface DataStatisticsService {
    /**
     * 查询信息采集情况信息
     *
     * @param params 参数
     * @param ifPaging 是否需要分页(true,false)
     */
    ArrayList<DataStatisticsDataInfo> queryDataNumberInfo(DataCollectionParams params, boolean ifPaging);

    /**
     * 导出所有信息的采集情况(人员、车辆、案件)信息
     *
     * @param wb Excel
     * @param params 参数
     */
    String exportAllInfo(HSSFWorkbook wb, DataCollectionParams params);

    /**
     * 根据条件导出信息采集情况信息
     *
     * @param wb Excel
     * @param params 参数
     */
    String exportDataNumberInfo(HSSFWorkbook wb, DataCollectionParams params);

    /**
     * 查询人员采集情况信息
     *
     * @param params 参数
     * @param ifPaging 是否需要分页(true,false)
     */
    List<DataStatisticsPersonInfo> queryPersonNumberInfo(DataCollectionParams params, boolean ifPaging);

    /**
     * 根据条件导出人员采集情况信息
     *
     * @param params 参数
     * @param wb Excel
     */
    String exportPersonNumberInfo(HSSFWorkbook wb, DataCollectionParams params);

    /**
     * 查询车辆采集情况信息
     *
     * @param params 参数
     * @param ifPaging 是否需要分页(true,false)
     */
    ArrayList<DataStatisticsVehicleInfo> queryVehicleNumberInfo(DataCollectionParams params, boolean ifPaging);

    /**
     * 根据条件导出车辆采集情况信息
     *
     * @param params 参数
     * @param wb Excel
     */
    String exportVehicleNumberInfo(HSSFWorkbook wb, DataCollectionParams params);

    /**
     * 查询案件采集情况信息
     *
     * @param params 参数
     * @param ifPaging 是否需要分页(true,false)
     */
    ArrayList<DataStatisticsCaseInfo> queryCaseNumberInfo(DataCollectionParams params, boolean ifPaging);

    /**
     * 根据条件导出案件采集情况信息
     *
     * @param params 参数
     * @param wb Excel
     */
    String exportCaseNumberInfo(HSSFWorkbook wb, DataCollectionParams params);
}
