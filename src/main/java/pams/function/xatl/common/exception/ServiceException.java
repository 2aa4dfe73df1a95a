/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package pams.function.xatl.common.exception;

/**
 * 业务异常（非受检），消息直接显示给用户
 */
public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }
}
