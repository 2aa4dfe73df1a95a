/*
 * Parses the text of one phone cell from a crew address book sheet into PhoneBean entries and
 * stores them on a ZhandianBean. parseStr splits the cell into lines and tokens. dealOnenPhone
 * sorts each token into a unit name or a phone entry, dealPhoneString cuts one entry into a number
 * and a bracketed description, and splitChineseAndNum separates a leading unit name from the
 * number after it. A location string is threaded through these calls by return value, so the last
 * unit name seen in a cell is the one stored.
 */
package pams.function.xatl.crewaddressbook.bean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import pams.function.xatl.common.commonconst.XatlPamsConst;

/**
 * @Description 联系人
 */
public class PhoneBean {

    // 铁路通讯录的id
    private int railBookId;

    // 电话号码
    private String phone;

    // 电话描述
    private String description;

    public int getRailBookId() {
        return railBookId;
    }

    public void setRailBookId(int railBookId) {
        this.railBookId = railBookId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public PhoneBean(int railBookId,String phone, String description) {
        this.railBookId = railBookId;
        this.phone = phone;
        this.description = description;
    }

    public PhoneBean() {
    }

    /**
     *
     * @param zhandianBean
     * @param type
     * @param str
     * @describe ：安康乘警---宝鸡乘警---西安乘警表格4列
     */
    public static void parseStr(ZhandianBean zhandianBean,String type,String str) {
        List<PhoneBean> rtn = new ArrayList<PhoneBean>();
        String location = "";
        // str must not be null, because trim runs before the blank check; a blank cell, or one
        // equal to SHENGLUE, takes this branch.
        if (StringUtils.isBlank(str.trim()) || XatlPamsConst.SHENGLUE.equalsIgnoreCase(str.trim())) {
            PhoneBean bean = new PhoneBean();
            bean.setRailBookId(zhandianBean.getId());
            rtn.add(bean);
        } else {
            // Each line of the cell is handled on its own, and location carries over from one line
            // to the next.
            String phoneStrList[] = str.split("\n");
            for (String phoneStr : phoneStrList) {
                // Lines that contain any U+2014 dash are placeholders and are skipped.
                if (StringUtils.isBlank(phoneStr) || StringUtils.contains(phoneStr,"\u2014") ) {
                    continue;
                }
                // A line that has spaces and does not start with a Chinese character, such as
                // "029-111 029-222", is split on single spaces into two tokens. A line like "车站
                // 029-111" stays whole so that its unit name can be split off later.
                if (phoneStr.contains(" ") && !phoneStr.matches(XatlPamsConst.CHINESE_START_REGEX)) {
                    // 处理西安乘警列表信息
                    String[] strs = phoneStr.split(" ");
                    for (String onePhone : strs) {
                        location=dealOnenPhone(zhandianBean, rtn, location, onePhone);
                    }
                } else {
                    location=dealOnenPhone(zhandianBean, rtn, location, phoneStr);
                }
            }
        }
        // 如果是6列，区别站段类和车间类
        if (XatlPamsConst.STATION_TYPE.equalsIgnoreCase(type)) {
            // A type equal to STATION_TYPE ("1", ignoring case) fills the station fields; any
            // other value, null included, fills the position fields.
            zhandianBean.setStationLocation(location);
            zhandianBean.setStationPhoneList(rtn);
        } else {
            zhandianBean.setPositionLocation(location);
            zhandianBean.setPositionPhoneList(rtn);
        }
    }

    /**
     *
     * @param zhandianBean 一个站点信息bean
     * @param rtn 电话集合
     * @param location 联系人所在单位
     * @param phoneStr 字符串
     * @return
     * @describe : 处理电话字符串信息（有时候5、6列数据展示在一个单元格内，要分离）
     */
    private static String dealOnenPhone(ZhandianBean zhandianBean, List<PhoneBean> rtn, String location, String phoneStr) {
        // A token made only of Chinese characters becomes the new location; isAlphaSpace below
        // then sees only letters, so no phone is added for it.
        if (phoneStr.matches(XatlPamsConst.CHINESE_REGEX)) {
            location=phoneStr;
        } else if (phoneStr.matches(XatlPamsConst.CHINESE_START_REGEX)) {
            // A token such as "派出所029-1234" splits into location "派出所" and phone text "029-1234".
            String[] strings = splitChineseAndNum(phoneStr);
            location = strings[0];
            phoneStr = strings[1];
        }
        // Skips tokens that hold only letters and spaces, including the empty remainder left when
        // nothing followed the unit name.
        if (!StringUtils.isAlphaSpace(phoneStr)) {
            String phone = phoneStr.trim();
            if (phone.contains(" ")) {
                // The split is on two spaces, so parts separated by a single space stay in the
                // same entry.
                String[] s = phoneStr.split("  ");
                for (int i=0;i<s.length;i++) {
                    if (StringUtils.isNotBlank(s[i])){
                        if (s[i].matches(XatlPamsConst.CHINESE_REGEX)) {
                            location = s[i];
                        } else {
                            PhoneBean bean = dealPhoneString(zhandianBean, s[i]);
                            // Entries whose number part is blank are dropped, for example a token
                            // that starts with "（".
                            if (StringUtils.isNotBlank(bean.getPhone())) {
                                rtn.add(bean);
                            }
                        }
                    }
                }
            } else {
                PhoneBean bean = dealPhoneString(zhandianBean, phoneStr);
                if (StringUtils.isNotBlank(bean.getPhone())) {
                    rtn.add(bean);
                }
            }
        }
        // The location, possibly updated, is handed back so that the caller passes it into the
        // next token.
        return location;
    }

    /**
     *
     * @param zhandianBean
     * @param phoneStr
     * @return
     * @describe：解析单个电话号码及其描述
     */
    private static PhoneBean dealPhoneString(ZhandianBean zhandianBean, String phoneStr) {
        PhoneBean bean = new PhoneBean();
        // Splits on the full-width bracket. For example, "029-1234转5678（值班室）" gives the phone
        // "029-1234-5678" after the replace below and the description "（值班室）"; any text after a
        // second "（" is dropped.
        String splitTemp[] = phoneStr.split("（");
        // "转"处理
        splitTemp[0] = splitTemp[0].replaceAll("转", "-");
        bean.setPhone(splitTemp[0]);
        bean.setRailBookId(zhandianBean.getId());
        if (splitTemp.length > 1) {
            bean.setDescription("（" + splitTemp[1]);
        } else {
            bean.setDescription("");
        }
        return bean;
    }

    @Override
    public String toString() {
        // railBookId is left out of this text.
        return "PhoneBean{" +
                "phone='" + phone + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    /**
     * It is called only on strings that matched CHINESE_START_REGEX, so no leading space shifts
     * the index used with substring. "车站029" yields {"车站", "029"}, and an all-Chinese string
     * yields an empty second part.
     */
    private static String[] splitChineseAndNum(String str) {
        char[] chars = str.trim().toCharArray();
        StringBuffer chinese = new StringBuffer();
        String num = "";
        for (int i = 0; i < chars.length; i++) {
            String s = String.valueOf(chars[i]);
            if (!s.matches(XatlPamsConst.CHINESE_REGEX)) {
                num = str.substring(i);
                break;
            }
            chinese.append(s);
        }
        return new String[]{chinese.toString(), num};
    }
}
