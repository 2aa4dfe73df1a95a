/*
 * JPA entity for one follow relation, stored in T_BUSINESS_ACCOUNT_FOLLOW. Each row records that
 * accountId follows followAccountId, with creation and modification times and a company id.
 */
package pams.function.xatl.workreport.bean;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 关注：accountId 关注 followAccountId
 */
@Entity
@Table(name = "T_BUSINESS_ACCOUNT_FOLLOW")
public class AccountFollow implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's uuid strategy yields a 32-character hex string, matching the column length, and
     * assigns it on save.
     */
    @Id
    @GeneratedValue(generator = "system-uuid")
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @Column(name = "C_ID", length = 32)
    private String id;

    @Column(name = "C_ACCOUNT_ID")
    private String accountId;//关注人id

    @Column(name = "C_FOLLOW_ACCOUNT_ID")
    private String followAccountId;//被关注人id

    /**
     * Times are kept as numbers in N_ columns rather than as date types; their unit is set by the
     * code that fills them.
     */
    @Column(name = "N_CREATE_TIME")
    private Long createTime;

    @Column(name = "N_MODIFY_TIME")
    private Long modifyTime;

    /**
     * The company the relation belongs to; it is not part of the key.
     */
    @Column(name = "C_COMPANY_ID")
    private String companyId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getFollowAccountId() {
        return followAccountId;
    }

    public void setFollowAccountId(String followAccountId) {
        this.followAccountId = followAccountId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
