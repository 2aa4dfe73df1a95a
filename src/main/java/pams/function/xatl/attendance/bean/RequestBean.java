/*
 * Wraps a method name and a params object into a request envelope whose version field is set at
 * construction and has no setter.
 */
package pams.function.xatl.attendance.bean;

/**
 * 考勤服务器请求：{"jsonrpc":"2.0","method":..,"params":{..}}
 */
public class RequestBean {

	private String jsonrpc = "2.0";
	private String method;
	/**
	 * Typed as Object, so any bean or map is accepted and nothing here checks it.
	 */
	private Object params;

	public RequestBean(String method, Object params) {
		this.method = method;
		this.params = params;
	}

	public String getJsonrpc() {
		return jsonrpc;
	}

	public String getMethod() {
		return method;
	}

	public Object getParams() {
		return params;
	}
}
