/*
 * Reads address-book spreadsheets in the old .xls format into a tree of FangxiangBean directions,
 * each holding ZhandianBean stations, and each station holds PhoneBean lists. Each resolve method
 * fills the caller's list, numbers directions as parentId plus a running count and numbers
 * stations as directionId * 100 plus a per-direction count. The three methods differ only in sheet
 * layout: merged column-0 cells, header text ending in "次", or one sheet per direction.
 * getCombineCell and isCombineCell let a cell inside a merged region read the value of the
 * region's top-left cell. Only IOException is mapped to FORMATFAIL.
 */
package pams.function.xatl.crewaddressbook.util;

import java.io.InputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

import pams.function.xatl.common.commonconst.XatlPamsConst;
import pams.function.xatl.crewaddressbook.bean.FangxiangBean;
import pams.function.xatl.crewaddressbook.bean.PhoneBean;
import pams.function.xatl.crewaddressbook.bean.ResultCode;
import pams.function.xatl.crewaddressbook.bean.ZhandianBean;

public class ResolveExcel {

	/**
	 * Reads only the first sheet. Data starts at row index 2, and each station takes two rows: the
	 * first gives the name (column 1) and the station phone (column 3), and the next gives the
	 * position phone (column 3). A new direction begins when the merged value in column 0 is
	 * non-blank and differs, ignoring case, from the previous one.
	 */
	public static ResultCode resolveBaojiRidingPolice(InputStream file, List<FangxiangBean> fangxiangBeans, int parentId) {
		try {
			Workbook workbook = new HSSFWorkbook(file);
			// 只读取第一个sheet
			Sheet sheet = workbook.getSheetAt(0);
			List<CellRangeAddress> cellList = ResolveExcel.getCombineCell(sheet);// 获取这个sheet中合并单元格的情况
			int rows = sheet.getLastRowNum();

			FangxiangBean fangxiangBean = null;
			ZhandianBean zhandianBean = null;
			PhoneBean phoneBean = null;
			int fangxiangNum = 1;
			int fangxiangId = 1;
			int zhandianId = 1;
			String fangxiangName1 = "";
			int i = 2;
			// The last row index is excluded, and i also advances a second time inside the body to
			// take the station's second row.
			while (i < rows) {
				Row row = sheet.getRow(i++);
				if (row == null) {
					continue;
				}
				Cell cell = row.getCell(0);
				if (cell != null) {
					// 获取合并单元格的内容
					String fxVlaue = ResolveExcel.isCombineCell(cellList, cell, sheet);
					// 合并单元格中的值不为null 且与上一个不同就为新的方向
					if (StringUtils.isNotBlank(fxVlaue) && !fxVlaue.equalsIgnoreCase(fangxiangName1)) {
						fangxiangName1 = fxVlaue;
						fangxiangBean = new FangxiangBean();
						// With parentId 1000, the first direction gets id 1001 and the second gets
						// id 1002.
						fangxiangId = parentId + fangxiangNum++;
						fangxiangBean.setId(fangxiangId);
						fangxiangBean.setParentId(parentId);
						fangxiangBean.setName(fangxiangName1);
						fangxiangBeans.add(fangxiangBean);
						// Restarts station numbering so that station ids stay unique only within
						// their direction.
						zhandianId = 1;
					}
					// 开始读取每一行的数据
					zhandianBean = new ZhandianBean();
					zhandianBean.setParentId(fangxiangId);
					int zhandianId1 = zhandianId++;
					// For example, the second station under direction 1001 gets id 1001 * 100 + 2
					// = 100102.
					int zhandId = fangxiangId * 100 + zhandianId1;
					zhandianBean.setId(zhandId);
					cell = row.getCell(1);
					if (cell != null && cell.getCellType() != Cell.CELL_TYPE_BLANK) {
						zhandianBean.setName(cell.getStringCellValue());
					}

					// 电话号码
					cell = row.getCell(3);
					if (cell != null && cell.getCellType() != Cell.CELL_TYPE_BLANK) {
						phoneBean = new PhoneBean();
						phoneBean.setRailBookId(zhandianBean.getId());
						phoneBean.setPhone(cell.getStringCellValue());
						List<PhoneBean> pList = new ArrayList<PhoneBean>();
						pList.add(phoneBean);
						zhandianBean.setStationPhoneList(pList);
					}
					// Takes the next row as this station's position-phone row, so the outer loop
					// skips it.
					row = sheet.getRow(i++);
					cell = row == null ? null : row.getCell(3);
					if (cell != null && cell.getCellType() != Cell.CELL_TYPE_BLANK) {
						phoneBean = new PhoneBean();
						phoneBean.setPhone(cell.getStringCellValue());
						phoneBean.setRailBookId(zhandianBean.getId());
						List<PhoneBean> pList = new ArrayList<PhoneBean>();
						pList.add(phoneBean);
						zhandianBean.setPositionPhoneList(pList);
					}
					fangxiangBean.getChildren().add(zhandianBean);
				}
			}
			return ResultCode.SUCCESS;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ResultCode.FORMATFAIL;
	}

	/**
	 * Walks every sheet. Merged column-0 cells ending in "次" start a direction. If such a header
	 * holds several names separated by four spaces, the names are stored and each later merged "站
	 * 名" header takes the next one. Column-0 cells outside any merged region are station rows,
	 * with the name in column 0, the station phone in column 1 and the position phone in column 2.
	 */
	public static ResultCode resolvePoliceStations(InputStream file, List<FangxiangBean> fangxiangBeans, int parentId) {
		// 创建Excel工作薄
		try {
			Workbook workbook = new HSSFWorkbook(file);
			// 获得该excel文件的sheet总数
			int sheetCount = workbook.getNumberOfSheets();
			FangxiangBean fangxiangBean = null;
			ZhandianBean zhandianBean = null;
			PhoneBean phoneBean = null;
			int fangxiangId = 1;
			int zhandianId = 1;
			// Kept across sheets, so stations on a new sheet join the last direction until a new
			// header appears.
			int fxId = 0;
			for (int s = 1; s <= sheetCount; s++) {
				Sheet sheet = workbook.getSheetAt(s - 1);
				List<CellRangeAddress> cellList = getCombineCell(sheet);// 获取这个sheet中合并单元格的情况
				int rows = sheet.getLastRowNum();
				String[] fxArr = null;
				int fxIndex = 0;
				for (int i = 0; i <= rows; i++) {
					Row row = sheet.getRow(i);
					if (row != null) {
						Cell cell = row.getCell(0);
						if (cell != null && cell.getCellType() != Cell.CELL_TYPE_BLANK) {
							// Is blank for a cell outside every merged region, which is what marks
							// a station row rather than a header.
							String fxVlaue = isCombineCell(cellList, cell, sheet);
							if (StringUtils.isNotBlank(fxVlaue)) {// 不为空才是方向
								// 方向一定是以次为结尾
								if (fxVlaue.endsWith("次")) {
									if (fxVlaue.contains(XatlPamsConst.SPLIT_STRING)) {
										String[] s1 = fxVlaue.split(XatlPamsConst.SPLIT_STRING);
										// A header that splits into a single part creates no
										// direction and leaves any stored names unchanged.
										if (s1.length > 1) {
											fxArr = s1;
											fxIndex = 0;
										}
									} else {
										fangxiangBean = new FangxiangBean();
										zhandianId = 1;
										fxId = parentId + fangxiangId++;
										fangxiangBean.setId(fxId);
										fangxiangBean.setParentId(parentId);
										fangxiangBean.setName(fxVlaue);
										fangxiangBeans.add(fangxiangBean);
									}
								} else if (fxArr != null && fxArr.length > 0 && fxVlaue.equalsIgnoreCase("站 名")) {
									fangxiangBean = new FangxiangBean();
									zhandianId = 1;
									fxId = parentId + fangxiangId++;
									fangxiangBean.setId(fxId);
									fangxiangBean.setParentId(parentId);
									fangxiangBean.setName(fxArr[fxIndex++]);
									fangxiangBeans.add(fangxiangBean);
									// Clears the stored names once each has been used, so later "站
									// 名" headers create no direction until another multi-name
									// header appears.
									if (fxIndex == fxArr.length) {
										fxArr = null;
										fxIndex = 0;
									}
								}
							} else {// 为null时处理
								// 开始读取每一行的数据
								zhandianBean = new ZhandianBean();
								// Station ids restart at fxId * 100 + 1 after each direction
								// header, for example 100101, 100102 under direction 1001.
								zhandianBean.setId(fxId * 100 + zhandianId++);
								zhandianBean.setParentId(fxId);
								cell = row.getCell(0);
								if (cell != null) {
									zhandianBean.setName(cell.getStringCellValue());
								}

								// 站内
								cell = row.getCell(1);
								if (cell != null) {
									phoneBean = new PhoneBean();
									phoneBean.setPhone(cell.getStringCellValue());
									phoneBean.setRailBookId(zhandianBean.getId());
									List<PhoneBean> pList = new ArrayList<PhoneBean>();
									pList.add(phoneBean);
									zhandianBean.setStationPhoneList(pList);
								}

								// 所内
								cell = row.getCell(2);
								if (cell != null) {
									phoneBean = new PhoneBean();
									phoneBean.setPhone(cell.getStringCellValue());
									phoneBean.setRailBookId(zhandianBean.getId());
									List<PhoneBean> pList = new ArrayList<PhoneBean>();
									pList.add(phoneBean);
									zhandianBean.setPositionPhoneList(pList);
								}
								if (zhandianBean.getName() != null) {
									fangxiangBean.getChildren().add(zhandianBean);
								}
							}
						}
					}
				}
			}
			return ResultCode.SUCCESS;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ResultCode.FORMATFAIL;
	}

	/**
	 * Treats each sheet as one direction named after the sheet, with id parentId + sheet number
	 * starting at 1. Station rows start at row index 2 and continue until a missing row or a blank
	 * column-0 cell. Column 1 gives the name, and columns 2 and 3 are passed to PhoneBean.parseStr
	 * with tags "1" and "2".
	 */
	public static ResultCode resovelHighSpeedRailwayEmuTrai(InputStream file, List<FangxiangBean> fangxiangBeans, int parentId) {
		// 创建Excel工作薄
		Workbook workbook = null;
		try {
			workbook = new HSSFWorkbook(file);

			// 获得该excel文件的sheet总数
			int sheetCount = workbook.getNumberOfSheets();

			FangxiangBean fangxiangBean = null;
			ZhandianBean zhandianBean = null;
			for (int s = 1; s <= sheetCount; s++) {
				Sheet sheet = workbook.getSheetAt(s - 1);

				String sheetName = sheet.getSheetName();
				List<CellRangeAddress> cellList = ResolveExcel.getCombineCell(sheet);// 获取这个sheet中合并单元格的情况

				// 每个sheet是一个方向
				if (s > 0) {
					fangxiangBean = new FangxiangBean();
					int fangxianIndex = parentId + s;
					fangxiangBean.setId(fangxianIndex);
					fangxiangBean.setName(sheetName);
					fangxiangBean.setParentId(parentId);
					fangxiangBeans.add(fangxiangBean);

					int rows = 2;
					Row row = sheet.getRow(rows++);
					int index1 = 0;
					Cell cell = row == null ? null : row.getCell(0);
					while (null != row && null != cell && cell.getCellType() != Cell.CELL_TYPE_BLANK) {
						zhandianBean = new ZhandianBean();
						int index2 = ++index1;
						int zhandId = fangxianIndex * 100 + index2;
						zhandianBean.setId(zhandId);
						zhandianBean.setParentId(fangxianIndex);
						cell = row.getCell(1);
						String name = ResolveExcel.getCellValue(cell);
						zhandianBean.setName(name);

						cell = row.getCell(2);
						// A phone cell inside a merged region takes the region's top-left value,
						// so every row the region covers gets the same phones.
						String value = cell == null ? "" : ResolveExcel.isCombineCell(cellList, cell, sheet);
						if (StringUtils.isBlank(value)) {
							value = ResolveExcel.getCellValue(cell);
						}
						PhoneBean.parseStr(zhandianBean, "1", value);

						cell = row.getCell(3);
						value = cell == null ? "" : ResolveExcel.isCombineCell(cellList, cell, sheet);
						if (StringUtils.isBlank(value)) {
							value = ResolveExcel.getCellValue(cell);
						}
						PhoneBean.parseStr(zhandianBean, "2", value);
						fangxiangBean.getChildren().add(zhandianBean);
						// Moves to the next row; if it is missing, the loop condition ends this
						// sheet.
						row = sheet.getRow(rows++);
						if (row != null) {
							cell = row.getCell(0);
						}
					}
				}

			}
			return ResultCode.SUCCESS;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return ResultCode.FORMATFAIL;
	}

	/**
	 * 获得sheet表中所有的合并单元格
	 * 
	 * @param sheet
	 * @return
	 */
	public static List<CellRangeAddress> getCombineCell(Sheet sheet) {

		List<CellRangeAddress> list = new ArrayList<CellRangeAddress>();
		// 获得一个 sheet 中合并单元格的数量
		int sheetmergerCount = sheet.getNumMergedRegions();
		// 遍历所有的合并单元格
		for (int i = 0; i < sheetmergerCount; i++) {

			// The regions are collected in the sheet's own order, and isCombineCell checks them in
			// that order.
			CellRangeAddress ca = sheet.getMergedRegion(i);
			list.add(ca);

		}
		return list;
	}

	/**
	 * 判断指定的单元格是否在合并单元格内，是则返回合并单元格左上角的值
	 * 
	 * @param listCombineCell
	 * @param cell
	 * @param sheet
	 * @return
	 */
	public static String isCombineCell(List<CellRangeAddress> listCombineCell, Cell cell, Sheet sheet) {
		// 合并单元格的第一列的列号码
		int firstC = 0;
		// 合并单元格的最后一列的列号码
		int lastC = 0;
		// 合并单元格的第一个行号码（注意Cell的第一行的单元格的号码是零）
		int firstR = 0;
		// 合并单元格的最后一行的行号码
		int lastR = 0;

		String cellValue = null;
		// Returns the top-left value of the first region that contains the cell. If none contains
		// it, the result comes from the last region checked: "" if that region's rows exclude the
		// cell, otherwise the value is left unchanged. With no regions at all, the result is null.
		for (CellRangeAddress ca : listCombineCell) {
			// 获得合并单元格的第一列的列号码
			firstC = ca.getFirstColumn();
			// 获得合并单元格的最后一列的列号码
			lastC = ca.getLastColumn();
			// 获得合并单元格的第一行的行号码
			firstR = ca.getFirstRow();
			// 获得合并单元格的最后一行的行号码
			lastR = ca.getLastRow();
			// 判断单元格是否在合并单元格内，如果是的，只取左上角的值作为根据
			if (cell.getRowIndex() >= firstR && cell.getRowIndex() <= lastR) {
				if (cell.getColumnIndex() >= firstC && cell.getColumnIndex() <= lastC) {
					// 第一行
					Row fRow = sheet.getRow(firstR);
					// 左上角第一个合并单元格cell
					Cell fCell = fRow.getCell(firstC);
					// The top-left cell's row must exist; a missing top-left cell gives "".
					cellValue = getCellValue(fCell);
					break;
				}
			} else {
				cellValue = "";
			}
		}
		return cellValue;
	}

	/**
	 * Returns "" for a missing cell; otherwise it reads the cell as a string.
	 */
	public static String getCellValue(Cell cell) {
		if (cell == null)
			return "";
		return cell.getStringCellValue();
	}
}
