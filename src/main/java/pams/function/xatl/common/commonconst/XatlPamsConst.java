/*
 * Holds shared string and int constants for the xatl functions: system configuration keys,
 * attendance status codes, plate and alarm type codes, query and upload type codes, regular
 * expressions and address book file names. The class has no behaviour of its own; callers compare
 * against these values, as PhoneBean does with CHINESE_REGEX, CHINESE_START_REGEX, SHENGLUE and
 * STATION_TYPE when it parses phone cells. The int codes 100, 200, 300 and 400 equal the codes
 * carried by the RailWayBook constants, so the two must change together.
 */
package pams.function.xatl.common.commonconst;

/**
 * Only static final fields are declared, so no instance is needed. Attendance statuses and plate
 * type codes are strings such as "-1" or "05", so compare them as strings: "05" and "5" are
 * different values.
 */
public class XatlPamsConst {

    // 出勤上报记录地址
    public static final String ATTENDANCE_URL = "attendance_url";
    // JWXT相关IP地址
    public static final String ATTENDANCE_API = "attendance_api";

    //未打卡
    public static final String MISSING_PUNCH = "0";

    //正常
    public static final String NORMAL = "1";

    //迟到
    public static final String BE_LATE = "2";

    //早退
    public static final String LEAVE_EARLY = "3";

    //公出
    public static final String OUT_DUTY = "4";

    //请假
    public static final String LEAVE = "5";

    //出差
    public static final String EVECTION = "6";

    //周末
    public static final String WEEKEND = "-1";

    //行程消息推送地址和appid
    public static final String SYSCONF_MSGPUSH_PC_APPID = "msgpush_pc_appid";
    /**
     * Configuration key for the message push URL, paired with the app id key above.
     */
    public static final String SYSCONF_MSGPUSH_PC_URL = "msgpush_pc_url";
    /**
     * Configuration key for the message push cache setting; like the two above, it is a key name,
     * not the setting itself.
     */
    public static final String SYSCONF_MSGPUSH_PC_CACHE = "msgpush_pc_cache";

    // 数据采集上报原因
    public static final String COLLECT_REASON_ILLEGAL = "collect_reason_illegal";
    /**
     * Key for the security collection reason; this and its neighbours are lookup keys, not reason
     * text.
     */
    public static final String COLLECT_REASON_SECURITY = "collect_reason_security";
    public static final String COLLECT_REASON_OTHER = "collect_reason_other";

    // 车牌号底牌类型
    /** 车牌号底牌 临牌*/
    public static final String TEST_CAR_CODE = "18";
    /** 车牌号底牌 手扶拖拉机*/
    public static final String HAND_CAR_CODE = "15";
    /** 车牌号底牌 拖拉机*/
    public static final String TRACTOR_CODE = "14";
    /** 车牌号底牌 境外车*/
    public static final String OVERSEAS_CAR_CODE = "05";
    /** 车牌号底牌 临时人力车*/
    public static final String TEMPORARY_CAR_CODE = "20";
    /** 车牌号底牌 领时行驶车*/
    public static final String CONSULATE_CAR_CODE = "04";
    /** 车牌号底牌 警用摩托车*/
    public static final String POLICE_MOTORCYCLE_CODE = "24";
    /** 车牌号底牌 农用车*/
    public static final String FARM_VEHICLES_CODE = "13";
    /** 车牌号底牌 小型汽车*/
    public static final String SMALL_CAR_CODE = "02";
    /** 车牌号底牌 领时行驶摩托车*/
    public static final String CONSULATE_MOTORCYCLE_CODE = "10";
    /** 车牌号底牌 教练车*/
    public static final String COACH_CAR_CODE = "16";
    /** 车牌号底牌 教练摩托车*/
    public static final String COACH_MOTORCYCL_ECODE = "17";
    /** 车牌号底牌 大型汽车*/
    public static final String BIG_CAR_CODE = "01";
    /** 车牌号底牌 试验摩托车*/
    public static final String TEST_MOTORCYCLE_CODE = "19";
    /** 车牌号底牌 临时人力车*/
    public static final String TEMPORARY_MOTORCYCLE_CODE = "21";
    /** 车牌号底牌 香港出入*/
    public static final String FOREIGN_CAR_CODE = "06";
    /** 车牌号底牌 境外摩托车*/
    public static final String OVERSEAS_MOTORCYCLES_CODE = "11";
    /** 车牌号底牌 临时行驶车*/
    public static final String TEMPORARY_VEHICLE_CODE = "22";
    /** 车牌号底牌 警用汽车*/
    public static final String POLICE_CAR_CODE = "23";
    /** 车牌号底牌 使馆汽车*/
    public static final String EMBASSY_CAR_CODE = "03";
    /** 车牌号底牌 使馆摩托车*/
    public static final String EMBASSY_MOTORCYCLES_CODE = "09";
    /** 车牌号底牌 港澳出入*/
    public static final String FOREIGN_MOTORCYCLES_CODE = "12";
    /** 车牌号底牌 轮式车*/
    public static final String WHEELED_MOTORCYCL_CODE = "07";
    /** 车牌号底牌 摩托车*/
    public static final String MOPED_CODE = "08";
    /** 车牌号底牌 新能源*/
    public static final String NEW_ENERGY = "25";
    /** 报警方式 交通*/
    public static final String JT_CODE = "jt";
    /** 报警方式 刑事*/
    public static final String XS_CODE = "xs";
    /** 报警方式 治安*/
    public static final String ZA_CODE = "za";
    /** 报警方式 其他*/
    public static final String QT_CODE = "qt";
    /** 报警方式 预警*/
    public static final String YZ_CODE = "yz";
    /** 报警方式 为保护*/
    public static final String YB_CODE = "yb";
    /** 报警方式 无CPBH*/
    public static final String WYX_CODE = "wyx";

