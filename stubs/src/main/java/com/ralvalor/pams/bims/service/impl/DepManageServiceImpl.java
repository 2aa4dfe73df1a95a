/*
 * 平台替身（stand-in）：平台的部门服务实现类 com.ralvalor.pams.bims.service.impl.DepManageServiceImpl；
 * 本项目只用它的类名作日志名，部门服务由 DepManageServiceImplForXatl 实现。
 */
package com.ralvalor.pams.bims.service.impl;

public class DepManageServiceImpl {
}
