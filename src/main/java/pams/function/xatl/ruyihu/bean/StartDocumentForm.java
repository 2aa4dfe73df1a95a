/*
 * Binds the fields of a document-start request. These include the title, type and issuing details,
 * the starter's person and department, the doneFlowPersonList strings, uploaded multipart files,
 * and FastFileInfo records of files on the file server. It has no logic, and every list stays null
 * until set.
 */
package pams.function.xatl.ruyihu.bean;

import java.util.List;
import org.springframework.web.multipart.MultipartFile;

/**
 * 发起公文的表单（发文、收文共用）
 */
public class StartDocumentForm {

    private String title;
    private String type;
    private String issueOffice;
    private String shortName;
    /**
     * issueDate is a String, so this class does no date parsing or validation.
     */
    private String issueDate;
    private String personId;
    private String personName;
    private String depId;
    private String depName;
    /**
     * A plain list of strings with no de-duplication or null checks.
     */
    private List<String> doneFlowPersonList;
    /**
     * attachmentList holds Spring MultipartFile uploads as received, while fastFileList holds id,
     * name and size records. Nothing here links an entry in one list to an entry in the other.
     */
    private List<MultipartFile> attachmentList;
    private List<FastFileInfo> fastFileList;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getIssueOffice() { return issueOffice; }
    public void setIssueOffice(String issueOffice) { this.issueOffice = issueOffice; }
    public String getShortName() { return shortName; }
    public void setShortName(String shortName) { this.shortName = shortName; }
    public String getIssueDate() { return issueDate; }
    public void setIssueDate(String issueDate) { this.issueDate = issueDate; }
    public String getPersonId() { return personId; }
    public void setPersonId(String personId) { this.personId = personId; }
    public String getPersonName() { return personName; }
    public void setPersonName(String personName) { this.personName = personName; }
    public String getDepId() { return depId; }
    public void setDepId(String depId) { this.depId = depId; }
    public String getDepName() { return depName; }
    public void setDepName(String depName) { this.depName = depName; }
    public List<String> getDoneFlowPersonList() { return doneFlowPersonList; }
    public void setDoneFlowPersonList(List<String> doneFlowPersonList) { this.doneFlowPersonList = doneFlowPersonList; }
    public List<MultipartFile> getAttachmentList() { return attachmentList; }
    public void setAttachmentList(List<MultipartFile> attachmentList) { this.attachmentList = attachmentList; }
    public List<FastFileInfo> getFastFileList() { return fastFileList; }
    public void setFastFileList(List<FastFileInfo> fastFileList) { this.fastFileList = fastFileList; }
}
