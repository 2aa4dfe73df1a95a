/*
 * Tests the static ResolveExcel parsers on three workbook layouts built in memory with HSSF. Each
 * parser fills a list of direction beans and returns ResultCode.SUCCESS. Directions are numbered
 * root plus sheet or header position (400 gives 401, 402), stations are numbered direction times
 * 100 plus position (401 gives 40101), and each phone carries its station id. The sheet,
 * ankangBook and bytes helpers are public or shared so the controller test can upload the same
 * book.
 */
package pams.function.xatl.crewaddressbook.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.Test;

import pams.function.xatl.crewaddressbook.bean.FangxiangBean;
import pams.function.xatl.crewaddressbook.bean.PhoneBean;
import pams.function.xatl.crewaddressbook.bean.ResultCode;
import pams.function.xatl.crewaddressbook.bean.ZhandianBean;

/**
 * 通讯录导入的三种表格式：每表一个方向（高铁、安康）、"次"结尾的合并表头（沿线派出所）、合并首列两行一站（宝鸡）
 */
public class ResolveExcelTest {

    /** 测试用：在工作簿中加一个表，按行写文本单元格（null 不建单元格），merges 为 {首行, 末行, 首列, 末列} */
    public static HSSFSheet sheet(HSSFWorkbook wb, String name, String[][] rows, int[]... merges) {
        // Row r of the array becomes sheet row r; a null entry leaves that cell uncreated, which
        // is how the tests model missing cells.
        HSSFSheet sheet = wb.createSheet(name);
        for (int r = 0; r < rows.length; r++) {
            HSSFRow row = sheet.createRow(r);
            for (int c = 0; c < rows[r].length; c++) {
                if (rows[r][c] != null) {
                    row.createCell(c).setCellValue(rows[r][c]);
                }
            }
        }
        for (int[] m : merges) {
            // Each merge array is passed in CellRangeAddress order: first row, last row, first
            // column, last column.
            sheet.addMergedRegion(new CellRangeAddress(m[0], m[1], m[2], m[3]));
        }
        return sheet;
    }

    /** 安康乘警的通讯录：两个方向，首站的站段类单元格有单位、两个电话与说明 */
    public static byte[] ankangBook() throws IOException {
        // In each sheet, row 0 is the direction title, row 1 the header, and stations start at row
        // 2. The 安康 station cell packs a place name, two numbers and a bracketed note onto two
        // lines.
        HSSFWorkbook wb = new HSSFWorkbook();
        sheet(wb, "安康—达州", new String[][] { { "安康—达州" }, { "序号", "站名", "站段类", "车间类" },
                { "1", "安康", "安康站0915-1111（值班室）\n0915-2222", "车间0915-3333" }, { "2", "达州", "0818-4444", "0818-5555" } });
        sheet(wb, "安康—西安", new String[][] { { "安康—西安" }, { "序号", "站名", "站段类", "车间类" }, { "1", "西安", "029-6666", "029-7777" } });
        return bytes(wb);
    }

