/*
 * 平台替身（stand-in）：平台的人员服务接口 com.ralvalor.pams.bims.service.UserManageService，
 * 只含调用方用到的成员；实现即本项目的 pams.function.xatl.bims.service.impl.UserManageServiceImplForXatl。
 */
package com.ralvalor.pams.bims.service;

import java.util.List;

import com.ralvalor.pams.bims.bean.PersonBean;
import com.ralvalor.pams.bims.bean.QueryPersonBean;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.util.Page;

public interface UserManageService {

    Person queryPersonById(String personId);

    PersonBean getPersonById(String personId);

    List<Person> queryPersonList(QueryPersonBean bean, String controlDepIds, String controlPolices, Page page);
}