    // 查询类型：人证核验、车牌号核验、案件信息查询（相关案件）
    //人证核验
    public static final String PERSON_TYPE="p";
    //车牌号核验
    public static final String VEHICEL_TYPE="v";
    //案件信息查询
    public static final String CASE_TYPE="c";

    /** 采集上传类型*/
    public static final String PICTURE_TYPE = "collect_attach_type_picture";
    /**
     * Key for audio attachments, beside the picture and video keys that share the
     * collect_attach_type_ prefix.
     */
    public static final String AUDIO_TYPE = "collect_attach_type_audio";
    public static final String VIDEO_TYPE = "collect_attach_type_video";

    //文件服务器地址
    public static final String DATACOLLECTION_FASTDFS_URL="collect_file_store_server_address";
    //1 是公安IS系统内 0 不是在公安IS系统内 2 公安数据比对
    public static final String IS_TYPE="1";
    //站段类
    public static final String STATION_TYPE="1";
    //车间类
    public static final String POSITION_TYPE="2";
    // 匹配中文字符串的正则表达式
    public static final String CHINESE_REGEX ="[\\u4e00-\\u9fa5]+";
    /**
     * Matches any string whose first character lies in U+4E00 to U+9FA5, whatever follows. The
     * pattern above instead needs every character to be in that range. Because . does not match a
     * line break, a multi-line string fails this pattern, so parseStr splits a cell into lines
     * first.
     */
    public static final String CHINESE_START_REGEX ="^[\\u4e00-\\u9fa5].*$";
    // 高铁列车沿途各站联系电话
    public static final int HIGH_SPEED_RAILWAYEMU_TRAI = 100;
    // 西安乘警支队
    public static final int XIAN_RIDING_POLICE = 200;
    // 宝鸡乘警支队
    public static final int BAOJI_RIDING_POLICE = 300;
    // 安康乘警支队
    public static final int ANKANG_RIDING_POLICE = 400;

    //通讯录名称常量

    //高铁列车沿途各站联系电话.xls
    public static final String HIGH_SPEED_RAILWAYEMU_TRAI_NAME="高铁列车沿途各站联系电话.xls";
    //沿线派出所联系电话.xls
    public static final String POLICE_STATIONS_NAME="沿线派出所联系电话.xls";
    //宝鸡乘警支队就近报警通讯联系表.xls
    public static final String BAOJI_RIDING_POLICE_NAME="宝鸡乘警支队就近报警通讯联系表.xls";
    //安康乘警沿途车站及隶属指挥中心联系方式.xls
    public static final String ANKANG_NAME="安康乘警沿途车站及隶属指挥中心联系方式.xls";


    /**
     * Four space characters, used as a separator value.
     */
    public static final String SPLIT_STRING = "    ";

    /**
     * Two U+2014 dash characters. parseStr treats a cell equal to this after trimming as having no
     * phone, and it skips any line that contains even one such dash.
     */
    public static final String SHENGLUE = "\u2014\u2014";

}
