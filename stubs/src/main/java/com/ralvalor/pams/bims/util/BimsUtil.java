/*
 * 平台替身（stand-in）：替代平台的 com.ralvalor.pams.bims.util.BimsUtil，给出放在 in (...) 中的部门 id 子查询。
 * 下级部门用递归公用表表达式（WITH tree(id) AS ... UNION ALL ...）沿 parent_id 展开，H2 与 Oracle 都能执行。
 */
package com.ralvalor.pams.bims.util;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

public class BimsUtil {

    /** 同一语句可含多个片段，每个片段的递归表各用一个名字 */
    private static final AtomicInteger TREE_SEQ = new AtomicInteger();

    /** 从满足 startCondition 的部门起，它们及全部下级部门的 id */
    private static String subTree(String startCondition) {
        String tree = "dep_tree" + (TREE_SEQ.incrementAndGet() & 0xffff);
        return "with " + tree + "(id) as (select id from t_department where " + startCondition
                + " union all select d.id from t_department d, " + tree + " where d.parent_id = " + tree + ".id) select id from " + tree;
    }

    /** 把逗号分隔的 id 拼成 'a','b' */
    private static String quoted(String csv) {
        StringBuilder sb = new StringBuilder();
        for (String one : StringUtils.split(StringUtils.defaultString(csv), ',')) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('\'').append(StringUtils.replace(one.trim(), "'", "''")).append('\'');
        }
        return sb.length() == 0 ? "''" : sb.toString();
    }

    /** 一个参数 ?：该部门及其全部下级部门 */
    public static String getChildDepsSql() {
        return subTree("id = ?");
    }

    /** 逗号分隔的部门及其全部下级部门 */
    public static String getChildDepsSql(String depIds) {
        return subTree("id in (" + quoted(depIds) + ")");
    }

    /** 一个参数 ?：该部门的全部下级部门（不含自身） */
    public static String getChildDepsSql3() {
        return subTree("parent_id = ?");
    }

    /** 逗号分隔的部门及其全部下级部门中，未设为不显示（display = '0'）的部门 */
    public static String getChildDepsSqlDisplayFalse(String depIds) {
        return "select id from t_department where (display is null or display <> '0') and id in (" + getChildDepsSql(depIds) + ")";
    }

    /** 一个参数 ?（名称的 like 模式）：名称匹配的部门及其全部下级部门 */
    public static String getAllDepIdByName() {
        return subTree("name like ?");
    }

    /** 一个参数 ?（名称的 like 模式）：名称匹配的部门 */
    public static String getDepIdByName() {
        return "select id from t_department where name like ?";
    }

    /** 逗号分隔的警种代码拼成 in 列表 */
    public static String getControlPoliceSql(String polices) {
        return quoted(polices);
    }

    /** 人员级别：未填时取部门编码的级别（12 位编码去掉末尾各 "00" 后的两位段数） */
    public static String checkLevel(String grade, String depCode) {
        if (StringUtils.isNotBlank(grade)) {
            return grade;
        }
        String code = StringUtils.defaultString(depCode);
        while (code.endsWith("00")) {
            code = code.substring(0, code.length() - 2);
        }
        return String.valueOf((code.length() + 1) / 2);
    }
}
