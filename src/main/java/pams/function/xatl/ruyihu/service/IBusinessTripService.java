package pams.function.xatl.ruyihu.service;

import com.ralvalor.pams.common.util.Page;

import java.util.Date;
import java.util.List;
import java.util.Map;

import pams.function.xatl.ruyihu.bean.BusinessTripDateBean;
import pams.function.xatl.ruyihu.bean.BusinessTripDetailBean;
import pams.function.xatl.ruyihu.bean.BusinessTripInfo;
import pams.function.xatl.ruyihu.bean.BusinessTripListNode;
import pams.function.xatl.ruyihu.entity.BusinessTripEntity;

public interface IBusinessTripService {
    String applyBusinessTrip(BusinessTripInfo businessTripInfo);
    /**
     * 根据主键获取出差实体对象
     * @param id
     * @return
     */
    BusinessTripEntity get(String id);

    void doneBusinessTrip(String applyId, boolean revoked, boolean pass);
    List<BusinessTripListNode> businessTripList(boolean isOfficeLeader, String currentUser, long timestamp, int pageSize, int businessUserType);

    Map<String, Object> businessTripNewStatus(boolean applyFlag, String userId, long lastTime, int pageSize);
    BusinessTripDetailBean businessTripDetail(String currentUser, String applyId);

    /**
     * 根据主键删除出差实体对象
     * @param id
     */
    void delete(String id);

    /**
     * 获取用户出差列表
     * @param userId
     * @param status ( 1 审批中  2 已审批) 3是审批完成后未使用的
     * @param startDate
     * @param endDate
     * @param page
     * @return
     */
    List<BusinessTripEntity> businessTripList(String userId, Integer status, Date startDate, Date endDate, Page page);

    byte[] reportToPDF(String businessTripId) throws Exception;

    /**
     * 出差报告
     * @param businessTripId
     * @param businessTripReportInfo
     */
    void applyBusinessTripReport(String businessTripId, BusinessTripInfo businessTripReportInfo);

    /**
     * 获取用户出差天数
     * @param userId
     * @param businessTripId
     * @return
     */
   int getBusinessTripDayCount(String userId, String businessTripId);

    /**
     * 获取日期内出差人的出差列表
     * @param startDate
     * @param endDate
     * @param personId 出差人id
     * @param reportStatus 出差报告状态（Y 已填写），为空不限
     * @return
     */
    List<BusinessTripEntity> businessTripList(Date startDate, Date endDate, String personId, String reportStatus);

    List< BusinessTripDateBean> queryBusinessTripDateList(String personId, String startMonth, String endMonth);
}
