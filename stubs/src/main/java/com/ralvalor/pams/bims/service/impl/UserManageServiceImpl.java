/*
 * 平台替身（stand-in）：平台的人员服务实现类 com.ralvalor.pams.bims.service.impl.UserManageServiceImpl；
 * 本项目只用它的类名作日志名，人员服务由 UserManageServiceImplForXatl 实现。
 */
package com.ralvalor.pams.bims.service.impl;

public class UserManageServiceImpl {
}
