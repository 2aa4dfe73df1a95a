/*
 * Holds one person row: id, name, code and the name of the person's department.
 */
package pams.function.xatl.bims.bean;

/**
 * 人员及所属部门名称（按 SQL 列别名 ID、NAME、CODE、DEPNAME 填入）
 */
public class PersonDepBean {

	/**
	 * The upper-case field names and the getID/setID style accessors match the column aliases, so
	 * renaming a field or an accessor breaks that match.
	 */
	private String ID;

	private String NAME;

	private String CODE;

	private String DEPNAME;

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		this.ID = id;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String name) {
		this.NAME = name;
	}

	public String getCODE() {
		return CODE;
	}

	public void setCODE(String code) {
		this.CODE = code;
	}

	public String getDEPNAME() {
		return DEPNAME;
	}

	public void setDEPNAME(String depName) {
		this.DEPNAME = depName;
	}
}
