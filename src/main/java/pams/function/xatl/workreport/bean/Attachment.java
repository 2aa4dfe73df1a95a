/*
 * JPA entity that links a file stored on a file server to the business record it belongs to,
 * through objectId and a numeric type, with the file's name, size and creation time.
 */
package pams.function.xatl.workreport.bean;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 附件（文件服务器上的文件；type 4 为工作汇报的附件）
 */
@Entity
@Table(name = "T_BUSINESS_ATTACHMENT")
public class Attachment implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Same uuid generator as the other entities here: a 32-character hex id set on save.
     */
    @Id
    @GeneratedValue(generator = "system-uuid")
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @Column(name = "C_ID", length = 32)
    private String id;

    /**
     * The owning record's id; read it together with type to know which kind of record it points
     * to.
     */
    @Column(name = "C_OBJECT_ID")
    private String objectId;//所属业务id

    @Column(name = "C_FILE_ID")
    private String fileId;//文件服务器的文件id

    @Column(name = "C_FILE_NAME")
    private String fileName;

    /**
     * A Long wrapper, so sizes beyond the int range fit and an unset size stays null.
     */
    @Column(name = "N_FILE_SIZE")
    private Long fileSize;

    /**
     * An Integer wrapper, so a row saved without a type holds null rather than 0.
     */
    @Column(name = "N_TYPE")
    private Integer type;//业务类型

    @Column(name = "N_CREATE_TIME")
    private Long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
