package pams.function.xatl.ruyihu.service;

import java.util.List;

import pams.function.xatl.ruyihu.bean.ApplyLeaveInfo;
import pams.function.xatl.ruyihu.bean.LeaveDetailParam;
import pams.function.xatl.ruyihu.entity.AttachmentEntity;

/**
 * 请假申请、撤销、销假与审批结束
 */
public interface LeaveService {

    /**
     * 申请请假并发起审批流程
     *
     * @return 请假id
     */
    String applyLeave(ApplyLeaveInfo applyLeaveInfo, List<AttachmentEntity> attachmentList);

    /**
     * 撤销请假：尚无人审批时才能撤销
     *
     * @return 是否已撤销
     */
    boolean revokeLeave(LeaveDetailParam leaveDetailParam);

    /**
     * 销假：登记实际请假时间
     */
    boolean cancelLeave(LeaveDetailParam leaveDetailParam);

    /**
     * 审批流程结束（撤销、通过或未通过）
     */
    void doneLeave(String leaveId, boolean revoked, boolean pass);
}
