/*
 * Shared fixture for the data-collection controller tests, in a shared database rather than a
 * rolled-back transaction. Before each test it builds MockMvc on the web context, deletes any rows
 * whose collection ids start with JUNIT-, and inserts the three general records with their
 * persons, vehicle, case and picture through one JDBCSession. After each test it deletes them
 * again. The query helpers build GET requests carrying personIds, startTime and a fixed endTime,
 * which subclasses send through mvc.
 */
package pams.function.xatl.datacollection;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import pams.function.xatl.datacollection.service.JDBCSessionService;
import pams.function.xatl.util.JDBCSession;

/**
 * 测试用：第二库（MariaDB xatl）中李四（P002）2001 年 2 月 3、4 日的三次采集（编号以 JUNIT- 开头），每个测试前先删后插，测试后删去。
 * 2 月 3 日治安：人员赵甲、钱乙与车辆陕A00001，附图片 a.jpg；2 月 4 日违法：事件（治安、严重）；2 月 4 日其他：人员孙丙
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class DataCollectionTestBase {

    /**
     * Child tables keyed by collect_id; clean() empties these before the parent t_collect_general
     * rows.
     */
    private static final String[] TABLES = { "t_collect_associated_person", "t_collect_associated_vehicle", "t_collect_associated_case",
            "t_collect_attachment" };

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private JDBCSessionService jdbcSessionService;

    protected MockMvc mvc;

    @Before
    public void insert() {
        // Built per test so every test gets a fresh MockMvc over the same application context.
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
        // Runs the cleanup first, so rows left by an earlier run that never reached @After are
        // gone before the same fixed ids are inserted again.
        clean();
        JDBCSession db = jdbcSessionService.getJDBCSession();
        // The three trailing flags are person, vehicle and case; JUNIT-A has persons and a
        // vehicle, JUNIT-B only a case, JUNIT-C only a person.
        String general = "insert into t_collect_general (id, create_time, collect_reason, collecter_id, type_person, type_vehicle, type_case) values (?, ?, ?, 'P002', ?, ?, ?)";
        db.executeUpdate(general, Arrays.<Object>asList("JUNIT-A", "2001-02-03 10:00:00", "collect_reason_security", "1", "1", "0"));
        db.executeUpdate(general, Arrays.<Object>asList("JUNIT-B", "2001-02-04 11:00:00", "collect_reason_illegal", "0", "0", "1"));
        db.executeUpdate(general, Arrays.<Object>asList("JUNIT-C", "2001-02-04 12:00:00", "collect_reason_other", "1", "0", "0"));
        String person = "insert into t_collect_associated_person (id, collect_id, name, sex, identity, origin_province, origin_street) values (?, ?, ?, ?, ?, '陕西省', ?)";
        db.executeUpdate(person, Arrays.<Object>asList("JUNIT-A1", "JUNIT-A", "赵甲", "1", "610100200101010011", "北大街 1 号"));
        db.executeUpdate(person, Arrays.<Object>asList("JUNIT-A2", "JUNIT-A", "钱乙", "2", "610100200101010022", "南大街 2 号"));
        db.executeUpdate(person, Arrays.<Object>asList("JUNIT-C1", "JUNIT-C", "孙丙", "1", "610100200101010033", "西大街 3 号"));
        db.executeUpdate("insert into t_collect_associated_vehicle (id, collect_id, card_type, card_number, vehicle_brand, vehicle_state) values (?, ?, ?, ?, ?, ?)",
                Arrays.<Object>asList("JUNIT-A3", "JUNIT-A", "02", "陕A00001", "丰田", "A"));
        // case_time is bound as a long, unlike create_time, which is bound as a date-time string.
        db.executeUpdate("insert into t_collect_associated_case (id, collect_id, type, degree, street, description, case_time) values (?, ?, ?, ?, ?, ?, ?)",
                Arrays.<Object>asList("JUNIT-B1", "JUNIT-B", "za", "yz", "西安站", "旅客财物被盗", 981262800000L));
        // The attachment row has no id column and is tied to JUNIT-A only through collect_id.
        db.executeUpdate("insert into t_collect_attachment (collect_id, attach_type, field1) values (?, ?, ?)",
                Arrays.<Object>asList("JUNIT-A", "collect_attach_type_picture", "a.jpg"));
    }

    @After
    public void clean() {
        JDBCSession db = jdbcSessionService.getJDBCSession();
        for (String table : TABLES) {
            // The LIKE pattern JUNIT-% matches every fixture id, so the fixture's rows go and
            // other rows stay.
            db.executeUpdate("delete from " + table + " where collect_id like ?", Arrays.<Object>asList("JUNIT-%"));
        }
        // Parent rows are deleted last, after all their child rows.
        db.executeUpdate("delete from t_collect_general where id like ?", Arrays.<Object>asList("JUNIT-%"));
    }

    /** 李四在 2 月 3、4 日的采集 */
    protected static MockHttpServletRequestBuilder query(String path) {
        // The default range covers both fixture days, so all three collections are returned.
        return query(path, "P002", "2001-02-03");
    }

    /**
     * The end is fixed at the second day, so a later startTime narrows the range only from the
     * front.
     */
    protected static MockHttpServletRequestBuilder query(String path, String personIds, String startTime) {
        return get(path).param("personIds", personIds).param("startTime", startTime).param("endTime", "2001-02-04");
    }
}
