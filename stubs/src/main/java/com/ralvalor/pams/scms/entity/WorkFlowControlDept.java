/*
 * 平台替身（stand-in）：替代平台的流程管控部门 com.ralvalor.pams.scms.entity.WorkFlowControlDept，
 * 映射表 t_workflow_person_controldep（人员 person_id 可审批部门 dep_id 的流程）。
 */
package com.ralvalor.pams.scms.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "t_workflow_person_controldep")
public class WorkFlowControlDept implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "system-uuid")
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @Column(name = "id", length = 32)
    private String id;

    @Column(name = "person_id")
    private String personId;

    @Column(name = "dep_id")
    private String depId;

    public String getPersonId() { return personId; }
    public void setPersonId(String personId) { this.personId = personId; }
    public String getDepId() { return depId; }
    public void setDepId(String depId) { this.depId = depId; }
}
