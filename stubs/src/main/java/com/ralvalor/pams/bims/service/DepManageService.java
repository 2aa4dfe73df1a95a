/*
 * 平台替身（stand-in）：平台的部门服务接口 com.ralvalor.pams.bims.service.DepManageService，
 * 只含调用方用到的成员；实现即本项目的 pams.function.xatl.bims.service.impl.DepManageServiceImplForXatl。
 */
package com.ralvalor.pams.bims.service;

import java.util.List;

import com.ralvalor.pams.bims.entity.Department;
import com.ralvalor.pams.scms.entity.WorkFlowControlDept;

public interface DepManageService {

    Department queryDepById(String depId);

    Department getDepartmentByCode(String code);

    List<Department> getAllDepartments(String depId);

    void deleteWorkFlowControlDept(String personId);

    void addWorkFlowControlDept(WorkFlowControlDept wfcd);
}
