/*
 * Serialises objects to JSON with dates as yyyy-MM-dd HH:mm:ss, and writes text to a response
 * through Util.writeUtf8Text.
 */
package pams.function.xatl.metting.util;

import javax.servlet.http.HttpServletResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ralvalor.pams.common.util.Util;

/**
 * 会议页面的输出：JSON 文本（日期为 yyyy-MM-dd HH:mm:ss）以 UTF-8 写回
 */
public class MeetingUtil {

	public static String toJsonStr(Object object) {
		// With circular-reference detection off, an object reached twice is written in full each
		// time instead of as a fastjson $ref marker. The object graph passed in must therefore
		// have no cycles.
		return JSON.toJSONStringWithDateFormat(object, "yyyy-MM-dd HH:mm:ss",
				SerializerFeature.DisableCircularReferenceDetect);
	}

	public static void writeUtf8Text(HttpServletResponse response, String text) {
		Util.writeUtf8Text(response, text);
	}
}
