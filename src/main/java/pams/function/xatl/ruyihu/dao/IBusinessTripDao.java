package pams.function.xatl.ruyihu.dao;

import com.ralvalor.pams.common.util.Page;

import java.util.Date;
import java.util.List;

import pams.function.xatl.ruyihu.bean.BusinessTripDateBean;
import pams.function.xatl.ruyihu.bean.BusinessTripDetailBean;
import pams.function.xatl.ruyihu.entity.BusinessTripEntity;

/**
 *
 * 出差dao
 *
 */
public interface IBusinessTripDao {
    /**
     * 保存出差申请信息
     *
     * @param trip
     */
    void save(BusinessTripEntity trip);

    /**
     * 获取出差详情
     *
     * @param travelId
     * @return
     */
    BusinessTripEntity get(String travelId);

    /**
     * 代办事由列表-出差
     *
     * @param isFinLeader
     * @param currentUser
     * @param timestamp
     * @param pageSize
     * @return
     */
    List<BusinessTripEntity> businessTripList(boolean isFinLeader, String currentUser,
            long timestamp, int pageSize, int leaveStatus);

    /**
     * 获取一级部门领导 可代办 或 财务管理比级 可操作的申请列表
     *
     * @param isFinLeader
     * @param currentUser
     * @param timestamp
     * @param pageSize
     * @return
     */
    List<BusinessTripDetailBean> businessTripIdList(boolean isFinLeader, String currentUser,
            long timestamp, int pageSize, int leaveStatus);

    /**
     * 出差列表
     *
     * @param status
     * @param page
     * @return
     */
    List<BusinessTripEntity> businessTripList(String inputer, Integer status, Date startDate,
            Date endDate, Page page);

    /**
     * 我的出差查询列表
     *
     * @param person
     * @return
     */
    List<BusinessTripEntity> myList(String person);

    /**
     * 获取指定日期内的出差天数总和
     *
     * @param username
     * @param date
     * @return
     */
    int getBusinessTripDayCount(String username, String date);

    /**
     * 获取时间范围内的出差人员信息
     *
     * @param startDate  开始时间
     * @param endDate    结束时间
     * @param personId     出差人id
     * @param reportStatus 出差报告状态
     * @return
     */
    List<BusinessTripEntity> businessTripList(Date startDate, Date endDate, String personId,
            String reportStatus);

    /**
     * 获取个人出差日期列表
     *
     * @param userName  当前操作人用户名
     * @param startDate 查询开始日期
     * @param endDate   查询结束日期
     * @return 日期list
     */
    List<BusinessTripDateBean> queryBusinessTripDateList(String userName, String startDate,
            String endDate);
}
