/*
 * Wraps one shared Jackson ObjectMapper to turn JSON trees into beans or typed lists and to turn
 * trees or objects into strings. Every Jackson failure is logged with its cause and rethrown as
 * LakeMobException, so callers see only the message. The node factories build fresh, empty trees
 * that toJsonStr can later serialize.
 */
package pams.function.xatl.ruyihu.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 快速使用Json操作工具类，返回结果异常抛出 LakeMobException
 */
public class QuickJson {
	
	/**
	 * MAPPER is configured once here and then only read. Static fields initialize in textual
	 * order, so MAPPER is created before LOGGER, and initMapper must not log.
	 */
	private static final ObjectMapper MAPPER = initMapper();
	
	public static final Logger LOGGER = LoggerFactory.getLogger(QuickJson.class);
	
	public static <T> T toObj(JsonNode n, Class<T> tClass) {
		try {
			return MAPPER.readValue(n.traverse(), tClass);
		} catch (Exception e) {
			String msg = n.toString() + "转换成" + tClass.getName() + "对象异常";
			LOGGER.error(msg, e);
			throw new LakeMobException(msg);
		}
	}
	
	public static <T> List<T> toList(JsonNode n, Class<T>tClass) {
		try {
			// The constructed List type tells Jackson to build tClass elements; a plain List.class
			// would yield maps instead.
			return MAPPER.readValue(n.traverse(), MAPPER.getTypeFactory().constructCollectionType(List.class, tClass));
		} catch (Exception e) {
			String msg = n.toString() + "转换成" + tClass.getName() + "列表异常";
			LOGGER.error(msg, e);
			throw new LakeMobException(msg);
		}
	}
	
	private static ObjectMapper initMapper() {
		ObjectMapper obj = new ObjectMapper();
		// Unknown JSON properties are ignored instead of failing, so {"id":1,"extra":2} still maps
		// onto a bean that has only id.
		obj.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// Objects with no serializable properties are written as {} instead of throwing.
		obj.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		return obj;
	}
	
	public static ObjectNode newObjectNode() {
	    return JsonNodeFactory.instance.objectNode();
	}
	
	public static ArrayNode newArrayNode() {
	    return JsonNodeFactory.instance.arrayNode();
	}
	
	public static String toJsonStr(JsonNode node) {
	    try {
            return MAPPER.writeValueAsString(node);
        } catch (Exception e) {
            LOGGER.error("生成json字符串异常", e);
            // The rethrown message carries Jackson's text; the original exception and its stack
            // exist only in the log.
            throw new LakeMobException("生成json字符串异常：" + e.getMessage());
        }
	}
	
    public static String toJsonStr(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            LOGGER.error("生成json字符串异常", e);
            throw new LakeMobException("生成json字符串异常：" + e.getMessage());
        }
    }
}
