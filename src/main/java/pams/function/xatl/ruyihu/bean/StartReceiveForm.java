/*
 * Extends StartDocumentForm with the lists for a receiving flow: people who give approval
 * opinions, leaders who pass it on, and attachments, each a list of strings.
 */
package pams.function.xatl.ruyihu.bean;

import java.util.List;

public class StartReceiveForm extends StartDocumentForm{
	
	/**
	 * 呈批意见人员列表
	 */
	private List<String> opinionFlowPersonList;
	
	/**
	 * 领导流转人员列表
	 */
	private List<String> leaderFlowPersonList;
	
	/**
	 * 附件列表
	 */
	private List<String> attachments;
	
	/**
	 * The lists are null until set and stored by reference, with no check for duplicates or empty
	 * entries.
	 */
	public List<String> getOpinionFlowPersonList() {
		return opinionFlowPersonList;
	}

	public void setOpinionFlowPersonList(List<String> opinionFlowPersonList) {
		this.opinionFlowPersonList = opinionFlowPersonList;
	}

	public List<String> getLeaderFlowPersonList() {
		return leaderFlowPersonList;
	}

	public void setLeaderFlowPersonList(List<String> leaderFlowPersonList) {
		this.leaderFlowPersonList = leaderFlowPersonList;
	}

	public List<String> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<String> attachments) {
		this.attachments = attachments;
	}
}
