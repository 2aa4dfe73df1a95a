/*
 * Checks the statistics controller's counts against the base fixture. It covers the daily summary
 * split by reason and category, the per-category summaries for persons, vehicles and cases, and
 * the exported workbook. Counts are of associated items, not of collection records, as the worked
 * totals below show.
 */
package pams.function.xatl.datacollection.control;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.io.ByteArrayInputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import pams.function.xatl.datacollection.DataCollectionTestBase;

/**
 * 采集数据统计：按日、按采集原因与各类别计数（DataCollectionTestBase 的 2001 年 2 月 3、4 日）
 */
public class DataStatisticsControlTest extends DataCollectionTestBase {

    private static final String BASE = "/dataCollection/dataStatisticsControl/";

    @Test
    public void dailySummaryPerReasonAndDay() throws Exception {
        // Two days, newest first. On the 4th, JUNIT-B gives one case and one illegal item and
        // JUNIT-C one person and one other item, so total is 1 + 1 = 2. On the 3rd, JUNIT-A gives
        // two persons and one vehicle, so security and total are 2 + 1 = 3.
        mvc.perform(query(BASE + "dataSummary.do")).andExpect(jsonPath("$.total").value(2))
                .andExpect(jsonPath("$.rows[0].createTime").value("2001-02-04"))
                .andExpect(jsonPath("$.rows[0].personInfoNum").value(1))
                .andExpect(jsonPath("$.rows[0].caseInfoNum").value(1))
                .andExpect(jsonPath("$.rows[0].illegalInfoNum").value(1))
                .andExpect(jsonPath("$.rows[0].otherInfoNum").value(1))
                .andExpect(jsonPath("$.rows[0].totalInfoNum").value(2))
                .andExpect(jsonPath("$.rows[1].createTime").value("2001-02-03"))
                .andExpect(jsonPath("$.rows[1].personInfoNum").value(2))
                .andExpect(jsonPath("$.rows[1].vehicleInfoNum").value(1))
                .andExpect(jsonPath("$.rows[1].securityInfoNum").value(3))
                .andExpect(jsonPath("$.rows[1].totalInfoNum").value(3));
    }

    @Test
    public void statisticsPerType() throws Exception {
        // Persons exist on both days: one 其他 person on the 4th and the two 治安 persons on the 3rd.
        mvc.perform(query(BASE + "personSummary.do")).andExpect(jsonPath("$.total").value(2))
                .andExpect(jsonPath("$.rows[0].otherInfoNum").value(1))
                .andExpect(jsonPath("$.rows[1].securityInfoNum").value(2))
                .andExpect(jsonPath("$.rows[1].totalInfoNum").value(2));
        // Only the 3rd has a vehicle; card type "02" is counted as smallCar under security.
        mvc.perform(query(BASE + "vehicleSummary.do")).andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].smallCar").value(1))
                .andExpect(jsonPath("$.rows[0].securityInfoNum").value(1));
        // Only the 4th has a case, counted once each by reason (illegal), type (za as security)
        // and degree (yz as serious).
        mvc.perform(query(BASE + "caseSummary.do")).andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].illegalReasonNum").value(1))
                .andExpect(jsonPath("$.rows[0].securityTypeNum").value(1))
                .andExpect(jsonPath("$.rows[0].seriousSeverityNum").value(1));
    }

    @Test
    public void exportStatisticsWorkbook() throws Exception {
        // Uses the same ids/startDate/endDate parameter names as the collection export.
        byte[] xls = mvc.perform(get(BASE + "exportAllInfo.do").param("ids", "P002").param("startDate", "2001-02-03").param("endDate", "2001-02-04"))
                .andReturn().getResponse().getContentAsByteArray();
        HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(xls));
        // The workbook has four sheets; sheet 0 is the daily summary and sheet 2 the vehicle
        // summary, each named with the dotted date range.
        assertEquals(4, wb.getNumberOfSheets());
        assertEquals("数据采集统计(2001.02.03-2001.02.04)", wb.getSheetAt(0).getSheetName());
        assertEquals(4, wb.getSheetAt(0).getLastRowNum());
        assertEquals("车辆采集统计(2001.02.03-2001.02.04)", wb.getSheetAt(2).getSheetName());
    }
}
