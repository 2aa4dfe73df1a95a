/*
 * Turns date text into a Date through FreeworkDateEditor. A new editor is created on every call,
 * so no parser state is shared between calls.
 */
package pams.function.xatl.metting.util;

import java.util.Date;

import pams.function.xatl.ruyihu.util.FreeworkDateEditor;

/**
 * 会议的日期文本转为日期：空为 null，可带时间（yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy-MM-dd）
 */
public class DateUtils {

	public static Date parseDate(String text) {
		FreeworkDateEditor editor = new FreeworkDateEditor();
		editor.setAsText(text);
		return (Date) editor.getValue();
	}
}
