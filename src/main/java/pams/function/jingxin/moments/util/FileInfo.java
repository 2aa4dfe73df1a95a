/*
 * Holds one file entry from a file server's upload response: its id, its name and its size, each
 * set and read through plain accessors with no checks.
 */
package pams.function.jingxin.moments.util;

/**
 * 文件服务器上传应答中的一个文件
 */
public class FileInfo {

    private String fileId;

    private String fileName;

    /**
     * A primitive long, so the size reads as 0 when never set, while the two string fields read as
     * null.
     */
    private long fileSize;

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

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
