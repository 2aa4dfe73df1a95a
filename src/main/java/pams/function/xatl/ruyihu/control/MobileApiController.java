/*
 * Serves a single JSON-RPC 2.0 endpoint for the mobile client and hands each call to an
 * AbstractJsonrpcMethod bean chosen by method name. At startup, afterPropertiesSet collects every
 * such bean from the Spring context into methodMap, keyed by its upper-cased method() name, so
 * setApplicationContext must run first. A request goes from jsonrpc to getJsonrpcResult, which
 * reads the body and checks the version, method and params. It then goes to callMethod, which runs
 * the bean on a SuperRequest wrapping params. Every outcome becomes a JsonrpcResult with "1" on
 * success or "0" on failure, and that result is written back as JSON.
 */
package pams.function.xatl.ruyihu.control;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;

import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;

import pams.function.xatl.ruyihu.bean.JsonrpcResult;
import pams.function.xatl.ruyihu.jsonrpc.AbstractJsonrpcMethod;
import pams.function.xatl.ruyihu.jsonrpc.SuperRequest;

/**
 * Jsonrpc控制器
 * 
 */
@Controller
public class MobileApiController implements ApplicationContextAware, InitializingBean {
    
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * One mapper parses incoming bodies and serialises outgoing results, and it is shared by all
     * requests to this singleton controller.
     */
    private ObjectMapper json = new ObjectMapper();
    
    // spring运行环境
    private ApplicationContext application;
    
    // 接口方法map
    private final Map<String, AbstractJsonrpcMethod> methodMap = new HashMap<String, AbstractJsonrpcMethod>();

    /**
     * 移动端API接口
     * 
     * @param request req
     * @param response resp
     */
    @RequestMapping("ruyihu/mobileApi/jsonrpc.do")
    public void jsonrpc(HttpServletRequest request, HttpServletResponse response) {
        // getJsonrpcResult catches its own failures and returns an error result instead of
        // throwing, so there is always something to serialise here.
        JsonrpcResult result = getJsonrpcResult(request);
        try {
            // If serialising or writing fails, the exception is only logged and the client
            // receives no body.
            String bytes = json.writeValueAsString(result);
            response.setContentType("application/json;charset=UTF-8");
            response.getOutputStream().write(bytes.getBytes(Charsets.UTF_8));
            if(logger.isDebugEnabled()) {
                logger.debug("ruyihu mobileApi rpc feedback: " + bytes);
            }
        } catch (Exception e) {
            logger.warn("数据序列化异常", e);
        }
    }

    /**
     * 读取请求的参数
     *
     * @param request
     * @return
     */
    private JsonrpcResult getJsonrpcResult(HttpServletRequest request) {
        String requestJson = null;
        String method;
        JsonNode jsonrpc;
        JsonNode params;
        try {
            // The whole body is read as UTF-8 text, and a read failure ends the request before any
            // parsing.
            requestJson = CharStreams.toString(new InputStreamReader(request.getInputStream(), Charsets.UTF_8));
            if(logger.isDebugEnabled()) {
                logger.debug("ruyihu mobileApi rpc receive: " + requestJson);
            }
        } catch (Exception e) {
            String msg = "获取请求参数出错：" + e.getMessage();
            logger.warn(msg);
            return new JsonrpcResult("Unknown", "0", msg, null);
        }
        // 获取method和params对象
        try {
            JsonNode root = json.readTree(requestJson);
            // path() never returns null: a missing field gives a missing node whose asText() is
            // empty, and the check below rejects that.
            jsonrpc = root.path("jsonrpc");
            String jsonrpcStr = jsonrpc.asText();
            // Only the exact string "2.0" passes, so "2", "2.0 " or an absent field are all
            // rejected.
            if(!StringUtils.hasText(jsonrpcStr) || !"2.0".equals(jsonrpcStr)) {
                String msg = "jsonrpc版本不正确:" + jsonrpcStr;
                logger.warn(msg);
                return new JsonrpcResult("Unknown", "0", msg, null);
            }
            method = root.path("method").asText();
            if(StringUtils.hasText(method)) {
                // Names are upper-cased to match the keys stored by afterPropertiesSet, which
                // makes lookup case-insensitive: "getList" and "GETLIST" both find a bean
                // registered as "getList".
                method = method.toUpperCase();
            }
            // Passing this check guarantees that callMethod finds a non-null implementation in
            // methodMap.
            if(!StringUtils.hasText(method) || !isValidMethod(method)) {
                String msg = "不可用的方法:" + method;
                logger.warn(msg);
                return new JsonrpcResult("Unknown", "0", msg, null);
            }
            params = root.path("params");
            // Only an absent params field is refused; an explicit JSON null or any other value is
            // passed through to the method.
            if(params.isMissingNode()) {
                String msg = "请求参数不存在";
                logger.warn(msg);
                // The method is known at this point, so this error result carries its upper-cased
                // name instead of "Unknown".
                return new JsonrpcResult(method, "0", msg, null);
            }
        } catch (Exception e) {
            String msg = "解析请求参数出错：" + e.getMessage();
            logger.warn(msg);
            return new JsonrpcResult("Unknown", "0", msg, null);
        }
        // 根据数据调用方法
        try {
            logger.info("开始调用方法：" + method);
            // Anything the implementation throws is caught below and turned into a "0" result that
            // carries the exception message.
            JsonrpcResult result = this.callMethod(method, params);
            return result;
        } catch (Exception e) {
            String msg = "调用方法" + method + "异常：" + e.getMessage();
            logger.error("调用方法" + method + "异常", e);
            return new JsonrpcResult(method, "0", msg, null);
        }
    }

    /**
     * 根据方法名和参数设置调用相应的接口
     *
     * @param method
     * @param params
     * @return
     */
    private JsonrpcResult callMethod(String method, JsonNode params) throws Exception {
        // 查询方法实现
        AbstractJsonrpcMethod methodImpl = methodMap.get(method);
        // 调用方法
        Object result = methodImpl.execute(new SuperRequest(params));
        // On success the message slot is null and the last slot carries the method's return value,
        // the reverse of the error results.
        return new JsonrpcResult(method, "1", null, result);
    }

    /**
     * 根据方法名判断接口可用性
     *
     * @param method
     * @return
     */
    private boolean isValidMethod(String method) {
        return methodMap.containsKey(method);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Stored for afterPropertiesSet, which Spring calls after this setter during bean
        // initialisation.
        this.application = applicationContext;
    }

    /**
     * When two beans share a method name, ignoring case, only the last one seen in the context's
     * iteration order is kept. Clearing first means a rerun rebuilds the map from scratch.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        // 发现spring注册的所有方法
        Collection<AbstractJsonrpcMethod> methods = application.getBeansOfType(AbstractJsonrpcMethod.class).values();
        methodMap.clear();
        logger.info("扫描到jsonrpc方法数量:" + methods.size());
        for(AbstractJsonrpcMethod one : methods) {
            logger.info("jsonrpc method: " + one.method() + ", class: " + one.getClass().getName());
            methodMap.put(one.method().toUpperCase(), one);
        }
    }
}
