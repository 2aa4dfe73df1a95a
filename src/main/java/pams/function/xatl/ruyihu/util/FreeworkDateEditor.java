/*
 * Binds request text to Date values. One shared editor keeps its current value per thread, so
 * concurrent requests do not overwrite each other's parsed dates.
 */
package pams.function.xatl.ruyihu.util;

import java.beans.PropertyEditorSupport;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * 请求参数转为日期：空为 null，可带时间，日期以 - 或 / 分隔。INSTANCE 为各请求共用，值按线程存放
 */
public class FreeworkDateEditor extends PropertyEditorSupport {

    public static final FreeworkDateEditor INSTANCE = new FreeworkDateEditor();

    /**
     * Backs setValue and getValue, which replace the single shared value field of
     * PropertyEditorSupport.
     */
    private final ThreadLocal<Object> value = new ThreadLocal<Object>();

    @Override
    public void setValue(Object value) {
        this.value.set(value);
    }

    @Override
    public Object getValue() {
        return value.get();
    }

    private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm", "yyyy/MM/dd" };

    @Override
    public void setAsText(String text) {
        // Blank text, including null or whitespace only, binds to null instead of failing.
        if (StringUtils.isBlank(text)) {
            setValue(null);
            return;
        }
        try {
            // The patterns are tried in order on the trimmed text with strict parsing, so text
            // that matches none of them throws.
            setValue(DateUtils.parseDateStrictly(text.trim(), PATTERNS));
        } catch (ParseException e) {
            // IllegalArgumentException is what the PropertyEditor contract uses for rejected text.
            throw new IllegalArgumentException("日期格式不正确：" + text, e);
        }
    }

    @Override
    public String getAsText() {
        // Builds a new SimpleDateFormat per call because that class is not thread-safe; output
        // always uses the full first pattern with seconds.
        return getValue() == null ? "" : new SimpleDateFormat(PATTERNS[0]).format(getValue());
    }
}
