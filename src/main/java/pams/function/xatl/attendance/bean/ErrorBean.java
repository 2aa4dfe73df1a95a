/*
 * Carries a numeric error code and its message; create fills both through the setters in one call.
 */
package pams.function.xatl.attendance.bean;

/**
 * 考勤服务器的错误：-3 同一单位下考勤名称重复，-2 人员已在其他考勤组（message 为其人员id，逗号分隔）
 */
public class ErrorBean {

	private int code;
	private String message;

	/**
	 * Plain factory that checks nothing, so a null message is kept as null.
	 */
	public static ErrorBean create(int code, String message) {
		ErrorBean error = new ErrorBean();
		error.setCode(code);
		error.setMessage(message);
		return error;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
