/*
 * Holds one row of a fund-application list as plain get/set properties, with no logic of its own.
 */
package pams.function.xatl.ruyihu.bean;

/**
 * 资金申请列表项
 */
public class ApplyMoneyListNode {

    private String applyId;
    private String applyDept;
    private int applyType;
    /**
     * Create and update times are raw long values, not Date, so the code that fills this node must
     * supply them already converted.
     */
    private long createTime;
    private long updateTime;
    private int status;
    private boolean isNew;

    public String getApplyId() { return applyId; }
    public void setApplyId(String applyId) { this.applyId = applyId; }
    public String getApplyDept() { return applyDept; }
    public void setApplyDept(String applyDept) { this.applyDept = applyDept; }
    public int getApplyType() { return applyType; }
    public void setApplyType(int applyType) { this.applyType = applyType; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    /**
     * Because the getter is named getIsNew, bean tools such as Jackson expose this flag under the
     * property name isNew.
     */
    public boolean getIsNew() { return isNew; }
    public void setIsNew(boolean isNew) { this.isNew = isNew; }
}
