/*
 * Registers phone IMEIs through /pnImeiController/save.do and then reads t_pn_imei directly with
 * SQL through BaseDao to check the rows. The tests rely on existing rows for IMEIs 860000000000001
 * and 860000000000002 and use 860000000000003 as a fresh one. The class is @Transactional, so each
 * test's rows are rolled back.
 */
package pams.function.xatl.ruyihu.control;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

import com.ralvalor.pams.common.basedao.BaseDao;

/**
 * 手机 IMEI 登记（种子：zhangsan 860000000000001，lisi 860000000000002）
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
@Transactional
public class PnImeiControllerTest {

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private BaseDao baseDao;

    private MockMvc mvc;

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    /**
     * Asserts the controller's rtnCode: 1 for saved, 0 for refused.
     */
    private void save(String code, String imei, int rtnCode) throws Exception {
        mvc.perform(post("/pnImeiController/save.do").param("code", code).param("imei", imei))
                .andExpect(jsonPath("$.rtnCode").value(rtnCode));
    }

    /**
     * Returns the codes bound to one IMEI, ordered by code, so the lists compare in a fixed order;
     * no match gives an empty list.
     */
    private Object codesOf(String imei) {
        return baseDao.getListBySQL("select code from t_pn_imei where imei = ? order by code", new Object[] { imei }, null);
    }

    @Test
    public void saveRegistersImei() throws Exception {
        // A new IMEI for a person is stored as a single row.
        save("wangwu", "860000000000003", 1);
        assertEquals(Arrays.asList("wangwu"), codesOf("860000000000003"));
    }

    @Test
    public void blankCodeOrImeiIsRefused() throws Exception {
        // A code of only spaces is refused just like an empty IMEI, so blank values are trimmed
        // before the check and nothing is written.
        save(" ", "860000000000003", 0);
        save("wangwu", "", 0);
        assertEquals(Arrays.asList(), codesOf("860000000000003"));
    }

    @Test
    public void imeiMovesToNewPersonAndPersonKeepsOneImei() throws Exception {
        // Giving a person's code an IMEI already held by another person moves that IMEI to the new
        // person, and the person's previous IMEI row disappears, so each IMEI has one code and
        // each code one IMEI.
        save("lisi", "860000000000001", 1);
        assertEquals(Arrays.asList("lisi"), codesOf("860000000000001"));
        assertEquals(Arrays.asList(), codesOf("860000000000002"));
    }
}
