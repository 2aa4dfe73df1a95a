/*
 * Checks the department service against seeded data, inside a transaction rolled back after each
 * test. It covers adding and moving departments with their workflow control rows, logical
 * deletion, look-ups by code, list and tree queries, person control rows, spreadsheet import and
 * change sync. Writes that a later SQL count must see are flushed first with flushSession. Import
 * spreadsheets are built in memory by excel and passed in as uploaded files.
 */
package pams.function.xatl.bims.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.transaction.annotation.Transactional;

import com.ralvalor.pams.bims.bean.ImpDepExcelBean;
import com.ralvalor.pams.bims.bean.QueryDepBean;
import com.ralvalor.pams.bims.entity.Department;
import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.report.bean.QueryForm;
import com.ralvalor.pams.scms.entity.WorkFlowControlDept;

/**
 * 部门服务：经 Spring 上下文与 H2 种子数据（西安铁路局 D000 > 机关 D100 > 办公室 D110、财务处 D120；赵六 P004 管控机关各部门的流程）
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
@Transactional
public class DepManageServiceForXatlTest {

    @Autowired
    private DepManageServiceForXatl depService;

    @Autowired
    private BaseDao baseDao;

    /**
     * Builds an unsaved department of level 3 and type dept whose parent is loaded through the
     * service, so the parent id must exist in the seed.
     */
    private Department newDep(String code, String name, String parentId) {
        Department dep = new Department();
        dep.setCode(code);
        dep.setName(name);
        dep.setLevel("3");
        dep.setDepType("dept");
        dep.setParentDep(depService.queryDepById(parentId));
        return dep;
    }

    private int controlRows(String depId) {
        // Counts a department's workflow control rows by SQL; the count's numeric type depends on
        // the database, so it is read through Number.
        return ((Number) baseDao.getObjectBySQL("select count(*) from t_workflow_person_controldep where dep_id = ?", new Object[] { depId })).intValue();
    }

    @Test
    public void addDepGivesParentControllersTheNewDep() {
        // addDep is expected to mark the new department active with flag 0 and to give it one
        // control row, for the person who controls D100's departments.
        String id = depService.addDep(newDep("610103000000", "人事处", "D100"));
        Department dep = depService.queryDepById(id);
        assertEquals("0", dep.getFlag());
        assertEquals("D100", dep.getParentID());
        assertEquals(1, controlRows(id));

        // addDept, unlike addDep, is expected to add no control row.
        String plain = depService.addDept(newDep("610104000000", "保卫处", "D100"));
        assertEquals(0, controlRows(plain));
    }

    @Test
    public void moveDepRebuildsControlRowsFromNewParent() {
        // D210 moves from under D200 to D100; updateSingleDep with true is expected to rebuild its
        // control rows from the new parent, leaving exactly one.
        Department dep = depService.queryDepById("D210");
        dep.setParentDep(depService.queryDepById("D100"));
        // Read before the update, so the check below shows that the stored timestamp was
        // refreshed.
        long before = System.currentTimeMillis();
        depService.updateSingleDep(dep, true);
        // Flushing first lets the SQL count see the rebuilt rows.
        baseDao.flushSession();
        assertEquals(1, controlRows("D210"));
        assertTrue(depService.queryDepById("D210").getTimestamp() >= before);
    }

    @Test
    public void deleteIsLogicalAndOnlyForEmptyDeps() {
        // Neither D100 nor the seeded D110 may be deleted, while a freshly added department with
        // nothing under it may be, once flushed.
        assertFalse(depService.isCanDelete("D100"));
        assertFalse(depService.isCanDelete("D110"));
        String id = depService.addDep(newDep("610105000000", "空部门", "D100"));
        baseDao.flushSession();
        assertTrue(depService.isCanDelete(id));

        // Deletion is logical: flag becomes 1, the control rows are removed, and the department's
        // code no longer resolves.
        depService.deleteDepById("D120");
        assertEquals("1", depService.queryDepById("D120").getFlag());
        assertEquals(0, controlRows("D120"));
        assertNull(depService.getDepartmentByCode("610102000000"));
    }

    @Test
    public void lookUpByCode() {
        assertEquals("D110", depService.getDepartmentByCode("610101000000").getId());
        // checkDepCode returns true for a code already in use and false for an unknown one.
        assertTrue(depService.checkDepCode("610101000000"));
        assertFalse(depService.checkDepCode("619999999999"));
    }

    @Test
    public void listDepartments() {
        QueryDepBean bean = new QueryDepBean();
        bean.setId("D100");
        bean.setIsContain("true");
        Page page = new Page(1, 10);
        // With isContain true, the result holds D100 itself followed by its two children, and the
        // page total is set to 3.
        List<Department> subtree = depService.queryDepList(bean, null, page);
        assertEquals(3, page.getTotal());
        assertEquals("D100", subtree.get(0).getId());

        QueryDepBean below = new QueryDepBean();
        below.setId("D200");
        assertEquals(2, depService.queryDepList(below, null, new Page(1, 10)).size());

        // Only the direct children of D100, that is D110 and D120.
        assertEquals(2, depService.queryChildDepListByParentId("D100").size());

        QueryForm byName = new QueryForm();
        // Matches names that contain 处; among the seeded departments only the finance office does.
        // The page size of Integer.MAX_VALUE asks for every match.
        byName.setName("处");
        List<Department> named = depService.queryDepartmentListByCondition(byName, new Page(1, Integer.MAX_VALUE));
        assertEquals(1, named.size());
        assertEquals("财务处", named.get(0).getName());

        QueryForm children = new QueryForm();
        children.setDepId("D100");
        // The control scope D000 and a from-date are set along with the parent, and the two
        // children of D100 still come back.
        children.setCtlDepStr("D000");
        children.setOperateDateFrom("2020-01-01");
        assertEquals(2, depService.queryChildDepListByParentId(children, new Page(1, 10)).size());
    }

    /** 下级与上级部门：给定 SQL 的 connect by（整句、带条件与排序、子树判断）经主库的数据源改写后执行 */
    @Test
    public void subtreeAndAncestors() {
        // ids sorts and removes duplicates, so these compare as sets. The cases are the subtree of
        // D100; the chain from D110 up to the root D000, including D110 itself; five departments
        // for the two subtrees of D100 and D200; and D200 with its child.
        assertEquals("[D100, D110, D120]", ids(depService.getAllDepartments("D100")));
        assertEquals("[D000, D100, D110]", ids(depService.getHLDep("D110")));
        assertEquals(5, depService.getTreeDep("D100,D200").size());
        assertEquals("[D200, D210]", ids(depService.querySynDepList(0, "D200", new Page(1, 10))));
        // judgeDepIsChildDep(a, b) holds when b lies under a: D210 is under the root but not under
        // D100.
        assertTrue(depService.judgeDepIsChildDep("D000", "D210"));
        assertFalse(depService.judgeDepIsChildDep("D100", "D210"));
    }

    private static String ids(List<Department> deps) {
        // TreeSet gives a sorted, duplicate-free order that does not depend on the order the query
        // returns.
        Set<String> ids = new TreeSet<String>();
        for (Department dep : deps) {
            ids.add(dep.getId());
        }
        return ids.toString();
    }

    @Test
    public void controlDepOfPerson() {
        // The person control row is inserted directly, so P004 controls D100 but not D200.
        baseDao.updateBySql("insert into t_bims_person_controldep (PERSON_ID, DEP_ID) values (?, ?)", new Object[] { "P004", "D100" });
        assertTrue(depService.queryControlDeptByPerson("D100", "P004"));
        assertFalse(depService.queryControlDeptByPerson("D200", "P004"));
    }

    @Test
    public void workflowControlRowsByPerson() {
        WorkFlowControlDept row = new WorkFlowControlDept();
        row.setPersonId("P001");
        row.setDepId("D110");
        // D110 starts with P004's row, and adding P001 makes two. Deleting by P004 removes that
        // person's rows for every department, so only P001's row remains.
        depService.addWorkFlowControlDept(row);
        assertEquals(2, controlRows("D110"));
        depService.deleteWorkFlowControlDept("P004");
        assertEquals(1, controlRows("D110"));
        assertEquals(0, controlRows("D100"));
    }

    /** 行为 null 时留空行；数字写成数值单元格 */
    private static MockMultipartFile excel(Object[]... rows) throws Exception {
        // Row 0 is the five-column header that the import checks. Each given row follows at its
        // own index, so a null row leaves a gap instead of shifting later rows.
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet();
        String[] header = { "部门编码", "部门名称", "部门简称", "联系人", "联系电话" };
        Object[][] all = new Object[rows.length + 1][];
        all[0] = header;
        System.arraycopy(rows, 0, all, 1, rows.length);
        for (int i = 0; i < all.length; i++) {
            if (all[i] == null) {
                continue;
            }
            Row row = sheet.createRow(i);
            for (int j = 0; j < all[i].length; j++) {
                // Numbers become numeric cells to exercise the import on cells that are not text;
                // every other value must be a String.
                if (all[i][j] instanceof Number) {
                    row.createCell(j).setCellValue(((Number) all[i][j]).doubleValue());
                } else {
                    row.createCell(j).setCellValue((String) all[i][j]);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        // Part name "file" with a .xlsx file name; the content type is left null.
        return new MockMultipartFile("file", "dep.xlsx", null, out.toByteArray());
    }

    @Test
    public void importDepsUnderTheirParents() throws Exception {
        Set<ImpDepExcelBean> well = new HashSet<ImpDepExcelBean>();
        List<ImpDepExcelBean> noParent = new ArrayList<ImpDepExcelBean>();
        List<ImpDepExcelBean> errors = new ArrayList<ImpDepExcelBean>();
        List<ImpDepExcelBean> existing = new ArrayList<ImpDepExcelBean>();
        Map<String, Object> total = new HashMap<String, Object>();
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The child row comes before its parent yet still ends up under it. The parent row has no
        // parent in the file, so it goes under D000, the unit passed in.
        depService.importDep(excel(new String[] { "610301000000", "宝鸡车务段一队", "一队", "", "" },
                new String[] { "610300000000", "宝鸡车务段", "宝鸡", "孙七", "029-1234" }),
                well, noParent, errors, existing, total, "D000", request);
        assertEquals(2, total.get("totalCount"));
        assertEquals(2, well.size());
        assertTrue(errors.isEmpty());
        Department child = depService.getDepartmentByCode("610301000000");
        Department parent = depService.getDepartmentByCode("610300000000");
        assertEquals(parent.getId(), child.getParentID());
        assertEquals("D000", parent.getParentID());
        assertEquals("3", child.getLevel());
        // The import also leaves a count in the request session under uploadDeptCount.
        assertNotNull(request.getSession().getAttribute("uploadDeptCount"));
    }

    @Test
    public void importSkipsBlankRowsAndReadsNumericCells() throws Exception {
        Set<ImpDepExcelBean> well = new HashSet<ImpDepExcelBean>();
        // A numeric phone cell and a null row sit between the two data rows; both departments are
        // still expected to import.
        depService.importDep(excel(new Object[] { "610300000000", "宝鸡车务段", "宝鸡", "孙七", 1234 }, null,
                new Object[] { "610301000000", "宝鸡车务段一队", "一队", "", "" }),
                well, new ArrayList<ImpDepExcelBean>(), new ArrayList<ImpDepExcelBean>(), new ArrayList<ImpDepExcelBean>(),
                new HashMap<String, Object>(), "D000", new MockHttpServletRequest());
        assertEquals(2, well.size());
        assertNotNull(depService.getDepartmentByCode("610301000000"));
    }

    @Test
    public void importRejectsBadRows() throws Exception {
        Set<ImpDepExcelBean> well = new HashSet<ImpDepExcelBean>();
        List<ImpDepExcelBean> noParent = new ArrayList<ImpDepExcelBean>();
        List<ImpDepExcelBean> errors = new ArrayList<ImpDepExcelBean>();
        List<ImpDepExcelBean> existing = new ArrayList<ImpDepExcelBean>();
        // Five rows. A blank name and a 13-digit code are errors. A code already in the seed and
        // one of two equal codes go to existing, which leaves one good row.
        depService.importDep(excel(new String[] { "610400000000", "", "", "", "" },
                new String[] { "6104000000001", "编码过长", "", "", "" },
                new String[] { "610101000000", "已有编码", "", "", "" },
                new String[] { "610500000000", "重复一", "", "", "" },
                new String[] { "610500000000", "重复二", "", "", "" }),
                well, noParent, errors, existing, new HashMap<String, Object>(), "D000", new MockHttpServletRequest());
        assertEquals(2, errors.size());
        assertEquals(2, existing.size());
        assertEquals(1, well.size());
        for (ImpDepExcelBean one : errors) {
            // Each error carries one of two messages, empty name or bad code format.
            assertTrue(one.getErrorMsg(), one.getErrorMsg().equals("部门名称不能为空") || one.getErrorMsg().equals("部门编码格式不正确"));
        }
    }

    @Test(expected = Exception.class)
    public void importRefusesWrongHeader() throws Exception {
        // A header whose titles differ from the five expected ones must make importDep throw.
        XSSFWorkbook workbook = new XSSFWorkbook();
        Row row = workbook.createSheet().createRow(0);
        for (int j = 0; j < 5; j++) {
            row.createCell(j).setCellValue("列" + j);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        // Unlike the files built by excel, this uploaded file has no file name.
        depService.importDep(new MockMultipartFile("file", out.toByteArray()), new HashSet<ImpDepExcelBean>(), new ArrayList<ImpDepExcelBean>(),
                new ArrayList<ImpDepExcelBean>(), new ArrayList<ImpDepExcelBean>(), new HashMap<String, Object>(), "D000", new MockHttpServletRequest());
    }

    @Test
    public void syncListsDepsChangedSince() {
        // One millisecond back, so a change made in the same millisecond still counts as later
        // than since.
        long since = System.currentTimeMillis() - 1;
        depService.deleteDepById("D120");
        baseDao.flushSession();
        // Only D120's deletion has touched a timestamp after since.
        List<Department> changed = depService.querySynDepList(since, new Page(1, 10));
        assertEquals(1, changed.size());
        assertEquals("D120", changed.get(0).getId());
        // From time 0, nine departments come back in a page of 20.
        assertEquals(9, depService.querySynDepList(0, new Page(1, 20)).size());
    }
}
