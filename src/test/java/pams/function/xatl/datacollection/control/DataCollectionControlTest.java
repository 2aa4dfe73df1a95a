/*
 * Exercises the data-collection query controller against the base fixture. It covers the JSON
 * lists of persons, vehicles and cases, paging and person and date filtering, the detail view of
 * one collection with its picture, and the Excel export read back with POI. Every expected count
 * follows from the rows the base class inserts before each test.
 */
package pams.function.xatl.datacollection.control;

import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSONObject;
import com.ralvalor.pams.bims.dao.PersonDao;
import com.ralvalor.pams.login.entity.Operator;

import pams.function.xatl.datacollection.DataCollectionTestBase;
import pams.function.xatl.datacollection.bean.DataCollectionPersonDetail;

/**
 * 信息采集查询：第二库（MariaDB xatl）中李四（P002）2001 年 2 月 3、4 日的采集（DataCollectionTestBase）
 */
public class DataCollectionControlTest extends DataCollectionTestBase {

    private static final String BASE = "/dataCollection/dataCollectionControl/";

    /**
     * Used only to load a person for the operator kept in the detail request's session.
     */
    @Autowired
    private PersonDao personDao;

    @Test
    public void listPersonsVehiclesAndCases() throws Exception {
        // Three persons: two under JUNIT-A and one under JUNIT-C. JUNIT-C is the newest record
        // (12:00 on the 4th), so its 孙丙 comes first. The stored codes come back as labels: reason
        // 其他, sex "1" as 男, and the collector P002's name.
        mvc.perform(query(BASE + "queryPersonInfo.do")).andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.rows[0].name").value("孙丙"))
                .andExpect(jsonPath("$.rows[0].collectReason").value("其他"))
                .andExpect(jsonPath("$.rows[0].sex").value("男"))
                .andExpect(jsonPath("$.rows[0].policyName").value("李四"));
        // The stored card type "02" and state "A" are returned as their display labels.
        mvc.perform(query(BASE + "queryVehicleInfo.do")).andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].cardType").value("小型汽车"))
                .andExpect(jsonPath("$.rows[0].vehicleState").value("正常"));
        // The case codes "za" and "yz" come back as 治安 and 严重.
        mvc.perform(query(BASE + "queryCaseInfo.do")).andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].caseType").value("治安"))
                .andExpect(jsonPath("$.rows[0].degree").value("严重"));
    }

    @Test
    public void listsPageInSqlNewestFirst() throws Exception {
        // A page of one holds only the newest person, while total still counts all three matches.
        mvc.perform(query(BASE + "queryPersonInfo.do").param("rows", "1").param("page", "1"))
                .andExpect(jsonPath("$.total").value(3)).andExpect(jsonPath("$.rows[*].name", equalTo(Arrays.asList("孙丙"))));
        // With two rows per page, page 2 holds only the third of the three persons.
        mvc.perform(query(BASE + "queryPersonInfo.do").param("rows", "2").param("page", "2"))
                .andExpect(jsonPath("$.rows.length()").value(1));
        // Starting on the 4th drops JUNIT-A; JUNIT-B has no persons, so only 孙丙 remains.
        mvc.perform(query(BASE + "queryPersonInfo.do", "P002", "2001-02-04"))
                .andExpect(jsonPath("$.total").value(1));
        // The collector filter excludes everything, since every fixture record belongs to P002.
        mvc.perform(query(BASE + "queryPersonInfo.do", "P001", "2001-02-03"))
                .andExpect(jsonPath("$.total").value(0));
    }

    @Test
    public void viewOneCollectionWithAttachments() throws Exception {
        // id selects the collection and id1 the person clicked. The session operator is P001, yet
        // policyName still reports the collector P002, 李四.
        JSONObject data = (JSONObject) mvc.perform(get(BASE + "toPersonDetailInfo.do").param("id", "JUNIT-A").param("id1", "JUNIT-A2")
                .sessionAttr("operator", new Operator(personDao.queryPersonById("P001"))))
                .andExpect(view().name("dataCollection/dataCollection/default/toPersonDetailInfo"))
                .andExpect(model().attribute("mapUrl", "/dataCollection/dataCollection/default/map.html?address=" + URLEncoder.encode("机关", "utf-8")))
                .andReturn().getModelAndView().getModel().get("data");
        assertEquals("李四", data.getString("policyName"));
        List<?> persons = (List<?>) data.get("personDetailList");
        // The clicked person, JUNIT-A2, is listed before JUNIT-A1 regardless of insertion order.
        DataCollectionPersonDetail clicked = (DataCollectionPersonDetail) persons.get(0);
        assertEquals("钱乙", clicked.getName());
        assertEquals("赵甲", ((DataCollectionPersonDetail) persons.get(1)).getName());
        assertEquals(1, ((List<?>) data.get("vehicleDetails")).size());
        // The picture stored against JUNIT-A is exposed through the clicked person's attachment
        // bean.
        assertEquals(Arrays.asList("a.jpg"), clicked.getAttachmentBean().getPictureNameList());
        // The picture URL resolves under the stub file-server path.
        assertTrue(clicked.getAttachmentBean().getPictureList().get(0).endsWith("/stubs/fastdfs/a.jpg"));
    }

    @Test
    public void exportCollectedRecords() throws Exception {
        // Export takes ids, startDate and endDate instead of the names that query() sends.
        byte[] xls = mvc.perform(get(BASE + "exportInfo.do").param("ids", "P002").param("startDate", "2001-02-03").param("endDate", "2001-02-04"))
                .andReturn().getResponse().getContentAsByteArray();
        HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(xls));
        assertEquals("人员信息(2001.02.03-2001.02.04)", wb.getSheetAt(0).getSheetName());
        // getLastRowNum is zero-based and data starts at row 2, so rows 0 and 1 are headings and
        // rows 2 to 4 are the three persons, newest first.
        assertEquals(4, wb.getSheetAt(0).getLastRowNum());
        assertEquals("孙丙", wb.getSheetAt(0).getRow(2).getCell(2).getStringCellValue());
        // The next two sheets each end at row 2: one data row under the same two headings,
        // matching the single vehicle and the single case.
        assertEquals(2, wb.getSheetAt(1).getLastRowNum());
        assertEquals(2, wb.getSheetAt(2).getLastRowNum());
    }
}
