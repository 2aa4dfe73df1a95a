/*
 * Unchecked business exception that the LakeMob validators and JSON helpers throw.
 */
package pams.function.xatl.ruyihu.util;

/**
 * 自定义业务异常，不记录异常栈
 */
public class LakeMobException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public LakeMobException(String msg) {
		super(msg);
	}

	/**
	 * Returning this without calling super skips capturing the call stack, which makes each throw
	 * cheaper; printed traces show only the class and message.
	 */
	@Override
	public synchronized Throwable fillInStackTrace() {
		return this;
	}
}
