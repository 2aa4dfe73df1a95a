/*
 * 平台替身（stand-in）：替代平台的部门导入行 com.ralvalor.pams.bims.bean.ImpDepExcelBean（按编码判等）。
 */
package com.ralvalor.pams.bims.bean;

public class ImpDepExcelBean {

    private String code;
    private String parentCode;
    private String name;
    private String nameAbbr;
    private String linkman;
    private String phone;
    private String errorMsg;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getParentCode() { return parentCode; }
    public void setParentCode(String parentCode) { this.parentCode = parentCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNameAbbr() { return nameAbbr; }
    public void setNameAbbr(String nameAbbr) { this.nameAbbr = nameAbbr; }
    public String getLinkman() { return linkman; }
    public void setLinkman(String linkman) { this.linkman = linkman; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImpDepExcelBean && java.util.Objects.equals(code, ((ImpDepExcelBean) o).code);
    }

    @Override
    public int hashCode() { return java.util.Objects.hashCode(code); }
}
