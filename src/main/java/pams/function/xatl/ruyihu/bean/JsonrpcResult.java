/*
 * Builds a JSON-RPC style reply with a fixed jsonrpc of 2.0, the method name, and a result map
 * holding resultStatus, error and info.
 */
package pams.function.xatl.ruyihu.bean;

import java.util.HashMap;
import java.util.Map;

public class JsonrpcResult {
	private final String jsonrpc = "2.0";
	private final String method;
	private final Map<String, Object> result = new HashMap<>();
	public JsonrpcResult(final String method, final String resultStatus,final String error,final Object info) {
		this.method = method;
		this.result.put("resultStatus", resultStatus);
		this.result.put("error", error);
		this.result.put("info", info);
	}
	public String getJsonrpc() {
		return jsonrpc;
	}
	public String getMethod() {
		return method;
	}
	/**
	 * Returns the internal map itself, so callers can add or change entries.
	 */
	public Map<String, Object> getResult() {
		return result;
	}
}
