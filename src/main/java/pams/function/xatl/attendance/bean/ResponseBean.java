/*
 * Receives an id, a result and an error object from the server.
 */
package pams.function.xatl.attendance.bean;

/**
 * 考勤服务器应答：成功时 error 为空，result 为结果；失败时 error 为错误码与说明
 */
public class ResponseBean {

	private String id;
	/**
	 * Declared as Object, so the result arrives untyped and callers must convert it to the bean
	 * they expect.
	 */
	private Object result;
	private ErrorBean error;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public ErrorBean getError() {
		return error;
	}

	public void setError(ErrorBean error) {
		this.error = error;
	}
}
