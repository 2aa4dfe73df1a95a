/*
 * Extends StartDocumentForm with the person lists for an issuing flow (office handlers,
 * countersigners and issuing leaders), plus attachment entries, all as lists of strings.
 */
package pams.function.xatl.ruyihu.bean;

import java.util.List;

public class StartIssueForm extends StartDocumentForm{
	
	/**
	 * 办公室流转人员列表
	 */
	private List<String> officeFlowPersonList;
	
	/**
	 * 会签人员列表
	 */
	private List<String> countersignFlowPersonList;
	
	/**
	 * 发文领导人员列表
	 */
	private List<String> issueFlowPersonList;
	
	/**
	 * 附件列表
	 */
	private List<String> attachments; 

	/**
	 * Each list is null until set and is stored by reference, so a caller's later changes show
	 * through.
	 */
	public List<String> getOfficeFlowPersonList() {
		return officeFlowPersonList;
	}

	public void setOfficeFlowPersonList(List<String> officeFlowPersonList) {
		this.officeFlowPersonList = officeFlowPersonList;
	}

	public List<String> getCountersignFlowPersonList() {
		return countersignFlowPersonList;
	}

	public void setCountersignFlowPersonList(List<String> countersignFlowPersonList) {
		this.countersignFlowPersonList = countersignFlowPersonList;
	}

	public List<String> getIssueFlowPersonList() {
		return issueFlowPersonList;
	}

	public void setIssueFlowPersonList(List<String> issueFlowPersonList) {
		this.issueFlowPersonList = issueFlowPersonList;
	}

	/**
	 * Attachments are kept as strings, and nothing here fixes what each string holds.
	 */
	public List<String> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<String> attachments) {
		this.attachments = attachments;
	}
}
