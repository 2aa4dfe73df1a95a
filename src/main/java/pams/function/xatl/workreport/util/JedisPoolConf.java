/*
 * Holds Redis connection and pool settings as package-visible static fields, starting from
 * built-in defaults and overwriting them once, at class load, from a properties file whose path
 * comes from the datasource.properties system property.
 */
package pams.function.xatl.workreport.util;

import java.io.FileInputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class JedisPoolConf {


    private static final Logger log = LoggerFactory.getLogger(JedisPoolConf.class);
    static int MAX_TOTAL = 5;
    static int MAX_IDLE = 5;
    static long MAX_WAIT_MILLIS = 5L;
    static boolean TEST_ON_BORROW = false;
    static boolean TEST_ON_RETURN = false;
    static String REDIS_IP = "192.168.22.91";
    static int REDIS_PORT = 6379;
    static String REDIS_PASSWORD = "";

    //读取配置文件
    static {
        log.info("############################");
        try {
            log.info("    redis 数据库初始化 ...");
            Properties properties = new Properties();
            // If the system property is unset or the file cannot be opened, the exception lands in
            // the catch below and every field keeps its default.
            try (FileInputStream in = new FileInputStream(System.getProperty("datasource.properties"))) {
                properties.load(in);
            }

            REDIS_IP = properties.getProperty("redis.host");
            // Keys are applied in order and the first failure stops the rest: a missing port
            // throws here after the host was already replaced, while later pool fields keep their
            // defaults.
            REDIS_PORT = Integer.valueOf(properties.getProperty("redis.port"));
            REDIS_PASSWORD = properties.getProperty("redis.pass");
            log.info("    REDIS_IP[{}]:REDIS_PORT[{}]", REDIS_IP, REDIS_PORT);
            MAX_TOTAL = Integer.valueOf(properties.getProperty("redis.maxTotal"));
            MAX_IDLE = Integer.valueOf(properties.getProperty("redis.maxIdle"));
            log.info("    MAX_TOTAL[{}]:MAX_IDLE[{}]:MAX_WAIT_MILLIS[{}]", MAX_TOTAL, MAX_IDLE, MAX_WAIT_MILLIS);
            // parseBoolean gives false for a missing key or any text other than true, ignoring
            // case.
            TEST_ON_BORROW = Boolean.parseBoolean(properties.getProperty("redis.testOnBorrow"));
            log.info("    TEST_ON_BORROW[{}]:TEST_ON_RETURN[{}]", TEST_ON_BORROW, TEST_ON_RETURN);
        } catch (Exception e) {
            log.error("    读取Redis配置信息错误:", e);
        }
        log.info("############################");
    }
}
