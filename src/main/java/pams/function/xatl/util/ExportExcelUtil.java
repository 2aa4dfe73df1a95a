/*
 * Builds sheets in an old-format .xls workbook with Apache POI HSSF. The style factories each add
 * a new CellStyle to the workbook they are given. createExcel and createCombineExcel each add one
 * sheet with the same layout: a merged title row 0, then header rows, then one row per Object[] in
 * the data list. createExcel uses a single header row from a String array. createCombineExcel
 * builds a two-level header from ExcelFirstRowBean merge ranges plus a row of labels. getFileName
 * separately re-encodes a download file name.
 */
package pams.function.xatl.util;

import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.RegionUtil;

import pams.function.xatl.datacollection.bean.ExcelFirstRowBean;

/**
 * Every helper is static except createNormalCellStyle2, which needs an instance but returns the
 * same style as the static createNormalCellStyle.
 */
public class ExportExcelUtil {

    /**
     * title
     *
     * @param wb
     * @return
     */
    public static CellStyle createTitleCellStyle(HSSFWorkbook wb) {
        //创建单元格格式
        CellStyle titleCellStyle = wb.createCellStyle();
        //设置跨行样式
        titleCellStyle.setAlignment(CellStyle.ALIGN_CENTER);
        // Title look: centred both ways, a double black bottom border, thin black borders on the
        // other sides, and a solid 25% grey fill. Each call adds a new style to the workbook, so
        // callers create it once per sheet rather than once per cell.
        titleCellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        titleCellStyle.setBorderBottom(CellStyle.BORDER_DOUBLE);
        titleCellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        titleCellStyle.setBorderLeft(CellStyle.BORDER_THIN);
        titleCellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        titleCellStyle.setBorderRight(CellStyle.BORDER_THIN);
        titleCellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
        titleCellStyle.setBorderTop(CellStyle.BORDER_THIN);
        titleCellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());
        titleCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        titleCellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

        // A new font is also created on every call; only its size, 20 points, is changed from the
        // workbook default.
        HSSFFont font = wb.createFont();//设置字体
        font.setFontHeightInPoints((short) 20);//设置字体大小
        titleCellStyle.setFont(font);

