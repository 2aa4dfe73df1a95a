/*
 * Maps one regulation document to t_lakemob_regulation. The row holds a title, the uploaded file's
 * id on the file server (downloadUrl), the file's name and size, and a creation time. In
 * RegulationService, addRegulation creates a row from an uploaded file and updateRegulationTitle
 * changes its title.
 */
package pams.function.xatl.ruyihu.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

/**
 * 规章制度（downloadUrl 为文件服务器上的文件id）
 */
@Entity
@Table(name="t_lakemob_regulation")
public class RegulationEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid", strategy="uuid")
	@Column(name="regulation_id", length=32)
	private String regulationId;

	@Column(name="regulation_title")
	private String regulationTitle;

	/**
	 * downloadUrl holds a file-server file id, not a ready address.
	 */
	@Column(name="download_url")
	private String downloadUrl;

	@Column(name="file_name")
	private String fileName;

	/**
	 * fileSize is an Integer rather than an int, so it can be null when no size is stored; no unit
	 * is declared here.
	 */
	@Column(name="file_size")
	private Integer fileSize;

	/**
	 * createTime defaults to the moment the object is constructed, not the moment it is saved.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="create_time")
	private Date createTime = new Date();

	public String getRegulationId() {
		return regulationId;
	}

	public void setRegulationId(String regulationId) {
		this.regulationId = regulationId;
	}

	public String getRegulationTitle() {
		return regulationTitle;
	}

	public void setRegulationTitle(String regulationTitle) {
		this.regulationTitle = regulationTitle;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Integer getFileSize() {
		return fileSize;
	}

	public void setFileSize(Integer fileSize) {
		this.fileSize = fileSize;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
