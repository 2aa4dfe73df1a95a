/*
 * Drives the crew address book controller through MockMvc over the full web context. The class is
 * not transactional, so the workbook from ResolveExcelTest.ankangBook is uploaded before every
 * test and its rows are deleted afterwards through the JDBC session. Each test then reads the
 * imported directions and stations back as tree JSON, paged station lists, or detail models, and
 * edits phones through updatePhoneList. The imported data sits under root id 400: directions 401
 * and 402, with stations numbered from the direction id times 100.
 */
package pams.function.xatl.crewaddressbook.control;

import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.alibaba.fastjson.JSONObject;

import pams.function.xatl.crewaddressbook.util.ResolveExcelTest;
import pams.function.xatl.datacollection.service.JDBCSessionService;

/**
 * 乘务通讯录：在第二库（MariaDB xatl）上导入安康乘警的通讯录（400），再浏览、查询、查看与编辑；测试后删去该通讯录的行
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class CrewAddressBookControlTest {

    private static final String BASE = "/crewAddressBook/crewAddressBookControl/";

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private JDBCSessionService jdbcSessionService;

    private MockMvc mvc;

    @Before
    public void importBook() throws Exception {
        // Rebuilt before each test from the application context, so every test gets a fresh
        // MockMvc.
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
        MockMultipartFile file = new MockMultipartFile("file", "安康乘警沿途车站及隶属指挥中心联系方式.xls", "application/vnd.ms-excel",
                ResolveExcelTest.ankangBook());
        // The upload passes no root id; later assertions expect the rows to land under root 400.
        mvc.perform(multipart(BASE + "uploadExcle.do").file(file)).andExpect(jsonPath("$.code").value(200));
    }

    @After
    public void deleteBook() {
        // The ranges cover every id the import can assign under root 400: directions 401–499 and
        // stations 40100–49999. Phones are removed first because they point at station rows.
        jdbcSessionService.getJDBCSession().executeUpdate("delete from rail_phone where rail_book_id between 40100 and 49999", null);
        jdbcSessionService.getJDBCSession().executeUpdate("delete from rail_directory where id between 401 and 499 or id between 40100 and 49999", null);
    }

    @Test
    public void importedBookShowsInTree() throws Exception {
        // Top-level roots come back in this fixed order rather than by id. The children of 400
        // follow sheet order.
        mvc.perform(get(BASE + "getTree.do")).andExpect(jsonPath("$.tree[*].id", equalTo(Arrays.asList(100, 300, 200, 400))));
        mvc.perform(get(BASE + "getTree.do").param("id", "400")).andExpect(jsonPath("$.tree[*].text", equalTo(Arrays.asList("安康—达州", "安康—西安"))));
        // getAllTree nests root, direction and station, so the first direction of 400 lists its
        // stations 安康 and 达州.
        mvc.perform(get(BASE + "getAllTree.do")).andExpect(jsonPath("$.tree[?(@.id == 400)].children[0].children[*].name", equalTo(Arrays.asList("安康", "达州"))));
    }

    @Test
    public void searchStationsWithPhones() throws Exception {
        // With three stations under root 400 and two rows per page, page 2 holds only the third
        // station, 西安, while total still reports 3.
        mvc.perform(get(BASE + "getZhandianList.do").param("rootId", "400").param("rows", "2").param("page", "2"))
                .andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.rows[*].name", equalTo(Arrays.asList("西安"))));
        mvc.perform(get(BASE + "getZhandianList.do").param("rootId", "400").param("name", "达州"))
                .andExpect(jsonPath("$.rows[0].id").value(40102))
                .andExpect(jsonPath("$.rows[0].stationPhoneList[0].phone").value("0818-4444"))
                .andExpect(jsonPath("$.rows[0].positionPhoneList[0].phone").value("0818-5555"));
    }

    @Test
    public void stationPhoneCard() throws Exception {
        // Type 1 selects the read-only view. The path joins root, direction and station names with
        // '>'.
        JSONObject data = (JSONObject) mvc.perform(get(BASE + "toDetail.do").param("id", "40101").param("type", "1"))
                .andExpect(view().name("crewAddressBook/default/highdetail"))
                .andExpect(model().attribute("path", "安康乘警支队>安康—达州>安康"))
                .andReturn().getModelAndView().getModel().get("data");
        // The station cell's two numbers become two station phones, and the 车间 prefix is stripped
        // from the position phone.
        assertEquals(2, data.getJSONArray("stationPhoneList").size());
        assertEquals("0915-3333", data.getJSONArray("positionPhoneList").getJSONObject(0).getString("phone"));
    }

    @Test
    public void editedPhonesStayOnTheStation() throws Exception {
        // Type 2 selects the editable view, with the same data shape.
        Object read = mvc.perform(get(BASE + "toDetail.do").param("id", "40102").param("type", "2"))
                .andExpect(view().name("crewAddressBook/default/editHighdetail"))
                .andReturn().getModelAndView().getModel().get("data");
        // 页面把读到的电话改过后按原样发回
        JSONObject data = JSONObject.parseObject(JSONObject.toJSONString(read));
        data.getJSONArray("stationPhoneList").getJSONObject(0).put("phone", "0818-9999");
        mvc.perform(post(BASE + "updatePhoneList.do").contentType(MediaType.APPLICATION_JSON).content(data.toJSONString()))
                .andExpect(jsonPath("$.data").value(200));
        // Listing by direction id 401: the changed station phone replaces the old one, and the
        // position phones, sent back unchanged, stay as they were.
        mvc.perform(get(BASE + "getZhandianList.do").param("id", "401"))
                .andExpect(jsonPath("$.rows[?(@.id == 40102)].stationPhoneList[*].phone", equalTo(Arrays.asList("0818-9999"))))
                .andExpect(jsonPath("$.rows[?(@.id == 40102)].positionPhoneList[*].phone", equalTo(Arrays.asList("0818-5555"))));
        // 几个电话都没有说明时一个也不丢
        mvc.perform(post(BASE + "updatePhoneList.do").contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":40102,\"stationPhoneList\":[{\"phone\":\"0818-1111\"},{\"phone\":\"0818-2222\"}],\"positionPhoneList\":[]}"))
                .andExpect(jsonPath("$.data").value(200));
        // Both phones without descriptions are kept, so phones are not merged on an empty
        // description.
        mvc.perform(get(BASE + "getZhandianList.do").param("id", "401"))
                .andExpect(jsonPath("$.rows[?(@.id == 40102)].stationPhoneList[*].phone", equalTo(Arrays.asList("0818-1111", "0818-2222"))));
    }
}
