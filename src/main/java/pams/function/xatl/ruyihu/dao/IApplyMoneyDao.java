package pams.function.xatl.ruyihu.dao;

import com.ralvalor.pams.common.util.Page;

import java.util.List;

import pams.function.xatl.ruyihu.entity.ApplyMoneyEntity;

/**
 *
 * 备用金申请dao
 *
 */
public interface IApplyMoneyDao {
    /**
     * 保存备用金申请
     *
     * @param applyMoney
     */
    void save(ApplyMoneyEntity applyMoney);

    /**
     * 代办事由列表-备用金 数据
     *
     * @param isFinLeader
     * @param currentUser
     * @param timestamp
     * @param pageSize
     * @return
     */
    List<ApplyMoneyEntity> applyMoneyList(boolean isFinLeader, String currentUser, long timestamp, int pageSize);

    /**
     * 备用金申请详情
     *
     * @param applyId
     * @return
     */
    ApplyMoneyEntity get(String applyId);

    /**
     * 备用金查询列表
     *
     * @param type        类型
     * @param deptName    部门名称
     * @param projectName 项目名称
     * @param status      状态
     * @param startDate   申请日期起
     * @param endDate    申请日期止
     * @param page
     * @return
     */
    List<ApplyMoneyEntity> applyMoneyList(Integer type, String deptName, String projectName, Integer status,
                                          String startDate, String endDate, Page page);
}
