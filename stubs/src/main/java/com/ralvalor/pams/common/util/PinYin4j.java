/*
 * 平台替身（stand-in）：替代平台的 com.ralvalor.pams.common.util.PinYin4j：汉字姓名的拼音首字母（多音字各读音以逗号分隔），
 * 由 pinyin4j 给出读音。
 */
package com.ralvalor.pams.common.util;

import java.util.LinkedHashSet;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class PinYin4j {

    public static String getNameSimplicityWithPolyphone(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        Set<String> results = new LinkedHashSet<String>();
        results.add("");
        for (char c : (name == null ? "" : name).toCharArray()) {
            Set<String> initials = new LinkedHashSet<String>();
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (readings != null) {
                    for (String reading : readings) {
                        initials.add(reading.substring(0, 1));
                    }
                }
            } catch (Exception e) {
                initials.clear();
            }
            if (initials.isEmpty()) {
                initials.add(String.valueOf(c));
            }
            Set<String> next = new LinkedHashSet<String>();
            for (String prefix : results) {
                for (String initial : initials) {
                    next.add(prefix + initial);
                }
            }
            results = next;
        }
        return String.join(",", results);
    }
}
