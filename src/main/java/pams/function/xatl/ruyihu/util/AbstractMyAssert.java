/*
 * Static argument guards that throw LakeMobException carrying the caller's message when a check
 * fails. The class is abstract, so it cannot be instantiated directly, and callers use only its
 * static methods.
 */
package pams.function.xatl.ruyihu.util;

public abstract class AbstractMyAssert {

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
		// The value is checked by its toString text after trimming, so "  " fails, and a
		// non-string object passes whenever its text is non-blank.
		if (str == null || str.toString().trim().length() == 0)
			throw new LakeMobException(msg);
	}
}
