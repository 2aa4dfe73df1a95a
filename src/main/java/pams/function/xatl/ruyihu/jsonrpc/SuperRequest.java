/*
 * Wraps a JSON parameter object and reads typed values by key. Each read turns the node into text
 * with path and asText, so an absent key or an object or array value yields empty text. Blank text
 * returns the supplied default or throws LakeMobException saying the key must not be empty.
 * Nonblank text is trimmed and parsed, and a parse failure throws with the key and the parser's
 * message even when a default exists.
 */
package pams.function.xatl.ruyihu.jsonrpc;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.util.LakeMobException;
import pams.function.xatl.ruyihu.util.QuickJson;

public class SuperRequest {

    private final JsonNode params;

    public SuperRequest(JsonNode params) {
        this.params = params;
    }

    public String needText(String key) {
        return this.needText(key, null);
    }

    public String needText(String key, String def) {
        // path returns a missing node instead of null for an absent key, so asText gives "" and
        // the default-or-throw branch applies.
        JsonNode path = this.params.path(key);
        String s = path.asText();
        if (StringUtils.hasText(s)) {
            return s.trim();
        }
        // The default is used only for blank text, so "  " returns def while "abc" is returned
        // trimmed.
        if (def != null) {
            return def;
        }
        throw new LakeMobException(key+"不能为空");
    }




    /**
     * An absent key gives a new empty list; any present value, including an empty array, goes to
     * QuickJson for conversion.
     */
    public <T> List<T> needList(String key, Class<T> cls) {
        JsonNode path = this.params.path(key);
        if (path.isMissingNode()) {
            return Lists.newArrayList();
        }
        return QuickJson.toList(path, cls);
    }

    public Boolean needBool(String key) {
        return this.needBool(key, null);
    }

    public Boolean needBool(String key, Boolean def) {
        JsonNode path = this.params.path(key);
        String s = path.asText();
        if (StringUtils.hasText(s)) {
            try {
                // parseBoolean ignores case, so "TRUE" gives true and any other text, such as
                // "yes", gives false.
                return Boolean.parseBoolean(s.trim());
            } catch (Exception e) {
                throw new LakeMobException(key+"解析出错："+e.getMessage());
            }
        }
        if (def != null) {
            return def;
        }
        throw new LakeMobException(key+"不能为空");
    }

    public int needInt(String key) throws LakeMobException{
        return this.needInt(key, null);
    }

    public double needDouble(String key) throws LakeMobException {
        return this.needDouble(key, null);
    }

    public float needFloat(String key) throws LakeMobException {
        return this.needFloat(key, null);
    }

    public long needLong(String key) throws LakeMobException {
        return this.needLong(key, null);
    }

    /**
     * For " 12 " this returns 12; "1.5" fails parseInt and throws with the key and the parser's
     * message, even when def is set.
     */
    public int needInt(String key, Integer def) throws LakeMobException {
        String s = this.toStr(key);
        if (StringUtils.hasText(s)) {
            try {
                return Integer.parseInt(s.trim());
            } catch (Exception e) {
                throw new LakeMobException(key+"解析出错："+e.getMessage());
            }
        }
        if (def != null) {
            return def;
        }
        throw new LakeMobException(key+"不能为空");
    }

    private double needDouble(String key, Double def) throws LakeMobException {
        String s = this.toStr(key);
        if (StringUtils.hasText(s)) {
            try {
                return Double.parseDouble(s.trim());
            } catch (Exception e) {
                throw new LakeMobException(key+"解析出错："+e.getMessage());
            }
        }
        if (def != null) {
            return def;
        }
        throw new LakeMobException(key+"不能为空");
    }

    public float needFloat(String key, Float def) throws LakeMobException {
        String s = this.toStr(key);
        if (StringUtils.hasText(s)) {
            try {
                return Float.parseFloat(s.trim());
            } catch (Exception e) {
                throw new LakeMobException(key+"解析出错："+e.getMessage());
            }
        }
        if (def != null) {
            return def;
        }
        throw new LakeMobException(key+"不能为空");
    }

    /**
     * Shared by the numeric readers; an absent key or a container node yields "".
     */
    private String toStr(String key) {
        JsonNode path = this.params.path(key);
        return path.asText();
    }

    public long needLong(String key, Long def) throws LakeMobException{
        String s = this.toStr(key);
        if (StringUtils.hasText(s)) {
            try {
                return Long.parseLong(s.trim());
            } catch (Exception e) {
                throw new LakeMobException(key+"解析出错："+e.getMessage());
            }
        }
        if (def != null) {
            return def;
        }
        throw new LakeMobException(key+"不能为空");
    }

    public boolean isDebug() {
        // An absent "_debug" reads as false instead of throwing, because a default is given.
        return this.needBool("_debug", false);
    }

    public String toJsonString() {
        return null != this.params ? this.params.toString() : "";
    }

}
