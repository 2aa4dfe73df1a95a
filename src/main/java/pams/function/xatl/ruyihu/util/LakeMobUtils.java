/*
 * Static helpers for the LakeMob module: lenient date parsing, coercing nulls and loose flag
 * values, lookup maps from LakeMobConst type and status codes to Chinese display labels,
 * order-preserving de-duplication, compact UUIDs, and resolving a leader id to a name. Failures
 * surface as the unchecked LakeMobException rather than checked exceptions, so callers need no try
 * blocks.
 */
package pams.function.xatl.ruyihu.util;

import com.google.common.collect.Sets;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.time.DateUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

import pams.function.xatl.ruyihu.entity.ElectronicSignEntity;

/**
 * LakeMob工具类
 */
public class LakeMobUtils {

    /**
     * 验证并解析日期格式
     */
    public static Date parseDate(String v) {
        // Null, empty or whitespace-only input returns null instead of throwing, so callers must
        // null-check the result.
        if (!StringUtils.hasText(v)) {
            return null;
        }

        try {
            // The patterns are tried in order: a dash-separated value matches the first, a
            // slash-separated value the second. This is the lenient parse, so an out-of-range
            // field such as month 13 rolls forward instead of failing.
            return DateUtils.parseDate(v, "yyyy-MM-dd", "yyyy/MM/dd");
        } catch (ParseException e) {
            // The checked ParseException is turned into an unchecked LakeMobException whose
            // message includes the rejected input.
            throw new LakeMobException("解析日期" + v + "失败");
        }
    }

    public static Date now() {
        return new Date();
    }

    public static String toString(Object v) {
        return v == null ? "" : v.toString();
    }

    public static boolean isTrue(Object v) {

        if (v == null)
            return false;

        // After trimming, only "1" and the case-insensitive words "true", "y" and "yes" count as
        // true. For example, " YES " gives true, while "0", "no" and "" all give false.
        String r = v.toString().trim();
        if ("1".equals(r))
            return true;
        if ("true".equalsIgnoreCase(r))
            return true;
        if ("y".equalsIgnoreCase(r))
            return true;
        if ("yes".equalsIgnoreCase(r))
            return true;

        return false;
    }

    private static HashMap<String, String> initLeaveTypeMap() {
        HashMap<String, String> map = new HashMap<>(8);
        // The "all" filter code also gets a label, so a filter value resolves through the same map
        // as the real leave types.
        map.put(LakeMobConst.LEAVE_TYPE_ALL, "全部请假");
        map.put(LakeMobConst.LEAVE_TYPE_AFFAIR, "事假");
        map.put(LakeMobConst.LEAVE_TYPE_SICK, "病假");
        map.put(LakeMobConst.LEAVE_TYPE_HOLIDAY, "公休假");
        map.put(LakeMobConst.LEAVE_TYPE_OTHER, "其他假期");
        map.put(LakeMobConst.LEAVE_TYPE_OFFICIAL, "公出");
        map.put(LakeMobConst.LEAVE_TYPE_MARITAL, "婚产假");
        return map;
    }

    private static HashMap<String, String> initLeaveStatusMap() {
        HashMap<String, String> map = new HashMap<>(8);
        // The LEAVE_APPROVAL_* codes hold the same strings as LEAVE_STATUS_*, so this map labels
        // both sets of constants.
        map.put(LakeMobConst.LEAVE_APPROVAL_ING, "审批中");
        map.put(LakeMobConst.LEAVE_APPROVAL_PASS, "已通过");
        map.put(LakeMobConst.LEAVE_APPROVAL_REJECT, "未通过");
        map.put(LakeMobConst.LEAVE_APPROVAL_REVOKE, "已撤销");
        return map;
    }

    private static HashMap<String, String> initDocumentStatusMap() {
        HashMap<String, String> map = new HashMap<>(8);
        map.put(LakeMobConst.DOCUMENT_STATUS_ING, "审批中");
        map.put(LakeMobConst.DOCUMENT_STATUS_DONE, "已审批");
        return map;
    }

    private static HashMap<String, String> initDocumentTypeMap() {
        HashMap<String, String> map = new HashMap<>(8);
        map.put(LakeMobConst.DOCUMENT_TYPE_RECEIVE, "收文（文件处理签）");
        map.put(LakeMobConst.DOCUMENT_TYPE_RECEIVE_NETMSG, "收文（网络舆情处理签）");
        map.put(LakeMobConst.DOCUMENT_TYPE_PUBLISH_PARTY, "发文（党文）");
        map.put(LakeMobConst.DOCUMENT_TYPE_PUBLISH_GOV, "发文（办文）");
        map.put(LakeMobConst.DOCUMENT_TYPE_PUBLISH_SUMMARY, "发文（会议纪要）");
        return map;
    }

    /**
     * These maps are built once when the class initializes. They are mutable HashMaps shared by
     * every caller, so a put anywhere changes the labels globally. An unknown code returns null
     * from get.
     */
    public static final HashMap<String, String> DOCUMENT_TYPE_MAP = initDocumentTypeMap();

    public static final HashMap<String, String> LEAVE_TYPE_MAP = initLeaveTypeMap();

    public static final HashMap<String, String> DOCUMENT_STATUS_MAP = initDocumentStatusMap();
    
    public static final HashMap<String, String> LEAVE_STATUS_MAP = initLeaveStatusMap();

    /**
     * Rewrites the given list in place and keeps the first occurrence of each value, so [a, b, a,
     * c] becomes [a, b, c]. A null or empty list is left untouched. The list must support clear
     * and add.
     */
    public static void removeDuplication(List<String> list) {

        if (CollectionUtils.isEmpty(list))
            return;

        LinkedHashSet<String> tmp = Sets.newLinkedHashSet();
        tmp.addAll(list);

        // The list is cleared only after its contents are copied into tmp; clearing first would
        // lose every element.
        list.clear();

        for (String one : tmp) {
            list.add(one);
        }
    }

    public static String getSignUrl(ElectronicSignEntity signEntity) {
        // A null entity gives "", but an entity whose URL is null still returns null.
        return signEntity == null ? "" : signEntity.getSignUrl();
    }

    public static String uuid() {
        // Removing the four hyphens from the 36-character random UUID leaves 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

	/**
	 * A blank id returns "". An id with no matching person falls back to the id itself.
	 * userManageService must be non-null whenever the id has text.
	 */
	public static String getLeaveCellLeaderName(String cellLeaderId,UserManageService userManageService) {
		if(StringUtils.hasText(cellLeaderId)){
			Person cellLeader = userManageService.queryPersonById(cellLeaderId);
			return cellLeader==null ? cellLeaderId : cellLeader.getName();
		}
		return "";
	}
}
