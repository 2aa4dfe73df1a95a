/*
 * Base for handlers named "lakemob." plus the concrete class's simple name. It requires a nonblank
 * userId before delegating to execute0.
 */
package pams.function.xatl.ruyihu.jsonrpc;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LakeMobMethod extends AbstractJsonrpcMethod {
    protected Logger logger =LoggerFactory.getLogger(getClass());

    /**
     * For a subclass named Foo this returns "lakemob.Foo"; renaming the class changes the method
     * name.
     */
    public String method() {
        return "lakemob." + this.getClass().getSimpleName();
    }

    @Override
    public final Object execute(SuperRequest request) throws Exception {

        String userId =request.needText("userId");
        return this.execute0(userId, request);
    }

    protected abstract Object execute0(String userId, SuperRequest request) throws Exception;
}
