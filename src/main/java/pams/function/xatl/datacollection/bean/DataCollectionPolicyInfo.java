/*
 * Carries the collecting officer's code, name and department id as plain text. The person and
 * vehicle beans extend it, so every list row and detail also exposes the officer who collected it.
 */
package pams.function.xatl.datacollection.bean;

/**
 * 采集记录的采集警员：按采集人编号从人员中取得
 */
public class DataCollectionPolicyInfo {
    private String policyCode;//警号
    private String policyName;//警员姓名
    private String deptmentId;//警员部门编号

    public String getPolicyCode() {
        return policyCode;
    }

    public void setPolicyCode(String policyCode) {
        this.policyCode = policyCode;
    }

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public String getDeptmentId() {
        return deptmentId;
    }

    public void setDeptmentId(String deptmentId) {
        this.deptmentId = deptmentId;
    }
}
