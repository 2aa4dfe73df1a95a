/*
 * 平台替身（stand-in）：替代平台的 com.ralvalor.pams.bims.util.DepCompare：导入的部门按编码排序，
 * 上级（编码末尾的 "00" 更多）排在下级之前。
 */
package com.ralvalor.pams.bims.util;

import java.util.Comparator;

import com.ralvalor.pams.bims.bean.ImpDepExcelBean;

public class DepCompare implements Comparator<ImpDepExcelBean> {

    @Override
    public int compare(ImpDepExcelBean a, ImpDepExcelBean b) {
        int byLevel = Integer.compare(significant(a.getCode()), significant(b.getCode()));
        return byLevel != 0 ? byLevel : a.getCode().compareTo(b.getCode());
    }

    private static int significant(String code) {
        String c = code == null ? "" : code;
        while (c.endsWith("00")) {
            c = c.substring(0, c.length() - 2);
        }
        return c.length();
    }
}
