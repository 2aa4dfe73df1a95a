/*
 * Declares the read side of leave records plus a delete: paged lists and their counts,
 * single-leave lookup, pending approvals, per-person summaries and leave-day arithmetic. Several
 * names are overloaded, so callers pick a version by argument types.
 */
package pams.function.xatl.ruyihu.service;

import java.util.Date;
import java.util.List;

import com.ralvalor.pams.common.util.Page;

import pams.function.xatl.ruyihu.bean.LeaveApprovalListNode;
import pams.function.xatl.ruyihu.bean.LeaveApprovalParam;
import pams.function.xatl.ruyihu.bean.LeaveDetail;
import pams.function.xatl.ruyihu.bean.LeaveDetailParam;
import pams.function.xatl.ruyihu.bean.LeaveListNode;
import pams.function.xatl.ruyihu.bean.LeaveListParam;
import pams.function.xatl.ruyihu.bean.LeaveSummaryInfo;
import pams.function.xatl.ruyihu.entity.CalendarEntity;
import pams.function.xatl.ruyihu.entity.LeaveEntity;

/**
 * 请假查询：列表、详情、待审批、统计、请假天数
 */
public interface LeaveQueryService {

    /**
     * RuntimeException is unchecked, so this throws clause does not force callers to catch
     * anything, unlike the throws Exception on the list and count methods below.
     */
    LeaveDetail getLeaveDetail(LeaveDetailParam leaveDetailParam) throws RuntimeException;

    List<LeaveListNode> getLeaveList(LeaveListParam leaveListParam, int pageSize) throws Exception;

    int countLeaveList(LeaveListParam leaveListParam) throws Exception;

    List<LeaveApprovalListNode> getPendingLeaveApprovalList(LeaveApprovalParam leaveApprovalParam, int pageSize);

    /**
     * timestamp is a boxed Long, so callers can pass null, unlike the primitive long timestamps in
     * NoticeService and RegulationService.
     */
    int countLeaveListByIds(List<String> leaveIdList, Long timestamp);

    List<LeaveListNode> getLeaveListWithApproval(LeaveListParam leaveListParam, int pageSize) throws Exception;

    int countLeaveListWithApproval(LeaveListParam leaveListParam) throws Exception;

    List<LeaveEntity> getLeaveList(Date begin, Date end, String personNameLike, String type, String status, Page pageParam);

    LeaveEntity getLeaveById(String leaveId);

    List<LeaveSummaryInfo> getLeaveSummaryList(Date begin, Date end, String controlDeps, String controlPolices,
            String personNameLike, String depNameLike, Page pageParam);

    /**
     * The two getLeaveDays overloads take different inputs: this one takes existing leave
     * entities, and the other takes raw dates with half-day markers, CalendarEntity rows of
     * special work or rest days, and a type.
     */
    float getLeaveDays(Date beginDate, Date endDate, List<LeaveEntity> leaveEntityList);

    float getLeaveDays(Date beginDate, int beginHalfDay, Date endDate, int endHalfDay, List<CalendarEntity> calendarEntityList,
            String type);

    void delete(String leaveId);

    float getLeaveDaysForPerson(Date begin, Date end, String personId);

    List<LeaveEntity> getLeaveList(String personId, Date begin, Date end, String leaveType, String cancelStatus);
}
