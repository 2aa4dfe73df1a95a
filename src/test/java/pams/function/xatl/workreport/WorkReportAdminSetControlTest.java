/*
 * Drives the work-report administrator pages through MockMvc with one shared MockHttpSession, so
 * the login made in signIn carries into every later request. signIn inserts three people (WRT1 in
 * D110, WRT2 and WRT3 in D120), logs in as wrt1 through /stubs/login.do and opens the index with
 * menu id WORKREPORT_ADMINSET, expecting the adminset view. The tests then post saves and deletes
 * through ok, which requires rtnCode 0 in the JSON reply. They check the outcome through the list
 * endpoint's JSON or directly in t_bussiness_admin_rel through rel. The inserted rows are rolled
 * back with each test's transaction.
 */
package pams.function.xatl.workreport;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

import com.ralvalor.pams.common.basedao.BaseDao;

/**
 * 写实管理员的管理页面：以 wrt1 登录，经菜单进入后设置管理员及其管辖人员
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
@Transactional
public class WorkReportAdminSetControlTest {

    /**
     * Every request path is built by appending to this prefix, so it must end with a slash.
     */
    private static final String BASE = "/workReportAdminSet/adminset/";

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private BaseDao baseDao;

    private MockMvc mvc;

    /**
     * JUnit creates a new test instance for each test method, so each test gets a fresh session
     * and no login carries over between tests.
     */
    private final MockHttpSession session = new MockHttpSession();

    @Before
    public void signIn() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
        // person stores the lowercased id as the login code, which is why the login below uses
        // wrt1.
        WorkReportRpcTest.person(baseDao, "WRT1", "设置人", "D110");
        WorkReportRpcTest.person(baseDao, "WRT2", "管理员", "D120");
        WorkReportRpcTest.person(baseDao, "WRT3", "组员", "D120");
        // The login reply is not checked; only the index request that follows asserts anything.
        mvc.perform(get("/stubs/login.do").param("code", "wrt1").session(session));
        mvc.perform(get(BASE + "index.do").param("menuId", "WORKREPORT_ADMINSET").session(session))
                .andExpect(view().name("workreport/adminset/index"));
    }

    /**
     * params holds name/value pairs and callers must pass exactly two or four strings: with two, a
     * dummy x parameter with an empty value fills the second param call
     * (ok("deletWorkReportAdminSet.do", "adminId", "WRT3") posts adminId=WRT3&x=); three throws
     * ArrayIndexOutOfBoundsException, and strings after the fourth are ignored.
     */
    private void ok(String path, String... params) throws Exception {
        mvc.perform(post(BASE + path).session(session).param(params[0], params[1]).param(params.length > 2 ? params[2] : "x", params.length > 2 ? params[3] : ""))
                .andExpect(jsonPath("$.rtnCode").value("0"));
    }

    /**
     * Reads the persons linked to an administrator straight from the table, sorted by person_id so
     * that tests can index into the list.
     */
    private List<?> rel(String adminId) {
        return baseDao.getListBySQL("select person_id from t_bussiness_admin_rel where admin_id = ? order by person_id", new Object[] { adminId }, null);
    }

    @Test
    public void chooseAdministrators() throws Exception {
        // Saves WRT2 and WRT3 as administrators in one comma-separated call, so the list must then
        // report a total of 2.
        ok("saveWorkReportAdminSet.do", "adminIds", "WRT2,WRT3");
        // Both administrators have position '01' and department D120, so whichever comes first,
        // these labels depend on those codes mapping to 主任 and 机关 in the test database.
        mvc.perform(get(BASE + "queryAdminList.do").param("page", "1").param("rows", "10").session(session))
                .andExpect(jsonPath("$.total").value(2))
                .andExpect(jsonPath("$.rows[0].position").value("主任"))
                .andExpect(jsonPath("$.rows[0].depName").value("机关"));
        // Among the administrators, only WRT3, named 组员, matches the name filter 组.
        mvc.perform(get(BASE + "queryAdminList.do").param("name", "组").session(session)).andExpect(jsonPath("$.rows[0].id").value("WRT3"));
        // Removing WRT3 must leave only WRT2, so the total drops to 1.
        ok("deletWorkReportAdminSet.do", "adminId", "WRT3");
        mvc.perform(get(BASE + "queryAdminList.do").session(session)).andExpect(jsonPath("$.total").value(1));
        // The setting page forwards to the group member page under /bims instead of rendering a
        // view of its own.
        mvc.perform(get(BASE + "toWorkReportAdminSet.do").session(session))
                .andExpect(forwardedUrl("/bims/GroupManageControler/toGroupMember.do"));
    }

    @Test
    public void choosePersonsAnAdministratorManages() throws Exception {
        ok("saveWorkReportAdminSet.do", "adminIds", "WRT2");
        // The second save for WRT2 must replace this first list rather than add to it: after
        // WRT1,WRT3 and then WRT3 alone, only WRT3 remains.
        ok("saveWorkReportAdminRel.do", "adminId", "WRT2", "personIds", "WRT1,WRT3");
        // A follow row from WRT2 to WRT1 is inserted between the two saves to show that dropping
        // WRT1 from WRT2's people also deletes that follow.
        baseDao.updateBySql("insert into t_business_account_follow (c_id, c_account_id, c_follow_account_id) values ('WRT_F', 'WRT2', 'WRT1')", null);
        ok("saveWorkReportAdminRel.do", "adminId", "WRT2", "personIds", "WRT3");
        assertEquals(1, rel("WRT2").size());
        assertEquals("WRT3", rel("WRT2").get(0));
        assertEquals(0, ((Number) baseDao.getObjectBySQL("select count(*) from t_business_account_follow where c_id = 'WRT_F'", null)).intValue());
        // Like the administrator page, the relation page forwards to the group member page.
        mvc.perform(get(BASE + "toWorkReportAdminRel.do").param("adminId", "WRT2").session(session))
                .andExpect(forwardedUrl("/bims/GroupManageControler/toGroupMember.do"));
    }
}
