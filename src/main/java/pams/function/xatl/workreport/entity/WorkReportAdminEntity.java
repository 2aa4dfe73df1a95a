/*
 * JPA entity for one work-report admin assignment, stored in T_BUSSINESS_ADMIN_SET. adminId is the
 * person made admin, createUser is who made the assignment, and createTime is when. The columns
 * here have no C_ or N_ prefixes, unlike the other entities.
 */
package pams.function.xatl.workreport.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 工作写实管理员
 */
@Entity
@Table(name = "T_BUSSINESS_ADMIN_SET")
public class WorkReportAdminEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A 32-character hex id from Hibernate's uuid strategy, set on save.
     */
    @Id
    @GeneratedValue(generator = "system-uuid")
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @Column(name = "ID", length = 32)
    private String id;

    @Column(name = "CREATE_USER")
    private String createUser;//设置人id

    @Column(name = "ADMIN_ID")
    private String adminId;//管理员（人员）id

    /**
     * Stored as a number in CREATE_TIME; its unit depends on the code that sets it.
     */
    @Column(name = "CREATE_TIME")
    private Long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
