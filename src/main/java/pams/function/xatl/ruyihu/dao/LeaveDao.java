/*
 * Declares persistence for leave records: fetch by id, save, update, delete, and several list
 * queries, filtered by a LeaveListParam, by date range, title and type, by person and status with
 * two dates, or by a list of ids.
 */
package pams.function.xatl.ruyihu.dao;

import com.ralvalor.pams.common.util.Page;

import java.util.Date;
import java.util.List;

import pams.function.xatl.ruyihu.bean.LeaveListParam;
import pams.function.xatl.ruyihu.entity.LeaveEntity;

public interface LeaveDao {

    LeaveEntity getLeaveById(String id);

    void saveLeave(LeaveEntity one);

    void updateLeave(LeaveEntity re);

    /**
     * The LeaveListParam-based query and count methods declare throws Exception, so callers must
     * handle or rethrow a checked failure.
     */
    List<LeaveEntity> getLeaveList(LeaveListParam one, int today) throws Exception;

    List<LeaveEntity> getLeaveList(Date hBegin, Date hEnd, String ipid, String title, String type, Page pageParam);

    List<LeaveEntity> getLeaveList(String person, Date now, Date yesterday, String status_agree, String agreeNotSubmit);

    /**
     * Takes the same person, dates and agree status as the getLeaveList overload above, but has no
     * agreeNotSubmit argument.
     */
    List<LeaveEntity> getLeaveListNotType(String person, Date now, Date yesterday, String status_agree);

    int countLeaveList(LeaveListParam one) throws Exception;

    /**
     * 根据id列表统计请假数量
     *
     * @param cleIds 请假id列表
     * @return
     */
    int countLeaveListByIds(List<String> cleIds);

    /**
     * 根据id列表查询请假
     *
     * @param cleIds 请假id列表
     * @return
     */
    List<LeaveEntity> getLeaveListByIds(List<String> cleIds, int pageSize);

    /**
     * getLeaveListWithApproval and countLeaveListWithApproval take the same LeaveListParam, so the
     * count matches the filter used for the rows.
     */
    List<LeaveEntity> getLeaveListWithApproval(LeaveListParam param, int pageSize) throws Exception;

    int countLeaveListWithApproval(LeaveListParam param) throws Exception;

    void delete(LeaveEntity one);
}
