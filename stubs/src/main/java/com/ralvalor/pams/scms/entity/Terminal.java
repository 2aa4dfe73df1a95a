/*
 * 平台替身（stand-in）：替代平台的终端信息 com.ralvalor.pams.scms.entity.Terminal（品牌、名称、系统、型号），
 * 作为设备 t_device 的列保存。
 */
package com.ralvalor.pams.scms.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class Terminal implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "terminal_band")
    private String terminalband;

    @Column(name = "terminal_name")
    private String terminalname;

    @Column(name = "terminal_os")
    private String terminalos;

    @Column(name = "terminal_type")
    private String terminaltype;

    public void setTerminalband(String terminalband) { this.terminalband = terminalband; }
    public void setTerminalname(String terminalname) { this.terminalname = terminalname; }
    public void setTerminalos(String terminalos) { this.terminalos = terminalos; }
    public void setTerminaltype(String terminaltype) { this.terminaltype = terminaltype; }
}
