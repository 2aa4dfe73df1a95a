/*
 * 平台替身（stand-in）：替代平台的工作流异常 com.ralvalor.pams.common.commonException.WorkflowException（非受检）。
 */
package com.ralvalor.pams.common.commonException;

public class WorkflowException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public WorkflowException(String message) {
        super(message);
    }
}
