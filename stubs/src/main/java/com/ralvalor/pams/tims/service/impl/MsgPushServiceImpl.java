/*
 * 平台替身（stand-in）：平台的推送服务实现类 com.ralvalor.pams.tims.service.impl.MsgPushServiceImpl；
 * 本项目只用它的类名作日志名，推送由 MsgPushServiceImplForXatl 实现。
 */
package com.ralvalor.pams.tims.service.impl;

public class MsgPushServiceImpl {
}
