/*
 * 平台替身（stand-in）：替代平台的 com.ralvalor.pams.common.util.excel.ExcelUtil：读上传的 Excel（xls 或 xlsx）的一页；
 * 把若干行（按 keys 取值）连同表头写成一页 xls。
 */
package com.ralvalor.pams.common.util.excel;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.web.multipart.MultipartFile;

public class ExcelUtil {

    public static Sheet parseExcel(MultipartFile file, int sheetIndex) throws Exception {
        InputStream in = file.getInputStream();
        try {
            Workbook workbook = WorkbookFactory.create(in);
            return sheetIndex < workbook.getNumberOfSheets() ? workbook.getSheetAt(sheetIndex) : null;
        } finally {
            in.close();
        }
    }

    public static void exportExcel(String title, OutputStream out, String sheetName, List<Map<String, Object>> datas, String[] headerNames,
            String[] keys) throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        Sheet sheet = workbook.createSheet(sheetName);
        Row header = sheet.createRow(0);
        for (int i = 0; i < headerNames.length; i++) {
            header.createCell(i).setCellValue(headerNames[i]);
        }
        for (int r = 0; r < datas.size(); r++) {
            Row row = sheet.createRow(r + 1);
            for (int i = 0; i < keys.length; i++) {
                Object value = datas.get(r).get(keys[i]);
                row.createCell(i).setCellValue(value == null ? "" : String.valueOf(value));
            }
        }
        workbook.write(out);
        out.flush();
    }
}
