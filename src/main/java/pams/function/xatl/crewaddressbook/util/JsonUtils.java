/*
 * Converts between Java objects and JSON text through one shared Jackson ObjectMapper that a
 * static block configures once when the class loads. Serialization sets the date format to
 * yyyy-MM-dd before every write. The string-reading variants catch failures, print a message and
 * return null, while the JsonNode-based methods pass exceptions on to the caller.
 */
package pams.function.xatl.crewaddressbook.util;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.type.JavaType;
import org.codehaus.jackson.type.TypeReference;

/**
 * JSON转换工具类
 * @className JsonUtils
 */
public class JsonUtils {

	/**
	 * Shared by every method here; the static block below runs before any method can use it, so
	 * every call sees both feature settings.
	 */
	private static ObjectMapper mapper = new ObjectMapper();

	static {
		// 序列化没有属性的对象时不报错
		mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false); 

		// 设置输入时忽略在JSON字符串中存在但在JAVA对象中不存在的对应属性
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	/**
	 * Hands out the same instance, so any setting a caller changes also affects every later call
	 * in this class.
	 */
	public static ObjectMapper getObjectMapper(){
		return mapper;
	}
	/**
	 * 对象转JSON
	 * @methodName toJsonStr
	 * @param obj
	 * @return
	 */
	public static String toJsonStr(Object obj) {
		try {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			// The format is set again on each call, so Date fields always serialize as
			// year-month-day with no time part.
			mapper.setDateFormat(formatter);
			return mapper.writeValueAsString(obj);
		} catch (Exception e) {
			System.out.println("转换对象为JSON字符串异常");
			return "";
		}
	}

	/**
	 * json字符串转javaBean
	 * @methodName readValue
	 * @param json
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T readValue(String json, Class<T> clazz) {
		// Returns null on malformed JSON or a type mismatch; JSON properties missing from the
		// class are ignored rather than failing.
		try {
			return mapper.readValue(json, clazz);
		} catch (Exception e) {
			System.out.println("转化json字符串为对象异常");
			return null;
		}
	}

	/**
	 * json字符串转泛型集合
	 * @methodName readValue
	 * @param json
	 * @param clazz
	 * @param parameterClasses
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T readValue(String json, Class<?> clazz,Class<?>... parameterClasses) {
		try {
			// For example, clazz List.class with parameterClasses Bean.class reads the text as a
			// List of Bean.
			return mapper.readValue(json, getCollectionJavaType(clazz,parameterClasses));
		} catch (Exception e) {
			System.out.println("转化json字符串为对象异常");
			return null;
		}
	}
	
	
	public static <T> T readValue(String content, TypeReference valueTypeRef) {
		try {
			// Only IOException is caught here; runtime exceptions from Jackson reach the caller.
			return mapper.readValue(content, valueTypeRef);
		} catch (IOException e) {
			System.out.println("转化json字符串为对象异常");
			return null;
		}

	}
	
	
	/**
     * 获取泛型的Collection Type
     * @param collectionClass 泛型的Collection 
     * @param elementCLasses 元素类
     * @return jAVA类型
     */
    private static JavaType getCollectionJavaType(Class<?> collectionClass, Class<?>... elementCLasses) {
		
		// Builds a type such as Map<String, Bean> from the raw class plus its type arguments,
		// given in declaration order.
		return mapper.getTypeFactory().constructParametricType(collectionClass, elementCLasses);
		
		
	}
    
    
    /**
     * json字符串转为JsonNode
     * @methodName readTree
     * @param jsonStr
     * @return
     * @throws JsonProcessingException
     * @throws IOException
     */
    public static JsonNode readTree(String jsonStr) throws JsonProcessingException, IOException{
    	// Unlike the readValue overloads that take a String, parse errors are thrown to the
    	// caller.
    	return mapper.readTree(jsonStr);
    }
    
    
    /**
     * JsonNode转为其他类型
     * @methodName readValue
     * @param jsonNode
     * @param clazz
     * @return
     * @throws JsonParseException
     * @throws JsonMappingException
     * @throws IOException
     */
   public static <T> T readValue(JsonNode jsonNode,Class<T> clazz) throws JsonParseException, JsonMappingException, IOException{
    	// Binds an already parsed tree to clazz; errors are thrown, not turned into null.
    	return mapper.readValue(jsonNode, clazz);
   }

}
