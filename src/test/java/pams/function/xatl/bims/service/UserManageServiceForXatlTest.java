/*
 * Exercises the person service through the full Spring context against the seeded persons, with
 * each test inside a transaction that Spring's test runner rolls back, so no test sees another's
 * writes. Tests call the service and then check results either by reading back through the service
 * or by counting rows directly with the count helper. Where a raw SQL count follows a service
 * write, flushSession runs first so the pending session changes reach the tables the query reads.
 * The import tests build their workbooks in memory with personExcel instead of reading files.
 */
package pams.function.xatl.bims.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.activiti.engine.IdentityService;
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

import com.ralvalor.pams.bims.bean.ImpPersonExcelBean;
import com.ralvalor.pams.bims.bean.PersonExtraColumnBean;
import com.ralvalor.pams.bims.bean.QueryDeviceBean;
import com.ralvalor.pams.bims.bean.QueryPersonBean;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Md5PwdEncoder;
import com.ralvalor.pams.common.util.Page;
import com.ralvalor.pams.sso.bean.SynQueryParam;

import pams.function.xatl.bims.bean.PersonBean;
import pams.function.xatl.bims.bean.PersonDepBean;

/**
 * 人员服务：经 Spring 上下文与 H2 种子数据（张三 P001 办公室、李四 P002 财务处、王五 P003 乘务一队、赵六 P004 机关）
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
@Transactional
public class UserManageServiceForXatlTest {

    /**
     * The service under test; every test goes through it.
     */
    @Autowired
    private UserManageServiceForXatl userService;

    /**
     * Used only to load an existing department entity for a new Person.
     */
    @Autowired
    private DepManageServiceForXatl depService;

    /**
     * Used for raw SQL setup inserts and updates, for row counts, and for flushing the session
     * before such counts.
     */
    @Autowired
    private BaseDao baseDao;

    /**
     * Activiti identity service, used to create the workflow group and membership that approver
     * lookup depends on.
     */
    @Autowired
    private IdentityService identityService;

    /**
     * Runs a scalar SQL query and casts the result through Number, so the count works whether the
     * driver returns a Long, BigInteger or BigDecimal.
     */
    private int count(String sql, Object... params) {
        return ((Number) baseDao.getObjectBySQL(sql, params)).intValue();
    }

    @Test
    public void createPersonWithDevice() {
        Person person = new Person();
        person.setName("钱八");
        person.setCode("qianba");
        person.setIdentifier("610101199005051234x");
        person.setMobile("13800000008");
        person.setDepartment(depService.queryDepById("D110"));
        QueryDeviceBean device = new QueryDeviceBean();
        device.setType("1");
        device.setCardName("钱八的手机");
        // The service fills in defaults and returns the new id. The assertions below pin those
        // defaults: flag "0", the trailing lowercase x of the identifier upper-cased, the MD5 of
        // "123456" as the password, "qb" as the initials of the name 钱八, and grade "3".
        String id = userService.addUserAndDevice(person, device);

        Person saved = userService.queryPersonById(id);
        assertEquals("0", saved.getFlag());
        assertEquals("610101199005051234X", saved.getIdentifier());
        assertEquals(Md5PwdEncoder.getInstance().encodePassword("123456"), saved.getPassword());
        assertEquals("qb", saved.getNameBriefSpell());
        assertEquals("3", saved.getGrade());
        // Exactly one device row is expected for the new person, bound with binding_state '0'.
        assertEquals(1, count("select count(*) from t_device where person_id = ? and binding_state = '0'", id));
    }

    /** add：新人员管控其部门及全部下级部门的流程（部门子树的 connect by 经主库的数据源改写） */
    @Test
    public void addedPersonControlsTheDepSubtree() {
        QueryPersonBean bean = new QueryPersonBean();
        bean.setName("孙七");
        bean.setCode("sunqi");
        bean.setSex("1");
        bean.setDepId("D100");
        bean.setMobile("13800000007");
        // The second argument is passed as null. The new id is not returned, so the test flushes
        // and then finds the person by code.
        userService.add(bean, null);
        baseDao.flushSession();
        String id = (String) baseDao.getObjectBySQL("select id from t_person where code = 'sunqi'", null);
        // Three control rows mean D100 plus every department below it in the seed tree; a change
        // to the subtree query would change this count.
        assertEquals(3, count("select count(*) from t_workflow_person_controldep where person_id = ?", id));
    }

    /** 审批人：角色（经部门角色的部门子树得到）有该权限、在流程组中、管控申请人的部门 */
    @Test
    public void approversOfTheApplicantsDep() {
        // P004 is put into the workflow group. P003 holds role R002 directly, and D100 holds it
        // through a department role. R002 carries the 'approve' power.
        identityService.saveGroup(identityService.newGroup("G_APPROVE"));
        identityService.saveUser(identityService.newUser("P004"));
        identityService.createMembership("P004", "G_APPROVE");
        baseDao.updateBySql("insert into t_upms_person_role (person_id, sys_role_id) values ('P003', 'R002')", null);
        baseDao.updateBySql("insert into t_upms_department_role (department_id, sys_role_id) values ('D100', 'R002')", null);
        baseDao.updateBySql("insert into t_upms_sysrole_power (sysrole_id, syspower_id) values ('R002', 'approve')", null);
        // For applicant P001 only P004 qualifies. For applicant P003 the service returns null
        // rather than an empty list, so callers must null-check.
        List<Person> approvers = userService.getWorkFlowUserList("G_APPROVE", "P001", "approve");
        assertEquals(1, approvers.size());
        assertEquals("P004", approvers.get(0).getId());
        assertNull(userService.getWorkFlowUserList("G_APPROVE", "P003", "approve"));
    }

    /**
     * Builds an edit request for seeded person P001 that keeps code zhangsan, places them in D110
     * with the single group G001, and varies only the name.
     */
    private QueryPersonBean editBean(String name) {
        QueryPersonBean bean = new QueryPersonBean();
        bean.setId("P001");
        bean.setName(name);
        bean.setCode("zhangsan");
        bean.setSex("1");
        bean.setDepId("D110");
        bean.setMobile("13900000001");
        bean.setGroupIds("G001");
        return bean;
    }

    @Test
    public void editKeepsHistory() throws Exception {
        // The third argument is the editor's id. It ends up in the history row checked below.
        userService.updatePersonForEdit(editBean("张三丰"), null, "P004");
        baseDao.flushSession();
        Person edited = userService.queryPersonById("P001");
        assertEquals("张三丰", edited.getName());
        assertEquals("zsf", edited.getNameBriefSpell());
        assertTrue(edited.getTimestamp() > 0);
        assertEquals(1, edited.getGroupList().size());
        // The history row keeps the old name 张三, not the new one, so it must be written before the
        // name changes.
        assertEquals(1, count("select count(*) from t_bims_person_updated where person_id = 'P001' and name = '张三' and editor_id = 'P004'"));
        // The edit also queues a group-membership sync record of type '1' for P001.
        assertEquals(1, count("select count(*) from t_bims_group_member_syn where person_id = 'P001' and type = '1'"));
    }

    @Test
    public void preferencesAreStored() {
        userService.saveSkin("P002", "blue");
        assertEquals("blue", userService.queryPersonById("P002").getTheme());
    }

    @Test
    public void deleteIsLogicalAndCleansUp() {
        // A device in state '3' makes P004 undeletable by checkdelete, while P001 has no such
        // device. delete itself is still called afterwards, so it does not consult checkdelete.
        baseDao.updateBySql("insert into t_device (id, person_id, state) values ('DV1', 'P004', '3')", null);
        assertFalse(userService.checkdelete("P004"));
        assertTrue(userService.checkdelete("P001"));

        userService.delete("P004");
        baseDao.flushSession();
        // Deletion only sets flag "1"; the person row stays readable by id. The mobile,
        // control-department and device rows are removed, and lookup by code then returns null.
        assertEquals("1", userService.queryPersonById("P004").getFlag());
        assertEquals(0, count("select count(*) from t_bims_mobile where mobile = '13800000004'"));
        assertEquals(0, count("select count(*) from t_workflow_person_controldep where person_id = 'P004'"));
        assertEquals(0, count("select count(*) from t_device where person_id = 'P004'"));
        assertNull(userService.getUserByCode("zhaoliu"));
    }

    @Test
    public void lookUpPersons() {
        assertEquals("P001", userService.getUserByCode("zhangsan").getId());
        assertEquals("P002", userService.getUserByMobile("13800000002").getId());
        assertEquals("P003", userService.getUserByIdentifer("610101199003031234").getId());

        PersonBean bean = userService.getPersonById("P001");
        // PersonBean exposes upper-case getters, and the sex code is returned already translated
        // to its label.
        assertEquals("张三", bean.getNAME());
        assertEquals("男", bean.getSEX());
        assertEquals("办公室", bean.getDEPNAME());
        assertEquals("D110", bean.getDEPID());

        List<Person> two = userService.queryPersonByPersonIds(Arrays.asList("P001", "P003"));
        assertEquals(2, two.size());
        // Results come back in the order of the given ids, so index 1 is P003 with its department
        // loaded.
        assertEquals("乘务一队", two.get(1).getDepartment().getName());
        // An empty id list is treated as no filter and returns all four seeded persons, not none.
        assertEquals(4, userService.queryPersonByPersonIds(Collections.<String>emptyList()).size());
        assertEquals(4, userService.queryAllPersonId().size());

        // Only P002's department name is checked; the other rows are skipped.
        for (PersonDepBean one : userService.queryAllPersonInfo()) {
            if ("P002".equals(one.getID())) {
                assertEquals("财务处", one.getDEPNAME());
            }
        }
    }

    @Test
    public void searchPersonsInScope() {
        QueryPersonBean query = new QueryPersonBean();
        query.setDepId("D100");
        query.setIsContain("true");
        Page page = new Page(1, 10);
        // Scope D000 with police type "all", and isContain "true", includes D100's
        // sub-departments. The service writes the total into the Page: three persons, P001 first.
        List<Person> inOffice = userService.queryPersonList(query, "D000", "all", page);
        assertEquals(3, page.getTotal());
        assertEquals("P001", inOffice.get(0).getId());

        QueryPersonBean byPolice = new QueryPersonBean();
        // A police scope of "02" narrows the unfiltered query to one person.
        assertEquals(1, userService.queryPersonList(byPolice, "D000", "02", new Page(1, 10)).size());

        QueryPersonBean tree = new QueryPersonBean();
        // A department-name filter with sub-departments included finds P003 first.
        tree.setDepName("客运");
        tree.setIsContain("true");
        assertEquals("P003", userService.queryPersonList(tree, "D000", "all", new Page(1, 10)).get(0).getId());
    }

    @Test
    public void uniquenessChecks() {
        // checkCode returns true when the code is already taken, and the test expects that match
        // to ignore case. Passing an id excludes that person's own record: the P001 call is false
        // because only P001 holds zhangsan, while the P002 call is true.
        assertTrue(userService.checkCode("ZhangSan"));
        assertFalse(userService.checkCode("zhangsan", "P001"));
        assertTrue(userService.checkCode("zhangsan", "P002"));
        assertFalse(userService.checkCode("nobody"));
        assertTrue(userService.checkIdentifer("610101199001011234"));
        assertFalse(userService.checkIdentifer("610101199001011234", "P001"));

        // Returns the first mobile in the array that is either already stored or repeated within
        // the array itself. The empty string is passed over, so the second call returns the
        // repeated 13900000000; null means none clash.
        assertEquals("13800000001", userService.checkMobileIsExist(new String[] { "13900000000", "13800000001" }));
        assertEquals("13900000000", userService.checkMobileIsExist(new String[] { "13900000000", "", "13900000000" }));
        assertNull(userService.checkMobileIsExist(new String[] { "13900000000" }));
    }

    /**
     * Writes the 17-column header the importer checks into row 0 and each given row as text cells
     * from row 1. Shorter rows leave the trailing cells absent.
     */
    private static MockMultipartFile personExcel(String[]... rows) throws Exception {
        String[] header = { "编号", "姓名", "性别", "身份证号", "部门编码", "警种", "职务", "手机号", "卡类型", "终端型号", "终端品牌", "终端名称",
                "操作系统", "通信方式", "设备名称", "用途", "人员类别" };
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet();
        Row head = sheet.createRow(0);
        for (int j = 0; j < header.length; j++) {
            head.createCell(j).setCellValue(header[j]);
        }
        for (int i = 0; i < rows.length; i++) {
            Row row = sheet.createRow(i + 1);
            for (int j = 0; j < rows[i].length; j++) {
                row.createCell(j).setCellValue(rows[i][j]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        return new MockMultipartFile("file", "person.xlsx", null, out.toByteArray());
    }

    @Test
    public void importRejectsInvalidRows() throws Exception {
        List<ImpPersonExcelBean> exists = new ArrayList<ImpPersonExcelBean>();
        List<ImpPersonExcelBean> invalid = new ArrayList<ImpPersonExcelBean>();
        List<ImpPersonExcelBean> errors = new ArrayList<ImpPersonExcelBean>();
        HashMap<String, Object> total = new HashMap<String, Object>();
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Each row breaks exactly one rule: sex "9", police type "99" and an empty code. The
        // invalid list keeps row order with one message each, and nothing is inserted.
        userService.importPerson(personExcel(
                new String[] { "p9", "甲", "9", "610101199009091234", "610101000000", "01", "01", "13900000009" },
                new String[] { "p10", "乙", "1", "610101199010101234", "610101000000", "99", "01", "13900000010" },
                new String[] { "", "丙", "1", "610101199011111234", "610101000000", "01", "01", "13900000011" }),
                new HashSet<ImpPersonExcelBean>(), exists, invalid, errors, total, "P004", request);
        assertEquals(3, invalid.size());
        assertEquals("性别代码不正确", invalid.get(0).getErrorMsg());
        assertEquals("警种代码不正确", invalid.get(1).getErrorMsg());
        assertEquals("编号不能为空", invalid.get(2).getErrorMsg());
        assertEquals(0, count("select count(*) from t_person where code in ('p9', 'p10')"));
    }

    /**
     * A sheet whose header has only the first column makes importPerson throw.
     */
    @Test(expected = Exception.class)
    public void importRefusesWrongColumns() throws Exception {
        XSSFWorkbook workbook = new XSSFWorkbook();
        workbook.createSheet().createRow(0).createCell(0).setCellValue("编号");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        userService.importPerson(new MockMultipartFile("file", out.toByteArray()), new HashSet<ImpPersonExcelBean>(), new ArrayList<ImpPersonExcelBean>(),
                new ArrayList<ImpPersonExcelBean>(), new ArrayList<ImpPersonExcelBean>(), new HashMap<String, Object>(), "P004", new MockHttpServletRequest());
    }

    @Test
    public void policeScopeRule() {
        // An empty scope or "all" accepts any police type; otherwise the type must appear in the
        // comma-separated list.
        assertTrue(userService.judgePerson("01", "all"));
        assertTrue(userService.judgePerson("01", ""));
        assertTrue(userService.judgePerson("01", "01,02"));
        assertFalse(userService.judgePerson("03", "01,02"));
    }

    @Test
    public void cardStateHelpers() {
        // Card state "3" gives 0 and state "1" gives 1.
        assertEquals(0, userService.checkCardCanEdit("3"));
        assertEquals(1, userService.checkCardCanEdit("1"));
        // getBingDingState depends on the terminalbindtype row in t_syms_systemconfig, so its
        // result changes once that value is set to '2'.
        assertEquals("0", userService.getBingDingState("2"));
        baseDao.updateBySql("update t_syms_systemconfig set value = '2' where code = 'terminalbindtype'", null);
        assertEquals("2", userService.getBingDingState("3"));
    }

    @Test
    public void syncListsPersonsChangedSince() {
        // One millisecond is subtracted so that a timestamp set within the same millisecond still
        // counts as newer than lastTime.
        long since = System.currentTimeMillis() - 1;
        userService.saveSkin("P003", "green");
        Person p = userService.queryPersonById("P003");
        // The timestamp is set explicitly and saved with updateUser, which makes P003 the only
        // person newer than since.
        p.setTimestamp(System.currentTimeMillis());
        userService.updateUser(p);
        SynQueryParam param = new SynQueryParam();
        param.setLastTime(String.valueOf(since));
        List<Person> changed = userService.querySynPersonList(param, new Page(1, 10));
        assertEquals(1, changed.size());
        assertEquals("P003", changed.get(0).getId());

        SynQueryParam byCode = new SynQueryParam();
        // A lastTime of "0" removes the time cut, so the code filter alone picks lisi, P002.
        byCode.setLastTime("0");
        byCode.setCode("lisi");
        assertEquals("P002", userService.querySynPersonList(byCode, new Page(1, 10)).get(0).getId());
    }

    @Test
    public void moveByState() {
        // Putting P003 into state '3' makes changePersonDepByState move it to that fixed
        // department id, while P001, in another state, stays where it is.
        baseDao.updateBySql("update t_person set state = '3' where id = 'P003'", null);
        userService.changePersonDepByState();
        baseDao.flushSession();
        assertEquals("4028928a525e2aa501525e2ffc240007", userService.queryPersonById("P003").getDepId());
        assertNotEquals("4028928a525e2aa501525e2ffc240007", userService.queryPersonById("P001").getDepId());
    }

    @Test
    public void extraAttributes() throws Exception {
        PersonExtraColumnBean column = new PersonExtraColumnBean();
        column.setName("工号");
        column.setValue("A01");
        QueryPersonBean bean = editBean("张三");
        bean.setPersonExtraColumns(Collections.singletonList(column));
        // Saving the same extra column twice with a new value updates the one row instead of
        // adding a second. The batch read shows P002 has no extra columns.
        userService.updatePersonForEdit(bean, null, "P004");
        column.setValue("A02");
        userService.updatePersonForEdit(bean, null, "P004");
        List<PersonExtraColumnBean> read = userService.getPersonExtraByPersonId("P001");
        assertEquals(1, read.size());
        assertEquals("A02", read.get(0).getValue());
        assertEquals(1, userService.getPersonExtraByPersonIds(Arrays.asList("P001", "P002")).size());
    }
}
