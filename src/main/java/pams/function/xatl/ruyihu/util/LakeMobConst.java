package pams.function.xatl.ruyihu.util;

/**
 * PAMS LakeMob功能参数常量
 */
public interface LakeMobConst {
	
    /**
     * 分页插件，每页总条数
     */
    int PAGE_SIZE = 10;

    /**
     * FastDFS服务地址
     */
    String FASTDFS_SERVER_URL = "FASTDFS_SERVER_URL";

    /**
     * FastDFS服务用户ID
     */
    String FASTDFS_SERVER_USER_ID = "FASTDFS_SERVER_USER_ID";

    /**
     * FastDFS服务用户密钥
     */
    String FASTDFS_SERVER_USER_SECRET = "FASTDFS_SERVER_USER_SECRET";
    
    /**
     * 流程处理状态 0：处理中
     */
    String PROCESS_STATUS_ING = "0";
    
    /**
     * 通过状态：不通过
     */
    String PASS_STATUS_FALSE = "0";
    
    /**
     * 流程处理状态 1：完成
     */
    String PROCESS_STATUS_DONE = "1";
    
    /**
     * 通过状态：通过
     */
    String PASS_STATUS_TRUE = "1";
    
    /**
     * 公文的业务类型
     */
    String BUSINESS_TYPE_DOCUMENT = "document";
    
    /**
     * 请假的业务类型
     */
    String BUSINESS_TYPE_LEAVE = "leave";
    
    /**
     * 入院申请的业务类型
     */
    String BUSINESS_TYPE_APPLY_MONEY = "apply_money";

    /**
     * 差旅出访申请的业务类型
     */
    String BUSINESS_TYPE_BUSINESS_TRIP = "business_trip";
    /**
     * 收文类型-文件处理签
     */
    String DOCUMENT_TYPE_RECEIVE = "doc_type_receive";

    /**
     * 收文类型-网络舆情
     */
    String DOCUMENT_TYPE_RECEIVE_NETMSG = "doc_type_receive_netmsg";

    /**
     * 发文类型-党文
     */
    String DOCUMENT_TYPE_PUBLISH_PARTY = "doc_type_publish_party";
    
    /**
     * 发文类型-办文
     */
    String DOCUMENT_TYPE_PUBLISH_GOV = "doc_type_publish_gov";
    
    /**
     * 发文类型-会议纪要
     */
    String DOCUMENT_TYPE_PUBLISH_SUMMARY = "doc_type_publish_summary";

    /**
     * 公文状态 完成
     */
    String DOCUMENT_STATUS_DONE = "doc_status_done";
    
    /**
     * 公文状态 处理中
     */
    String DOCUMENT_STATUS_ING = "doc_status_ing";
    
    /**
     * 请假状态 已通过
     */
    String LEAVE_STATUS_PASS = "leave_approval_pass";
    
    /**
     * 请假状态 审批中
     */
    String LEAVE_STATUS_ING = "leave_approval_ing";
    
    /**
     * 请假状态 未通过
     */
    String LEAVE_STATUS_REJECT = "leave_approval_reject";
    
    /**
     * 请假状态 已撤销
     */
    String LEAVE_STATUS_REVOKE = "leave_approval_revoke";

    /**
     * 公文通知单类型：抄送公文本人
     */
    String NOTICE_TYPE_COPY_SELF = "notice_optype_copy_self";

    /**
     * 公文通知单类型：抄送给外部人员
     */
    String NOTICE_TYPE_COPY_OTHER = "notice_optype_copy_other";

    /**
     * 公文通知单类型：转办公文本人
     */
    String NOTICE_TYPE_FORWARD_SELF = "notice_optype_forward_self";

    /**
     * 公文通知单类型：转办给外部人员
     */
    String NOTICE_TYPE_FORWARD_OTHER = "notice_optype_forward_other";

    /**
     * 公文通知单类型：抄送意见反馈
     */
    String NOTICE_TYPE_COPY_FEEDBACK = "notice_optype_copy_feedback";

    /**
     * 公文通知单类型：转办意见反馈
     */
    String NOTICE_TYPE_FORWARD_FEEDBACK = "notice_optype_forward_feedback";
    
    /**
     * 公文通知单类型：已阅
     */
    String NOTICE_TYPE_DONE = "notice_optype_done";

    /**
     * 请假类型：全部
     */
    String LEAVE_TYPE_ALL = "leave_type_all";
    
    /**
     * 请假类型：事假
     */
    String LEAVE_TYPE_AFFAIR = "leave_type_affair";
    
    /**
     * 请假类型：病假
     */
    String LEAVE_TYPE_SICK = "leave_type_sick";
    
    /**
     * 请假类型：公休假
     */
    String LEAVE_TYPE_HOLIDAY = "leave_type_holiday";

    /**
     * 请假类型：其他假期
     */
    String LEAVE_TYPE_OTHER = "leave_type_other";
    
    /**
     * 请假类型：公出
     */
    String LEAVE_TYPE_OFFICIAL = "leave_type_official";
    
    /**
     * 请假类型：婚产假
     */
    String LEAVE_TYPE_MARITAL = "leave_type_marital";
    
    
    /**
     * 销假状态：是
     */
    String LEAVE_CANCEL_STATE_YES = "Y";
    
    /**
     * 销假状态：否
     */
    String LEAVE_CANCEL_STATE_NO = "N";
    
    /**
     * 权限信息类型 请假审批
     */
    @Deprecated
    String AUTH_TYPE_LEAVE_APPROVAL = "leave_approval";
    
    /**
     * 权限信息类型 会议纪要
     */
    String AUTH_TYPE_MEETING_SUMMARY = "meeting_summary";
    
    /**
     * 权限信息类型 办公室正职领导
     */
    String AUTH_TYPE_OFFICE_LEADER = "office_leader";
    
    /**
     * 权限信息类型  经财处负责人
     */
    String AUTH_TYPE_FIN_LEADER = "fin_leader";
    
    /**
     * 请假审批状态： 通过
     */
    String LEAVE_APPROVAL_PASS = "leave_approval_pass";
    
    /**
     * 请假审批状态： 审批中
     */
    String LEAVE_APPROVAL_ING = "leave_approval_ing";
    
    /**
     * 请假审批状态： 驳回：请假人需要修改后重新发起
     */
    String LEAVE_APPROVAL_REJECT = "leave_approval_reject";
    
    /**
     * 请假审批状态： 撤销：请假人不需要请假了直接撤销请假
     */
    String LEAVE_APPROVAL_REVOKE = "leave_approval_revoke";

    /**
     * 0: 附件不属于任何模块，即：未使用
     */
    String ATTACHMENT_UNUSE_ID = "0";
    
    /**
     * 附件临时文件夹
     */
    String ATTACHMENT_TMP_DIR = "tmpAttacheDir";
    
    /**
     * 所属模块类型:公文
     */
    String ATTACHMENT_TYPE_DOC = "doc";

    /**
     * 所属模块类型:请假
     */
    String ATTACHMENT_TYPE_LEAVE = "leave";
    
    /**
     * 所属模块类型:批注
     */
    String ATTACHMENT_TYPE_ANNO = "anno";

    /**
     * 阅读记录的所属模块类型:批注
     */
    String READING_LOG_TYPE_ANNO = "anno";
    
    /**
     * 所属模块类型:入院申请
     */
    String ATTACHMENT_TYPE_APPLY_MONEY = "apply_money";

}
