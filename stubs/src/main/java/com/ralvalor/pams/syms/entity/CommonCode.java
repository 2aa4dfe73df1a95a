/*
 * 平台替身（stand-in）：替代平台的公共代码 com.ralvalor.pams.syms.entity.CommonCode，映射表 t_commoncode。
 * 类别行的 code 为类别名（如 sex），其下各代码行的 type 为类别行的 id。
 */
package com.ralvalor.pams.syms.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "t_commoncode")
public class CommonCode implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "id", length = 32)
    private String id;

    @Column(name = "type")
    private String type;

    @Column(name = "code")
    private String code;

    @Column(name = "name")
    private String name;

    @Column(name = "pcode")
    private String pCode;

    @Column(name = "order_field")
    private Long orderField;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getpCode() { return pCode; }
    public void setpCode(String pCode) { this.pCode = pCode; }
}
