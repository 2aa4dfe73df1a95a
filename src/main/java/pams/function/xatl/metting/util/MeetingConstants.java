/*
 * Holds shared codes for the meeting code: string result codes and messages, and Integer flags for
 * read, publish, delete, draft and member-list modes. Values repeat across groups, for example
 * ISDELETE_YES and ISDRAFT_YES are both 1, so a flag only has meaning next to the field it belongs
 * to.
 */
package pams.function.xatl.metting.util;

/**
 * The flags are Integer objects, so compare them with equals; the result codes are Strings, so
 * RET_SUCCESS "1" never equals READ_MEETING 1.
 */
public class MeetingConstants{

	/**
	 * 成功
	 */
	public static final String RET_SUCCESS = "1";
	/**
	 * 失败
	 */
	public static final String RET_FAIL = "0";
	
	/**
	 * 操作失败提示信息
	 */
	public static final String OPERATE_FAIL_MESSAGE = "操作失败！";
	
	/**
	 * 操作成功提示信息
	 */
	public static final String OPERATE_SUCCESS_MESSAGE = "200";
	
	/**
	 * 会议已读
	 */
	public static final Integer READ_MEETING = 1;
	
	/**
	 * 会议未读
	 */
	public static final Integer UNREAD_MEETING = 0;
	
	/**
	 * 发布状态为已经发布
	 */
	public static final Integer PUBSTATUS_SUCCESS = 1;
	
	/**
	 * 发布状态为未发布
	 */
	public static final Integer PUBSTATUS_DRAFT = 0;
	
	/**
	 * 会议业务删除字段：0：未删除 /- 1：移动到已删除会议列表
	 */
	public static final Integer ISDELETE_YES = 1;
	
	/**
	 * 会议业务删除字段：0：未删除 /- 1：移动到已删除会议列表
	 */
	public static final Integer ISDELETE_NO = 0;
	
	/**
	 * 草稿状态：是否删除,1是删除
	 */
	public static final Integer ISDRAFT_YES = 1;
	
	/**
	 * 草稿状态：是否删除,0是未删除
	 */
	public static final Integer ISDRAFT_NO = 0;
	
	/**
	 * 获取会议列表 获取成员列表状态是成员
	 */
	public static final Integer GETMEMBER_YES = 1;
	
	/**
	 * 获取会议列表 获取成员列表状态是会议
	 */
	public static final Integer GETMEMBER_MEETING = 2;
	
	/**
	 * 获取会议列表 不获取成员列表
	 */
	public static final Integer GETMEMBER_NO = 0;
	
	/**
     * 会议种类类型参数名
     */
    public static final String MEETING_TYPE = "meetingType";
}
