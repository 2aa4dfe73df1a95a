/*
 * Static argument guards performing the same checks as AbstractMyAssert. Each failed check throws
 * LakeMobException with the caller's message.
 */
package pams.function.xatl.ruyihu.util;

/**
 * 参数校验；判断失败抛出LakeMobException异常
 *
 */
public abstract class MyAssert {
	
	/**
	 * 参数校验，不是期望值则抛出异常
	 * 
	 * @param obj	参数
	 * @param msg	异常提示信息
	 */
	public static void notNull(Object obj, String msg) {
		if (obj == null) {
			throw new LakeMobException(msg);
		}
	}

	/**
	 * 参数校验，不是期望值则抛出异常
	 * 
	 * @param bool	参数
	 * @param msg	异常提示信息
	 */
	public static void isTrue(boolean bool, String msg) {
		if (!bool) {
			throw new LakeMobException(msg);
		}
	}

	/**
	 * 参数校验，不是期望值则抛出异常
	 * 
	 * @param str	参数
	 * @param msg	异常提示信息
	 */
	public static void hasText(Object str, String msg) {
		// Whitespace-only text fails after the trim. A non-string object is judged by its toString
		// output.
		if (str == null || str.toString().trim().length() == 0)
			throw new LakeMobException(msg);
	}
}
