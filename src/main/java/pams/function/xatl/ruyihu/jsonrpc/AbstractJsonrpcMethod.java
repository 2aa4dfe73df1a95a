/*
 * Handler contract: method() gives a name, and execute maps a SuperRequest to a result.
 */
package pams.function.xatl.ruyihu.jsonrpc;

public abstract class AbstractJsonrpcMethod {
    public abstract String method();
    public abstract Object execute(SuperRequest request) throws Exception;
}
