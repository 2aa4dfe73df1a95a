/*
 * Records one uploaded file's id, name and size as a plain mutable bean.
 */
package pams.function.xatl.ruyihu.bean;

/**
 * 上传到文件服务器的文件：文件id、名称、大小
 */
public class FastFileInfo {

	private String fileId;

	private String fileName;

	/**
	 * The size is an int, so it can hold values up to Integer.MAX_VALUE bytes.
	 */
	private int fileSize;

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

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
}
