/*
 * Starts, once per JVM, an embedded Jetty server on a free port and routes every request under
 * /pams to a DispatcherServlet over the given test context. It then rewrites system configuration
 * values that begin with the local default address so they point at this server. Later calls
 * return the cached base URL without starting anything.
 */
package pams.function.xatl;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.sql.DataSource;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * 测试用：在本机随机端口上以测试的 Spring 上下文提供 /pams/stubs/...（外部服务器的替身），
 * 并把配置中各服务器地址指向它
 */
public final class StubServer {

    private static String baseUrl;

    private StubServer() {
    }

    public static synchronized String start(WebApplicationContext context) throws Exception {
        if (baseUrl == null) {
            // Port 0 asks the operating system for any free port; the real port is read back from
            // the first connector after start.
            Server server = new Server(0);
            ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
            handler.setContextPath("/pams");
            handler.addServlet(new ServletHolder(new DispatcherServlet(context)), "/");
            server.setHandler(handler);
            server.start();
            baseUrl = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/pams";
            // 在独立的连接上提交，不随调用方测试的事务回滚
            try (Connection connection = context.getBean(DataSource.class).getConnection();
                    PreparedStatement ps = connection.prepareStatement("update t_syms_systemconfig set value = replace(value, "
                            + "'http://127.0.0.1:8080/pams', ?) where value like 'http://127.0.0.1:8080/pams%'")) {
                // Only the matching prefix is replaced, so a configured value ending in a longer
                // path keeps that path after the new base.
                ps.setString(1, baseUrl);
                ps.executeUpdate();
            }
        }
        return baseUrl;
    }
}
