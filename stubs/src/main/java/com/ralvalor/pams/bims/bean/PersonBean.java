/*
 * 平台替身（stand-in）：平台的人员概要 com.ralvalor.pams.bims.bean.PersonBean，
 * UserManageService.getPersonById 的返回类型；本项目的 pams.function.xatl.bims.bean.PersonBean 即其实现。
 */
package com.ralvalor.pams.bims.bean;

public abstract class PersonBean {

    public abstract String getNAME();
}
