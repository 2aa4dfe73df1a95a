/*
 * Holds one person's identity and department details as plain strings, adding its own private
 * fields and upper-case accessor pairs to the shared person bean it extends. Each getter returns
 * its field and each setter stores its argument with no checks, so null or empty values pass
 * straight through.
 */
package pams.function.xatl.bims.bean;

public class PersonBean extends com.ralvalor.pams.bims.bean.PersonBean {


	/**
	 * Key read and written only through getID and setID below.
	 */
	private String id;
    /**
     * 姓名
     */
    private String name;
    /**
     * 性别,1：男，2：女
     */
    private String sex;
    /**
     * 警号or职工号
     */
    private String code;
    /**
     * 身份证号
     */
    private String identifier;
    /**
     * 部门名称
     */
    private String depName;
    /**
     * 部门编码
     */
    private String depCode;
    /**
     * 警员or其它
     */
    private String police;
    /**
     * 职级
     */
    private String grade;
    
    private String personType;
    
    /**
     * Set on its own, apart from depCode and depName; the bean does nothing to keep the three in
     * step.
     */
    private String depId;

	
	/**
	 * JavaBeans naming keeps an all-capitals suffix as it is, so this pair exposes a property
	 * called NAME, not name, and every other pair follows the same pattern.
	 */
	public String getNAME() {
		return name;
	}

	public void setNAME(String name) {
		this.name = name;
	}

	public String getSEX() {
		return sex;
	}

	public void setSEX(String sex) {
		this.sex = sex;
	}

	public String getCODE() {
		return code;
	}

	public void setCODE(String code) {
		this.code = code;
	}

	public String getIDENTIFIER() {
		return identifier;
	}

	public void setIDENTIFIER(String identifier) {
		this.identifier = identifier;
	}

	public String getDEPNAME() {
		return depName;
	}

	public void setDEPNAME(String depName) {
		this.depName = depName;
	}

	public String getDEPCODE() {
		return depCode;
	}

	public void setDEPCODE(String depCode) {
		this.depCode = depCode;
	}

	public String getPOLICE() {
		return police;
	}

	public void setPOLICE(String police) {
		this.police = police;
	}

	public String getGRADE() {
		return grade;
	}

	public void setGRADE(String grade) {
		this.grade = grade;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getPERSONTYPE() {
		return personType;
	}

	public void setPERSONTYPE(String personType) {
		this.personType = personType;
	}
	
	public String getDEPID() {
		return depId;
	}

	public void setDEPID(String depId) {
		this.depId = depId;
	}
	
}
