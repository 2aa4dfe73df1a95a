/*
 * Wraps plain JDBC access for a railway phone directory stored in the rail_directory and
 * rail_phone tables. Connection settings are read once from a configuration service into a shared
 * static map, and most public operations open a fresh DriverManager connection first and close the
 * result set, statement and connection in a finally block. Generic helpers bind positional
 * parameters and map rows into maps, or by reflection into bean fields named like the column
 * labels. Directory methods read joined rows into trees of line, direction and station beans with
 * phone lists, and write them back in one manual transaction: delete the old subtree, batch insert
 * directions, then stations, then phones, with the single commit at the end of the phone insert.
 * The connection, statement and result set live in instance fields reused by every call, so one
 * instance must not run two operations at once, and insertZhandian relies on the connection its
 * caller opened.
 */
package pams.function.xatl.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.pams.syms.service.SystemConfigService;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pams.function.xatl.crewaddressbook.bean.FangxiangBean;
import pams.function.xatl.crewaddressbook.bean.PhoneBean;
import pams.function.xatl.crewaddressbook.bean.RailWayBook;
import pams.function.xatl.crewaddressbook.bean.ResultCode;
import pams.function.xatl.crewaddressbook.bean.XianLuBean;
import pams.function.xatl.crewaddressbook.bean.ZhandianBean;

public class JDBCSession {
    /**
     * State of the operation in progress; each public method overwrites these fields, and
     * releaseConnectn closes whatever they currently hold.
     */
    private Connection conn = null;
    private PreparedStatement pstm = null;
    private ResultSet rs = null;
    /**
     * Process-wide cache of the four connection settings, filled on the first call to
     * getInstanceJdbcParamter and shared by every instance built from it.
     */
    private static Map<String,String> paramsMap = new HashMap<>(4);
    /**
     * Copied from the map given to the public constructor and read by initConnection on every
     * call.
     */
    String driver = "";
    String url = "";
    String user = "";
    String password = "";

    private JDBCSession(){
    }
    /**
     * Expects the keys url, driverClassName, usr and password, as produced by
     * getInstanceJdbcParamter; a missing key leaves its field null, which only fails later when
     * initConnection runs.
     */
    public JDBCSession(Map<String,String> paramsMap) {
        this.url  = paramsMap.get("url");
        this.driver  = paramsMap.get("driverClassName");
        this.user = paramsMap.get("usr");
        this.password = paramsMap.get("password");
    }
    private static final Logger log = LoggerFactory.getLogger(JDBCSession.class);

    /**
     * Queries the configuration service only while the shared map is empty; after the first fill
     * the service is never consulted again. Synchronized so that concurrent first callers fill the
     * map once, and the returned map is that shared instance itself.
     */
    public static synchronized Map<String,String> getInstanceJdbcParamter(SystemConfigService systemConfigService) {
        if(paramsMap.keySet().isEmpty()){
            String driverClassName = systemConfigService.getValueByCode("driverClassName");
            String url = systemConfigService.getValueByCode("url");
            String usr = systemConfigService.getValueByCode("usr");
            String password = systemConfigService.getValueByCode("password");
            paramsMap.put("url",url );
            paramsMap.put("driverClassName",driverClassName );
            paramsMap.put("usr",usr );
            paramsMap.put("password",password );
        }
        return paramsMap;
    }