        return titleCellStyle;
    }

    /**
     * head
     *
     * @param wb
     * @return
     */
    public static CellStyle createHeadCellStyle(HSSFWorkbook wb) {
        //创建单元格格式
        CellStyle headCellStyle = wb.createCellStyle();
        //设置表头样式
        headCellStyle.setAlignment(CellStyle.ALIGN_CENTER);
        // Same as the title style except for a medium bottom border and the workbook's default
        // font, which keeps header text at normal size.
        headCellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        headCellStyle.setBorderBottom(CellStyle.BORDER_MEDIUM);
        headCellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        headCellStyle.setBorderLeft(CellStyle.BORDER_THIN);
        headCellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        headCellStyle.setBorderRight(CellStyle.BORDER_THIN);
        headCellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
        headCellStyle.setBorderTop(CellStyle.BORDER_THIN);
        headCellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());
        headCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        headCellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);


        return headCellStyle;

    }

    /**
     * content/Default
     *
     * @param wb
     * @return
     */
    public static CellStyle createNormalCellStyle(HSSFWorkbook wb) {
        //创建单元格格式
        return getNewNormalCellStyle(wb);
    }

    /**
     * content/Normal
     *
     * @param wb
     * @return
     */
    public static CellStyle getNewNormalCellStyle(HSSFWorkbook wb) {
        //创建单元格格式
        CellStyle normalCellStyle = wb.createCellStyle();
        //设置数据行样式
        normalCellStyle.setAlignment(CellStyle.ALIGN_CENTER);
        // Data-cell look: thin black borders on all four sides, centred text and no fill, so data
        // rows stand apart from the grey header rows.
        normalCellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        normalCellStyle.setBorderBottom(CellStyle.BORDER_THIN);
        normalCellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        normalCellStyle.setBorderLeft(CellStyle.BORDER_THIN);
        normalCellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());

        normalCellStyle.setBorderRight(CellStyle.BORDER_THIN);
        normalCellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
        normalCellStyle.setBorderTop(CellStyle.BORDER_THIN);
        normalCellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());
        // Wrapping makes long values grow the row height within the fixed column width instead of
        // spilling into the next cell.
        normalCellStyle.setWrapText(true);//设置单元格自动换行

        return normalCellStyle;
    }

    /**
     * content/Normal
     *
     * @param wb
     * @return
     */
    public CellStyle createNormalCellStyle2(HSSFWorkbook wb) {
        //创建单元格格式
        return getNewNormalCellStyle(wb);
    }

    /**
     * 设置表格--{表头}
     *
     * @param headCellStyle
     * @param aryTitle
     * @param columnIndex
     * @param row
     */
    public static void setCell(CellStyle headCellStyle, String[] aryTitle, int columnIndex, HSSFRow row) {
        // Writes the titles into consecutive cells starting at columnIndex; for example,
        // columnIndex 2 with three titles fills columns 2, 3 and 4. columnIndex is a local copy,
        // so the caller's variable is unchanged.
        for (String anAryTitle : aryTitle) {
            HSSFCell cell = row.createCell(columnIndex);
            columnIndex++;
            cell.setCellValue(anAryTitle);
            cell.setCellStyle(headCellStyle);
        }
    }


    /**
     * 填充表格--{}
     *
     * @param wb        --{工作簿}
     * @param sheetName --{工作表表名}
     * @param aryTitle  --{标题}
     * @param dataList  --{数据}
     */
    public static void createExcel(HSSFWorkbook wb,
                                   String sheetName,
                                   String[] aryTitle,
                                   List dataList) {

        //创建工作表
        HSSFSheet sheet = wb.createSheet(sheetName);

        //创建单元格格式
        CellStyle titleCellStyle = createTitleCellStyle(wb);
        // The three styles are created once here and shared by every cell of the sheet.
        CellStyle headCellStyle = createHeadCellStyle(wb);
        CellStyle normalCellStyle = createNormalCellStyle(wb);

        //冻结窗格===冻结前两行
        sheet.createFreezePane(0, 2);

        // rowIndex always points at the next row to create: row 0 holds the title, row 1 the
        // headers and data starts at row 2. The freeze pane above keeps rows 0 and 1 visible while
        // scrolling.
        int rowIndex = 0;
        int cellIndex = 0;
        //创建行
        HSSFRow row = sheet.createRow(rowIndex);
        rowIndex++;
        //标题跨行设置
        CellRangeAddress cra = new CellRangeAddress(0, 0, 0, aryTitle.length - 1);
        // Row 0 is merged across one column per title, so the title spans exactly the header
        // width.
        sheet.addMergedRegion(cra);
        //填充标题
        row.setHeightInPoints(31);
        // The title text is the sheet name; it goes in cell 0 only, and the merge displays it
        // across the whole range.
        HSSFCell cell = row.createCell(cellIndex);
        cell.setCellValue(sheetName);
        cell.setCellStyle(titleCellStyle);
        //填充表头
        row = sheet.createRow(rowIndex);
        rowIndex++;
        // cellIndex is still 0 here, so the headers start in column A under the merged title.
        setCell(headCellStyle, aryTitle, cellIndex, row);

        //填充内容
        assert dataList != null;
        // The assert only runs with assertions enabled; otherwise a null list fails on size().
        // Each element must be an Object[] with at least aryTitle.length entries: extra entries
        // are ignored, and fewer cause an ArrayIndexOutOfBoundsException.
        for (int i = 0; i < dataList.size(); i++) {
            //获得数据源
            Object[] object = (Object[]) dataList.get(i);
            //创建行
            row = sheet.createRow(rowIndex);
            cellIndex = 0;
            rowIndex++;
            //遍历设置
            for (int j = 0; j < aryTitle.length; j++) {
                cell = row.createCell(cellIndex);
                //防止null值
                String value = null == object[j] ? "" : object[j].toString();
                cell.setCellValue(value);
                cell.setCellStyle(normalCellStyle);
                cellIndex++;
                //设置列宽
                int valueTitle = aryTitle[j].getBytes().length;
                if (aryTitle[j] != null && (aryTitle[j].contains("地址") || aryTitle[j].contains("地点"))) {
                    sheet.setColumnWidth(j, (valueTitle + 7) * 2 * 256);
                } else {
                    sheet.setColumnWidth(j, (valueTitle + 1) * 2 * 256);
                }
            }
        }
    }

    /**
     * 解决中文乱码问题
     *
     * @param fileName
     * @param sj
     * @return
     */
    public static String getFileName(String fileName, String sj) {
        //解决中文乱码问题
        try {
            // The GBK bytes are reinterpreted one byte per char as ISO-8859-1, so a writer that
            // emits the string as ISO-8859-1 reproduces the original GBK bytes. Any exception,
            // such as a null fileName or a missing charset, falls back to sj plus .xls, which is
            // not re-encoded.
            fileName = new String(fileName.getBytes("gbk"), "iso_8859_1") + ".xls";
        } catch (Exception e1) {
            fileName = sj + ".xls";
        }
        return fileName;
    }

    /**
     * 填充表格--{}
     *
     * @param wb          --{工作簿}
     * @param sheetName   --{工作表表名}
     * @param list        --{标题}
     * @param strs        --{标题}
     * @param dataList    --{数据}
     * @param startOffset --{起始位置}
     * @param colNum      --{列数}
     */
    public static void createCombineExcel(HSSFWorkbook wb,
                                          String sheetName,
                                          List<ExcelFirstRowBean> list,
                                          String[] strs,
                                          List dataList,
                                          int startOffset,
                                          int colNum) {

        //创建工作表
        HSSFSheet sheet = wb.createSheet(sheetName);
        //创建单元格格式
        CellStyle titleCellStyle = createTitleCellStyle(wb);
        // No header style is created here: the header cells use the normal style, and the merged
        // regions get their borders from setBorderStyle.
        CellStyle normalCellStyle = createNormalCellStyle(wb);

        // The rows are the same as in createExcel (title in row 0, header rows 1 and 2, data from
        // row 3), but no freeze pane is set.
        int rowIndex = 0;
        int cellIndex = 0;
        //创建行
        HSSFRow row = sheet.createRow(rowIndex);
        rowIndex++;
        //标题跨行设置
        CellRangeAddress cra = new CellRangeAddress(0, 0, 0, colNum - 1);
        // The title is merged across colNum columns, which is set by the caller separately from
        // the lengths of strs and the data rows.
        sheet.addMergedRegion(cra);
        //填充标题
        row.setHeightInPoints(31);
        HSSFCell cell = row.createCell(cellIndex);
        cell.setCellValue(sheetName);
        cell.setCellStyle(titleCellStyle);

        //-----------------组合标题---------------
        //填充第一行表头
        row = sheet.createRow(rowIndex);
        rowIndex++;
        // list存储起始行号、起始列号、结束行号、结束列号、单元格值
        for (int i = 0; i < list.size(); i++) {
            // Each bean's range uses absolute sheet coordinates, but its label cell is always
            // created in row 1 at startCol. A region therefore needs startRow 1 for the label to
            // show. For example, rows 1–2 at column 0 gives a tall cell, and row 1 over columns
            // 3–5 spans three second-row labels.
            ExcelFirstRowBean b = list.get(i);
            CellRangeAddress cellRangePlanNo = new CellRangeAddress(b.getStartRow(),
                    b.getEndRow(), b.getStartCol(), b.getEndCol());
            sheet.addMergedRegion(cellRangePlanNo);
            // A merged region shows only the borders of its own cells, so RegionUtil sets the
            // border on the cells along each edge of the range.
            setBorderStyle(CellStyle.BORDER_THIN, cellRangePlanNo, sheet, wb);
            //单元格值创建
            HSSFCell c0 = row.createCell(b.getStartCol());
            c0.setCellValue(new HSSFRichTextString(b.getName()));
            c0.setCellStyle(normalCellStyle);
        }
        //填充第二行表头
        HSSFRow row1 = sheet.getRow(rowIndex) != null ? sheet.getRow(rowIndex) : sheet.createRow(rowIndex);
        rowIndex++;
        for (int i = 0; i < strs.length; i++) {
            // The labels start at startOffset. For example, an offset of 3 with three labels fills
            // columns 3–5, leaving columns 0–2 to the row-1 merges.
            HSSFCell c6 = row1.createCell(i + startOffset);
            c6.setCellValue(new HSSFRichTextString(strs[i]));
            c6.setCellStyle(normalCellStyle);
        }
        //-----------------组合标题结束---------------

        //填充内容
        for (int i = 0; i < dataList.size(); i++) {
            //获得数据源
            Object[] object = (Object[]) dataList.get(i);
            //创建行
            row = sheet.createRow(rowIndex);
            // Each data row writes every entry of its Object[], whatever colNum is. A null
            // dataList fails on size(), and a non-array element fails the cast.
            cellIndex = 0;
            rowIndex++;
            //遍历设置
            for (int j = 0; j < object.length; j++) {
                cell = row.createCell(cellIndex);
                // A null becomes an empty string, and every other value is written as text.
                cell.setCellValue(null == object[j] ? "" : object[j].toString());
                cell.setCellStyle(normalCellStyle);
                cellIndex++;
                //设置列宽
                sheet.setColumnWidth(j, 5120);
            }
        }
    }

    /**
     * 具体设置每个单元格边框
     *
     * @param border
     * @param region
     * @param sheet
     * @param wb
     */
    public static void setBorderStyle(int border,
                                      CellRangeAddress region,
                                      HSSFSheet sheet,
                                      HSSFWorkbook wb) {
        // Applies the same border code, for example CellStyle.BORDER_THIN, to all four outer edges
        // of the region; the workbook is passed so RegionUtil can give the edge cells border
        // styles.
        RegionUtil.setBorderBottom(border, region, sheet, wb);
        RegionUtil.setBorderLeft(border, region, sheet, wb);
        RegionUtil.setBorderRight(border, region, sheet, wb);
        RegionUtil.setBorderTop(border, region, sheet, wb);
    }
}
