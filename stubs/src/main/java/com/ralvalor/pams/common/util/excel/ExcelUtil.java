/*
 * 平台替身（stand-in）：替代平台的 com.ralvalor.pams.common.util.excel.ExcelUtil：读上传的 Excel（xls 或 xlsx）的一页。
 */
package com.ralvalor.pams.common.util.excel;

import java.io.InputStream;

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
}
