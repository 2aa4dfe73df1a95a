/*
 * Holds a push message payload: the receivers, given as comma-separated person ids or codes, and
 * the message body as a JSON string, with plain accessors.
 */
package pams.function.xatl.tims.bean;

/**
 * 业务消息推送：接收人（人员id或编号，逗号分隔）与消息内容（JSON）
 */
public class TaxMessageBean {

	/** 接收人员id，逗号分隔 */
	private String ids;

	/** 接收人员编号，逗号分隔 */
	private String cods;

	/** 消息内容（JSON） */
	private String msg;

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getCods() {
		return cods;
	}

	public void setCods(String cods) {
		this.cods = cods;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