    /**
     * Loads the driver class by name, then opens a new connection and stores it in conn; any
     * failure, including an unknown driver class, is rethrown as IllegalStateException, so the
     * calling method stops instead of going on with no connection.
     */
    private void initConnection() {
        try {
            Class.forName(driver);
            conn = DriverManager.getConnection(url, user, password);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens a new connection and hands it to the caller, who then owns it; a later operation on
     * this instance reassigns the field.
     */
    public Connection getConnection() {
        this.initConnection();
        return conn;
    }

    /**
     * Closes result set, statement and connection in that order, each in its own try, so a failure
     * closing one still lets the others close; null fields are skipped.
     */
    public void releaseConnectn() {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (pstm != null) {
            try {
                pstm.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Logs instead of propagating an error, so the caller can still release the connection and
     * return its own failure code.
     */
    private void rollbackQuietly() {
        try {
            if (conn != null) {
                conn.rollback();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the first column of the last row read as a long, which suits SELECT COUNT(*)
     * queries; with no rows or on any error it returns 0. Parameters bind to the ? placeholders
     * from index 1 in list order, e.g. params [5, "x"] set the first ? to 5 and the second to "x".
     */
    public long executeQueryCount(String sql, List<Object> params){
        this.initConnection();
        List<Map<String, Object>> list = null;
        long count = 0L;
        int index = 1;
        try {
            pstm = conn.prepareStatement(sql);//SQL语句的预编译
            // A null or empty list leaves the statement unbound, for SQL without placeholders.
            if (params != null && !params.isEmpty()) {
                for (Object o : params) {
                    pstm.setObject(index++, o);
                }
            }
            rs = pstm.executeQuery();
            list = new ArrayList<>();
            ResultSetMetaData rsmd = rs.getMetaData();// ResultSetMetaData对象代表ResultSet的列信息（键，值）
            while (rs.next()) {

                // Only column 1 is read; if several rows come back the last one wins.
                count = rs.getLong(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when the query fails, after which the method returns the default 0.
            this.releaseConnectn();
        }
        return count;
    }

    /**
     * Returns one map per row keyed by column label, which is the alias when the SQL gives one. If
     * preparing or executing fails the result is null, because the list is created only after
     * executeQuery; a failure while reading rows returns the rows gathered so far.
     */
    public List<Map<String, Object>> executeQuery(String sql, List<Object> params) {
        this.initConnection();
        List<Map<String, Object>> list = null;
        int index = 1;
        try { 
            pstm = conn.prepareStatement(sql);//SQL语句的预编译
            if (params != null && !params.isEmpty()) {
                for (Object o : params) {
                    pstm.setObject(index++, o);
                }
            }
            rs = pstm.executeQuery();
            list = new ArrayList<>();
            ResultSetMetaData rsmd = rs.getMetaData();// ResultSetMetaData对象代表ResultSet的列信息（键，值）
            while (rs.next()) {
                Map<String, Object> map = new HashMap<>(8);
                for (int j = 1; j <= rsmd.getColumnCount(); j++) {
                    String colKey = rsmd.getColumnLabel(j);
                    Object colValue = rs.getObject(colKey);
                    // TIMESTAMP values become their string form; the type name is compared exactly
                    // as the driver reports it.
                    if (colValue != null && "TIMESTAMP".equals(rsmd.getColumnTypeName(j))) {
                        colValue = colValue.toString();
                    }
                    // SQL NULL becomes an empty string, so callers never receive null values and
                    // cannot tell NULL from empty text.
                    if (colValue == null) {
                        colValue = "";
                    }
                    map.put(colKey, colValue);
                }
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.releaseConnectn();
        }
        return list;
    }

    /**
     * Runs on a new connection in JDBC's default auto-commit mode and returns the affected row
     * count; failures are only printed and give 0, the same value as a statement that matched no
     * rows.
     */
    public int executeUpdate(String sql, List<Object> params) {
        this.initConnection();
        int rows = 0;
        int index = 1;
        try {
            pstm = conn.prepareStatement(sql);//SQL语句的预编译
            if (params != null && !params.isEmpty()) {
                for (int i = 0; i < params.size(); i++) {
                    pstm.setObject(index++, params.get(i));
                }
            }
            rows = pstm.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.releaseConnectn();
        }
        return rows;
    }

    /**
     * Creates a cls instance for each row and sets the declared field named exactly like each
     * column label. Only the object from the last row is returned, or null when there are no rows.
     * cls needs a no-argument constructor, inherited fields are not searched, and an error such as
     * a label with no matching field is caught, so the method returns whatever object was last
     * created, possibly only partly filled.
     */
    public <T> T findSimpleRefResult(String sql, List<Object> params,Class<T> cls) {
        this.initConnection();
        T resultObject = null;
        int index = 1;
        try {
            pstm = conn.prepareStatement(sql);//SQL语句的预编译
            if (params != null && !params.isEmpty()) {
                for (Object o : params) {
                    pstm.setObject(index++, o);
                }
            }
            rs = pstm.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            int colLen = rsmd.getColumnCount();
            while (rs.next()) {
                resultObject = cls.newInstance();
                for (int i = 1; i <= colLen; i++) {
                    String colKey = rsmd.getColumnLabel(i);
                    Object colValue = rs.getObject(colKey);
                    // The empty string replacing NULL only fits String fields; setting it on
                    // another field type raises an exception, which the catch below absorbs.
                    if (colValue == null) {
                        colValue = "";
                    }
                    Field field = cls.getDeclaredField(colKey);
                    field.setAccessible(true);
                    field.set(resultObject,colValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.releaseConnectn();
        }
        return resultObject;
    }

    /**
     * Maps every row like findSimpleRefResult and keys it by the value of the column whose label
     * equals keyName ignoring case. Rows with the same key overwrite earlier ones, e.g. two rows
     * with id 7 leave one entry; if no column matches, every row goes under the null key and only
     * the last remains.
     */
    public <T> Map<Object,T> findMapRefResult(String sql, List<Object> params,Class<T> cls,String keyName) {
        this.initConnection();
        T resultObject = null;
        int index = 1;
        Map<Object,T> map = new HashMap<>();
        try {
            pstm = conn.prepareStatement(sql);//SQL语句的预编译
            if (params != null && !params.isEmpty()) {
                for (Object o : params) {
                    pstm.setObject(index++, o);
                }
            }
            rs = pstm.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            int colLen = rsmd.getColumnCount();
            while (rs.next()) {
                resultObject = cls.newInstance();
                Object key = null;
                for (int i = 1; i <= colLen; i++) {
                    String colKey = rsmd.getColumnLabel(i);
                    Object colValue = rs.getObject(colKey);
                    if (colValue == null) {
                        colValue = "";
                    }
                    // The key is taken after NULL replacement, so a NULL key column gives "" as
                    // the key.
                    if (keyName.equalsIgnoreCase(colKey)) {
                        key = colValue;
                    }

                    Field field = cls.getDeclaredField(colKey);
                    field.setAccessible(true);
                    field.set(resultObject,colValue);
                }
                map.put(key,resultObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.releaseConnectn();
        }
        return map;
    }
    /**
     * Builds a flat list of station beans from caller-supplied SQL that must return the columns
     * id, name, parent_id, level, is_leaf, station_desctiption, phones, type and discriptions. A
     * new bean starts whenever id differs from the previous row's, so the rows of one entry must
     * arrive next to each other.
     */
    public List getZhandianByParentId(String sql){
        this.initConnection();
        List<ZhandianBean> list = new ArrayList<>(256);

        try {
            pstm = conn.prepareStatement(sql);
            rs = pstm.executeQuery();
            ZhandianBean bean = null;
            int lastRailBookId = 0;
            while (rs.next()) {
                int id = rs.getInt("id");
                // A repeated id carries another phone row for the same entry; only type 2 rows are
                // used here, and they replace the position list.
                if(lastRailBookId == id){
                    String phones = "";
                    int type = rs.getInt("type");
                    phones = rs.getString("phones");
                    if(StringUtils.isNotBlank(phones)) {
                        if(type == 2) {
                            String discriptions = rs.getString("discriptions");
                            List<PhoneBean> phoneList = getPhoneList(phones, discriptions);
                            if(null != phoneList) {
                                assert bean != null;
                                bean.setPositionPhoneList(phoneList);
                            }
                        }
                    }
                }else{
                    // First row of a new id: the bean joins the list before it is filled, and its
                    // phones go to the station list for type 1 and to the position list for any
                    // other type.
                    bean = new ZhandianBean();
                    list.add(bean);
                    bean.setId(id);
                    lastRailBookId =  id;
                    bean.setName(rs.getString("name"));
                    bean.setParentId(rs.getInt("parent_id"));
                    bean.setLevel(rs.getInt("level"));
                    // The bean's type comes from the is_leaf column, not from the phone type
                    // column read below.
                    bean.setType(rs.getInt("is_leaf"));
                    bean.setStationLocation(rs.getString("station_desctiption"));
                    String phones = "";
                    phones = rs.getString("phones");
                    int type = rs.getInt("type");
                    if(StringUtils.isNotBlank(phones)) {
                            String discriptions = rs.getString("discriptions");
                            List<PhoneBean> phoneList = getPhoneList(phones, discriptions);
                            if(null != phoneList){
                                if(type == 1){
                                    bean.setStationPhoneList(phoneList);
                                }else{
                                    bean.setPositionPhoneList(phoneList);
                                }
                            }
                    }else {
                            // Without phones the list for the row's type is set to the shared
                            // immutable empty list rather than left unset.
                            if(type == 1) {
                                bean.setStationPhoneList(Collections.EMPTY_LIST);
                            }else{
                                bean.setPositionPhoneList(Collections.EMPTY_LIST);
                            }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.releaseConnectn();
        }
        return list;
    }

    /**
     * Splits comma-separated phones and descriptions and pairs them by position; a phone without a
     * matching description gets "". A phone equal to a fixed marker text (ignoring case) is
     * replaced by a fixed substitute text and its description cleared. Blank input gives an empty
     * list, never null, and every bean is created with rail book id 0. Example: phones "a,b,c"
     * with descriptions "x,y" give (a,x), (b,y), (c,"").
     */
    private List<PhoneBean> getPhoneList(String phones, String descriptions) throws SQLException {
        List<PhoneBean> phoneList = new ArrayList<>(4);
        if(StringUtils.isNotBlank(phones)) {
            // String.split drops trailing empty strings, so "a,b," yields two phones, while ",a"
            // keeps a leading empty phone.
            String[] phoneArr = phones.split(",");
            if (phones.contains(",")) {
                if(phoneArr.length > 0) {
                    String[] discriptions = StringUtils.isNotBlank(descriptions) ? descriptions.split(",") : new String[0];
                    if (phoneArr.length > 0) {
                        for (int j = 0; j < phoneArr.length; j++) {
                            String str = "";
                            if (discriptions.length > j) {
                                str = discriptions[j];
                            }
                            if(StringUtils.isNotBlank(phoneArr[j]) && "\u65e0\u63a5\u5165".equalsIgnoreCase(phoneArr[j])){
                                phoneArr[j] = "\u6682\u65e0";
                                str = "";
                            }
                            phoneList.add(new PhoneBean(0, phoneArr[j], str));
                        }
                    }
                }
            } else {
                // Without a comma the whole string is one phone, and the descriptions text is kept
                // whole, commas included.
                if(StringUtils.isNotBlank(phones) && "\u65e0\u63a5\u5165".equalsIgnoreCase(phones)){
                    phones = "\u6682\u65e0";
                    descriptions = "";
                }
                phoneList.add(new PhoneBean(0, phones, descriptions));
            }
        }
        return phoneList;
    }
    /**
     * Maps every row onto a new cls instance like findSimpleRefResult but always stores the
     * value's toString(), so the target fields must be String. Each field is made accessible only
     * for its one set. Errors are caught and printed, and the list of rows completed so far is
     * returned; a row that failed midway is not added.
     */
    public <T> List<T> findMoreRefResult(String sql, List<Object> params, Class<T> cls) throws Exception {
        this.initConnection();
        List<T> list = new ArrayList<>();
        int index = 1;
        try {
            pstm = conn.prepareStatement(sql);//SQL语句的预编译
            if (params != null && !params.isEmpty()) {
                for (Object o : params) {
                    pstm.setObject(index++, o);
                }
            }
            rs = pstm.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            int colLen = rsmd.getColumnCount();
            while (rs.next()) {
                T resultObject = cls.newInstance();
                for (int i = 1; i <= colLen; i++) {
                    String colKey = rsmd.getColumnLabel(i);
                    Object colValue = rs.getObject(colKey);
                    if (colValue == null) {
                        colValue = "";
                    }
                    // NULL was already turned into "" above, so a NULL timestamp stays the empty
                    // string.
                    if ("TIMESTAMP".equals(rsmd.getColumnTypeName(i))) {
                        colValue = colValue.toString();
                    }
                    Field field = cls.getDeclaredField(colKey);
                    field.setAccessible(true);
                    field.set(resultObject, colValue.toString());
                    field.setAccessible(false);
                }
                list.add(resultObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.releaseConnectn();
        }
        return list;
    }

    /**
     * Clears the subtree under a line: first the phone rows of the entries two levels below
     * parentId, then those entries and the direction nodes directly below parentId. Auto-commit is
     * switched off first so that both deletes join the transaction that insertFangxiang later
     * commits or rolls back; it uses the connection that caller opened.
     */
    private  ResultCode deleteFangxiang(int parentId) {
        // Phone rows go first, while the directory rows used to find them still exist.
        String sql = "DELETE FROM `rail_phone` WHERE `rail_book_id` IN ( SELECT id FROM `rail_directory` WHERE parent_id IN  (SELECT id FROM `rail_directory` WHERE parent_id = ?))";
        try {
            conn.setAutoCommit(false);
            pstm = conn.prepareStatement(sql);
            pstm.setInt(1, parentId);
            pstm.executeUpdate();
            // The inner id lists are wrapped in derived tables a and b because MySQL refuses a
            // DELETE whose subquery reads the table being deleted from directly.
            sql = "DELETE FROM rail_directory WHERE parent_id IN ( SELECT a.id FROM ((SELECT id FROM rail_directory WHERE parent_id = ?) AS a) ) OR id IN ( SELECT b.id FROM ((SELECT id FROM rail_directory WHERE parent_id = ?) AS b) )";
            pstm = conn.prepareStatement(sql);
            pstm.setInt(1, parentId);
            pstm.setInt(2, parentId);
            pstm.executeUpdate();
            return ResultCode.SUCCESS;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ResultCode.DELETEFAIL;
    }
    /**
     * Replaces everything under the parent id of the first bean: delete the old subtree, batch
     * insert the directions, then insert their stations and phones through insertZhandian, whose
     * last step commits. All beans in the list are taken to share that parent id. When any step
     * fails the work is rolled back and that step's code is returned.
     */
    public ResultCode insertFangxiang(List<FangxiangBean> list) {
        this.initConnection();
        if(null != list && !list.isEmpty()){
            FangxiangBean fangxiangBean = list.get(0);
            if(fangxiangBean != null) {
               ResultCode resultCode = deleteFangxiang(fangxiangBean.getParentId());
               if(resultCode.getCode() == ResultCode.DELETEFAIL.getCode()){
                   rollbackQuietly();
                   releaseConnectn();
                   return resultCode;
               }
            }
        }

        List<ZhandianBean> zhandianList = new ArrayList<>(64);
        try {
            // The same nine-column statement is reused by insertZhandian for the station rows;
            // directory_type is filled with the parent id and status with 1.
            String sql = "INSERT INTO rail_directory (id,level,parent_id,name,is_leaf,station_desctiption,position_desctiption,directory_type,status) " +
                    " VALUES(?,?,?,?,?,?,?,?,?)";
            pstm = conn.prepareStatement(sql);
            //预编译，sql
            //关闭自动提交
            conn.setAutoCommit(false);
            // Each direction's station children are collected while its row is batched, so
            // stations are inserted only after every direction row exists.
            for (FangxiangBean fangxiangBean : list) {
                pstm.setInt(1,fangxiangBean.getId());
                pstm.setInt(2,fangxiangBean.getLevel());
                pstm.setInt(3,fangxiangBean.getParentId());
                pstm.setString(4,fangxiangBean.getName());
                pstm.setInt(5,fangxiangBean.getType());
                pstm.setString(6,fangxiangBean.getStationLocation());
                pstm.setString(7,fangxiangBean.getPositionLocation());
                pstm.setInt(8,fangxiangBean.getParentId());
                pstm.setInt(9,1);
                zhandianList.addAll(fangxiangBean.getChildren());
                pstm.addBatch();
            }
            //批量执行
            pstm.executeBatch();
            //清空batch
            pstm.clearBatch();
            // Nothing is committed unless insertPhoneList succeeds, so a failure code here lets
            // the rollback undo the delete and all inserts.
            ResultCode resultCode = insertZhandian(sql,zhandianList);
            if (resultCode != ResultCode.SUCCESS) {
                rollbackQuietly();
            }
            return resultCode;
        } catch (SQLException e) {
            e.printStackTrace();
            rollbackQuietly();
            return ResultCode.INSERTFAIL;
        }finally {
            // Releases the connection on every return path of the try block.
            releaseConnectn();
        }
    }

    /**
     * Batch-inserts station rows with the given nine-column SQL, gathers their station and
     * position phones into two lists, then hands them to insertPhoneList, whose commit ends the
     * whole transaction. It does not open or release a connection itself, so it must be called on
     * an instance whose connection is already open, as insertFangxiang does.
     */
    public ResultCode insertZhandian(String sql,List<ZhandianBean> list){
        List<PhoneBean> stationPhoneList = new ArrayList<>(64);
        List<PhoneBean> positionPhoneList = new ArrayList<>(64);
        try {
            pstm = conn.prepareStatement(sql);
            //预编译，sql
            //关闭自动提交
            conn.setAutoCommit(false);
            for (ZhandianBean zhandianBean : list) {
                pstm.setInt(1,zhandianBean.getId());
                pstm.setInt(2,zhandianBean.getLevel());
                pstm.setInt(3,zhandianBean.getParentId());
                pstm.setString(4,zhandianBean.getName());
                pstm.setInt(5,zhandianBean.getType());
                pstm.setString(6,zhandianBean.getStationLocation());
                pstm.setString(7,zhandianBean.getPositionLocation());
                pstm.setInt(8,zhandianBean.getParentId());
                pstm.setInt(9,1);
                // Null phone lists are skipped, and the empty lists set by the readers add
                // nothing.
                if(null != zhandianBean.getStationPhoneList()) {
                    stationPhoneList.addAll(zhandianBean.getStationPhoneList());
                }
                if(null != zhandianBean.getPositionPhoneList()) {
                    positionPhoneList.addAll(zhandianBean.getPositionPhoneList());
                }
                pstm.addBatch();
            }
            //批量执行
            pstm.executeBatch();
            //清空batch
            pstm.clearBatch();
            return insertPhoneList(stationPhoneList,positionPhoneList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ResultCode.INSERTFAIL;
    }

    /**
     * Inserts phone rows with type 1 for station phones and type 2 for position phones, pairing
     * the lists index by index and then appending the rest of the longer list. The batch is
     * flushed every 1000 statements, and the final batch is executed and committed. Example: three
     * station phones and one position phone give rows S0, P0, S1, S2.
     */
    private ResultCode insertPhoneList(List<PhoneBean> stationPhoneList,List<PhoneBean> positionPhoneList){
        String sql = "INSERT INTO rail_phone (rail_book_id,phone,discription,type,sort,STATUS) "+
                " VALUES  (?,?,?,?,?,?) ";
        try {
            pstm = conn.prepareStatement(sql);
            //预编译，sql
            //关闭自动提交
            conn.setAutoCommit(false);
            int stationLength = stationPhoneList.size();
            int positionLength = positionPhoneList.size();
            // len is the shorter length, the range of indexes where both lists have an element.
            int len = stationLength <= positionLength ? stationLength : positionLength;
            int i = 0;
            int sqlCount = 0;
            for(;i < len;i++){
                PhoneBean pstationPhoneBean = stationPhoneList.get(i);
                PhoneBean positionPhoneBean = positionPhoneList.get(i);
                setSqlParamByPhone(pstationPhoneBean,1);//站点信息
                pstm.addBatch();
                setSqlParamByPhone(positionPhoneBean,2);//单位信息
                pstm.addBatch();
                sqlCount += 2;
                //批量执行
                sqlCount = excuteBatchSqlCount(sqlCount);
            }
            // i continues from len, so only the leftover elements of the longer list are added;
            // equal lengths add nothing more.
            if(stationLength > positionLength) {
                for (; i < stationLength; i++) {
                    PhoneBean pstationPhoneBean = stationPhoneList.get(i);
                    setSqlParamByPhone(pstationPhoneBean,1);
                    pstm.addBatch();
                    sqlCount += 1;
                    //批量执行
                    sqlCount = excuteBatchSqlCount(sqlCount);
                }
            }else if(stationLength < positionLength){
                for (; i < positionLength; i++) {
                    PhoneBean pstationPhoneBean = positionPhoneList.get(i);
                    setSqlParamByPhone(pstationPhoneBean,2);
                    pstm.addBatch();
                    sqlCount += 1;
                    //批量执行
                    sqlCount = excuteBatchSqlCount(sqlCount);
                }
            }
            //批量执行
            pstm.executeBatch();
            //手动提交
            conn.commit();
            //清空batch
            pstm.clearBatch();
            // Success means the final batch ran and the commit covered every earlier delete and
            // insert made on this connection.
            return ResultCode.SUCCESS;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ResultCode.INSERTFAIL;
    }

    /**
     * Executes and clears the pending batch whenever the counter is a multiple of 1000, then
     * resets it to 0. The paired loop adds 2 from an even count, so it reaches exactly 1000, and
     * the tail loops add 1 at a time; flushed statements still wait for the final commit.
     */
    private int excuteBatchSqlCount(int sqlCount) throws SQLException {
        if(sqlCount % 1000 == 0){
            //批量执行
            pstm.executeBatch();
            //清空batch
            pstm.clearBatch();
            sqlCount = 0;
        }
        return sqlCount;
    }

    /**
     * Fills the six placeholders of the phone insert: book id, phone, description, the given type,
     * sort 0 and status 1.
     */
    private void setSqlParamByPhone(PhoneBean pstationPhoneBean,int type) throws SQLException {
        pstm.setInt(1,pstationPhoneBean.getRailBookId());
        pstm.setString(2,pstationPhoneBean.getPhone());
        pstm.setString(3,pstationPhoneBean.getDescription());
        pstm.setInt(4,type);
        pstm.setInt(5,0);
        pstm.setInt(6,1);
    }
    /**
     * Lists the direct children of parentId in query order as JSON objects holding id, text (the
     * name), level and an empty attributes object. Columns are read by their label at positions 1
     * to 3, so the select list must keep the order id, name, level. On error the objects built so
     * far are returned.
     */
    public JSONArray getFangxiangJsonArray(int parentId){
        this.initConnection();
        JSONArray jsonArray = new JSONArray();
        String sql = "SELECT id,name,level FROM rail_directory  WHERE id IN (SELECT  id FROM rail_directory WHERE parent_id = ?) ";
        try {
            pstm = conn.prepareStatement(sql);
            pstm.setInt(1,parentId);
            rs = pstm.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();// ResultSetMetaData对象代表ResultSet的列信息（键，值）
            while (rs.next()) {
                JSONObject json = new JSONObject();
                String colKey = rsmd.getColumnLabel(1);
                Integer id = rs.getInt(colKey);

                colKey = rsmd.getColumnLabel(2);
                String name = rs.getString(colKey);

                colKey = rsmd.getColumnLabel(3);
                Integer level = rs.getInt(colKey);
                json.put("id",id);
                json.put("text",name);
                json.put("level",level);
                JSONObject jsonObj = new JSONObject();
                json.put("attributes",jsonObj);
                jsonArray.add(json);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.releaseConnectn();
        }
        return jsonArray;
    }
    /**
     * Groups rows from caller-supplied SQL into a three-level tree: one XianLuBean per pId, named
     * through RailWayBook.getNameByCode; one FangxiangBean per parent_id, added to that line's
     * children; and one ZhandianBean per station id, added to the direction bean most recently
     * created. Rows must therefore keep each direction's stations together and each station's rows
     * adjacent. The result maps pId to its line bean.
     */
    public Map<Integer, XianLuBean> getFangxiang(String sql){
        this.initConnection();
        FangxiangBean fangxiangBean = new FangxiangBean();
        Map<Integer,XianLuBean> xianluMap = new HashMap<>(16);
        Map<Integer, FangxiangBean> map = new HashMap<>(32);
        List<FangxiangBean> xianluChildren = null;
        try {
            pstm = conn.prepareStatement(sql);
            rs = pstm.executeQuery();
            ZhandianBean bean = new ZhandianBean();
            int lastRailBookId = 0;
            while (rs.next()) {
                int id = rs.getInt("id");
                // Unlike getZhandianByParentId, the phone type is not checked here: every extra
                // row replaces the station's position list.
                if(lastRailBookId == id){
                    String discriptions = rs.getString("discriptions");
                    String phones = rs.getString("phones");
                    List<PhoneBean> phoneList = getPhoneList(phones, discriptions);
                    if(null != phoneList){
                        bean.setPositionPhoneList(phoneList);
                    }
                }else {
                    Integer pId = rs.getInt("pId");
                    XianLuBean xianLuBean = xianluMap.get(pId);
                    if (null == xianluMap.get(pId)) {
                        xianLuBean = new XianLuBean();
                        xianLuBean.setId(pId);
                        xianluChildren = xianLuBean.getChildren();
                        String name = RailWayBook.getNameByCode(pId);
                        xianLuBean.setName(name);
                        xianluMap.put(pId, xianLuBean);
                    }else{
                        xianluChildren = xianLuBean.getChildren();
                    }
                    int fangxiangId = rs.getInt("parent_id");
                    // fangxiangBean is reassigned only when a direction id not seen before
                    // appears, and the stations that follow attach to it.
                    if (null == map.get(fangxiangId)) {
                        fangxiangBean = new FangxiangBean();
                        String fangxiangName = rs.getString("fangxiangName");
                        fangxiangBean.setName(fangxiangName);
                        fangxiangBean.setId(fangxiangId);
                        fangxiangBean.setParentId(pId);
                        map.put(fangxiangId, fangxiangBean);
                        xianluChildren.add(fangxiangBean);
                    }
                    bean = new ZhandianBean();
                    bean.setId(id);
                    lastRailBookId =  id;
                    fangxiangBean.getChildren().add(bean);
                    bean.setName(rs.getString("name"));
                    bean.setLevel(rs.getInt("level"));
                    bean.setType(rs.getInt("is_leaf"));
                    bean.setStationLocation(rs.getString("station_desctiption"));
                    String phones = "";
                    phones = rs.getString("phones");
                    // Without phones neither phone list is set on the bean.
                    if (StringUtils.isNotBlank(phones)) {
                        int type = rs.getInt("type");
                        String discriptions = rs.getString("discriptions");
                        List<PhoneBean> phoneList = getPhoneList(phones, discriptions);
                        if (null != phoneList) {
                            if (type == 1) {
                                bean.setStationPhoneList(phoneList);
                            } else {
                                bean.setPositionPhoneList(phoneList);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.releaseConnectn();
        }
        return xianluMap;
    }
    /**
     * Returns a JSON object holding the id plus, for each row, a stationPhoneList (type 1) or
     * positionPhoneList (any other type) split from the row's phones and discriptions. The SQL
     * needs one ? for the id and those three columns, and a later row of the same type replaces
     * the earlier list.
     */
    public JSONObject getPhoneListById(String sql,int id){
        this.initConnection();
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
            pstm = conn.prepareStatement(sql);
            pstm.setInt(1,id);
            rs = pstm.executeQuery();
            while (rs.next()) {
                int type = rs.getInt("type");
                String phones = rs.getString("phones");
                String discriptions = rs.getString("discriptions");
                List<PhoneBean> phoneList = getPhoneList(phones, discriptions);
                // An empty split result becomes one bean carrying a fixed placeholder phone text,
                // so the caller always sees at least one entry for that type.
                if(null == phoneList || phoneList.size() ==0){
                    PhoneBean bean = new PhoneBean();
                    bean.setPhone("\u6682\u65e0");
                    phoneList.add(bean);
                }
                if(type == 1){
                    json.put("stationPhoneList",phoneList);
                }else{
                    json.put("positionPhoneList",phoneList);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            this.releaseConnectn();
        }
        return json;
    }
    /**
     * Replaces all phone rows of one directory entry in a single transaction: delete them by
     * rail_book_id, point every given bean at id, then insert through insertPhoneList, which
     * commits, or commit the delete alone when both lists are empty. Both lists must be non-null.
     */
    public ResultCode updatePhoneList(int id,List<PhoneBean> stationPhoneList,List<PhoneBean> positionPhoneList){
        this.initConnection();
        String sql = "delete from rail_phone where rail_book_id = ? ";
        try {
            conn.setAutoCommit(false);
            pstm = conn.prepareStatement(sql);
            pstm.setInt(1,id);
            pstm.executeUpdate();
            // 电话归属于所编辑的站点
            for (PhoneBean phoneBean : stationPhoneList) {
                phoneBean.setRailBookId(id);
            }
            for (PhoneBean phoneBean : positionPhoneList) {
                phoneBean.setRailBookId(id);
            }
            if(stationPhoneList.size()> 0 || positionPhoneList.size() > 0) {
                ResultCode resultCode = insertPhoneList(stationPhoneList, positionPhoneList);
                // insertPhoneList commits only on success, so this rollback also restores the
                // deleted rows.
                if (resultCode != ResultCode.SUCCESS) {
                    rollbackQuietly();
                    return ResultCode.UPDATEFAIL;
                }
            } else {
                conn.commit();
            }
            return ResultCode.SUCCESS;
        } catch (SQLException e) {
            log.error("updatePhoneList：{}","更新电话列表失败。");
            e.printStackTrace();
            rollbackQuietly();
        }finally {
            this.releaseConnectn();
        }
        return ResultCode.UPDATEFAIL;
    }
    /**
     * Builds a path text "group>parent>station" for an id: one lookup gives the entry's name and
     * parent id, a second gives the parent's name, and the group name comes from the first digit
     * of the id mapped to code 100, 200, 300 or 400. Example: id 2051 with parent 20 named R gives
     * getNameByCode(200) + ">R>" + the entry's name.
     */
    public String getZhanPath(int id){
        this.initConnection();
        StringBuffer path = new StringBuffer();
        String sql = " SELECT parent_id as parentId,NAME FROM `rail_directory` WHERE id = ?";
        try {
            pstm = conn.prepareStatement(sql);
            pstm.setInt(1,id);
            String name = "";
            String zhanName = "";
            String luxianName = "";
            int parentId = 0;
            rs = pstm.executeQuery();
            while (rs.next()) {
                parentId = rs.getInt("parentId");
                zhanName = rs.getString("name");
            }
            // A parent id of 0, from a root entry or from no matching row, skips the parent and
            // group lookups, leaving e.g. ">>" followed by the entry's name.
            if(parentId != 0){
                 pstm = conn.prepareStatement(sql);
                 pstm.setInt(1,parentId);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    luxianName = rs.getString("name");
                }
                String idStr = id+"";
                // Ids whose first digit is not 1 to 4 leave the group part empty.
                if(idStr.startsWith("1")){
                    name = RailWayBook.getNameByCode(100);
                }else if(idStr.startsWith("2")){
                    name = RailWayBook.getNameByCode(200);
                }else if(idStr.startsWith("3")){
                    name = RailWayBook.getNameByCode(300);
                }else if(idStr.startsWith("4")){
                    name = RailWayBook.getNameByCode(400);
                }
            }
            path.append(name).append(">").append(luxianName).append(">").append(zhanName);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            this.releaseConnectn();
        }
        return path.toString();
    }
}