    /**
     * Serializes the workbook to .xls bytes so it can be fed back through an input stream or a
     * multipart upload.
     */
    private static byte[] bytes(HSSFWorkbook wb) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        return out.toByteArray();
    }

    /**
     * Renders each phone as stationId:phone followed by its description, space-separated; a null
     * description adds nothing, and a null phone prints "null".
     */
    private static String phones(List<PhoneBean> list) {
        StringBuilder sb = new StringBuilder();
        for (PhoneBean p : list) {
            sb.append(p.getRailBookId()).append(':').append(p.getPhone()).append(p.getDescription() == null ? "" : p.getDescription()).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Renders a station as id, parent id and name, then its station phones and position phones in
     * brackets, so one string comparison checks the whole bean.
     */
    private static String station(ZhandianBean z) {
        return z.getId() + " " + z.getParentId() + " " + z.getName() + " [" + phones(z.getStationPhoneList()) + "] [" + phones(z.getPositionPhoneList()) + "]";
    }

    @Test
    public void oneSheetPerDirection() throws Exception {
        List<FangxiangBean> list = new ArrayList<>();
        // Root 400 yields directions 401 and 402, one per sheet, in sheet order.
        assertEquals(ResultCode.SUCCESS, ResolveExcel.resovelHighSpeedRailwayEmuTrai(new ByteArrayInputStream(ankangBook()), list, 400));
        assertEquals(2, list.size());
        assertEquals("401 400 安康—达州", list.get(0).getId() + " " + list.get(0).getParentId() + " " + list.get(0).getName());
        ZhandianBean first = list.get(0).getChildren().get(0);
        // Text before the first number, 安康站, becomes the station location. The cell splits at the
        // line break into two phones, and the bracketed （值班室） stays attached to the first phone.
        assertEquals("40101 401 安康 [40101:0915-1111（值班室） 40101:0915-2222] [40101:0915-3333]", station(first));
        assertEquals("安康站", first.getStationLocation());
        assertEquals("车间", first.getPositionLocation());
        assertEquals("40102 401 达州 [40102:0818-4444] [40102:0818-5555]", station(list.get(0).getChildren().get(1)));
        assertEquals("40201 402 西安 [40201:029-6666] [40201:029-7777]", station(list.get(1).getChildren().get(0)));
        // 没有站点行的表、缺电话单元格的站点行也照样读入；空电话单元格记为一条空电话，站点仍有电话行
        HSSFWorkbook wb = new HSSFWorkbook();
        sheet(wb, "空表", new String[][] { { "空表" }, { "序号", "站名", "站段类", "车间类" } });
        // An empty sheet still counts as a direction (501), so the next sheet becomes 502 and its
        // station 50201.
        sheet(wb, "汉中", new String[][] { { "汉中" }, { "序号", "站名", "站段类", "车间类" }, { "1", "汉中" } });
        list.clear();
        assertEquals(ResultCode.SUCCESS, ResolveExcel.resovelHighSpeedRailwayEmuTrai(new ByteArrayInputStream(bytes(wb)), list, 500));
        assertEquals(2, list.size());
        // A station row without phone cells still gets one station phone and one position phone,
        // each with a null number, and an empty-string location.
        assertEquals("50201 502 汉中 [50201:null] [50201:null]", station(list.get(1).getChildren().get(0)));
        assertEquals("", list.get(1).getChildren().get(0).getStationLocation());
    }

    @Test
    public void policeStationHeadersEndingInCi() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        // The merges span row 0 and row 2 across the three columns, and rows 3–4 and 6–7 in column
        // 0 for the repeated 站 名 header.
        sheet(wb, "沿线派出所", new String[][] { { "西安—宝鸡 K1次" }, { "咸阳", "029-1", "029-2" },
                { "西安—安康 K2次    西安—汉中 K3次" }, { "站 名", "站内", "所内" }, {}, { "安康", "0915-1", "0915-2" },
                { "站 名", "站内", "所内" }, {}, { "汉中", "0916-1", "0916-2" } },
                new int[] { 0, 0, 0, 2 }, new int[] { 2, 2, 0, 2 }, new int[] { 3, 4, 0, 0 }, new int[] { 6, 7, 0, 0 });
        List<FangxiangBean> list = new ArrayList<>();
        // Row 2 holds two directions ending in 次, split into 202 and 203. The station block after
        // each later 站 名 header goes to the next of those directions, so 安康 falls under 202 and 汉中
        // under 203. Column 1 is the station phone and column 2 the position phone.
        assertEquals(ResultCode.SUCCESS, ResolveExcel.resolvePoliceStations(new ByteArrayInputStream(bytes(wb)), list, 200));
        assertEquals(3, list.size());
        assertEquals("201 西安—宝鸡 K1次", list.get(0).getId() + " " + list.get(0).getName());
        assertEquals("202 西安—安康 K2次", list.get(1).getId() + " " + list.get(1).getName());
        assertEquals("203 西安—汉中 K3次", list.get(2).getId() + " " + list.get(2).getName());
        assertEquals("20101 201 咸阳 [20101:029-1] [20101:029-2]", station(list.get(0).getChildren().get(0)));
        assertEquals("20201 202 安康 [20201:0915-1] [20201:0915-2]", station(list.get(1).getChildren().get(0)));
        assertEquals("20301 203 汉中 [20301:0916-1] [20301:0916-2]", station(list.get(2).getChildren().get(0)));
    }

    @Test
    public void baojiTwoRowsPerStationUnderMergedDirection() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        // The direction is merged down column 0 over all its station rows. Each station takes two
        // rows: the first row's phone becomes the station phone and the second row's, with an
        // empty name, the position phone.
        sheet(wb, "宝鸡", new String[][] { { "宝鸡乘警支队" }, { "方向", "站名", "", "电话" },
                { "宝鸡—天水", "宝鸡", "", "0917-1" }, { "", "", "", "0917-2" }, { "", "虢镇", "", "0917-3" }, { "", "", "", "0917-4" },
                { "宝鸡—汉中", "杨家湾", "", "0917-5" }, { "", "", "", "0917-6" } },
                new int[] { 2, 5, 0, 0 }, new int[] { 6, 7, 0, 0 });
        List<FangxiangBean> list = new ArrayList<>();
        assertEquals(ResultCode.SUCCESS, ResolveExcel.resolveBaojiRidingPolice(new ByteArrayInputStream(bytes(wb)), list, 300));
        assertEquals(2, list.size());
        assertEquals("301 宝鸡—天水", list.get(0).getId() + " " + list.get(0).getName());
        // Two stations under 宝鸡—天水 show that rows in the merged region keep their direction even
        // when column 0 is blank.
        assertEquals(2, list.get(0).getChildren().size());
        assertEquals("30101 301 宝鸡 [30101:0917-1] [30101:0917-2]", station(list.get(0).getChildren().get(0)));
        assertEquals("30102 301 虢镇 [30102:0917-3] [30102:0917-4]", station(list.get(0).getChildren().get(1)));
        assertEquals("30201 302 杨家湾 [30201:0917-5] [30201:0917-6]", station(list.get(1).getChildren().get(0)));
    }
}
