/*
 * Holds one lazily built Jedis connection pool per JVM and exposes string get and set through the
 * inner Strings class. getInstance is synchronized, so concurrent first calls build only one pool.
 * Strings is a non-static inner class, so it is created from that instance and borrows from its
 * pool.
 */
package pams.function.xatl.workreport.util;

import org.apache.commons.lang3.StringUtils;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Protocol;

/**
 * Redis 工具：连接池按 JedisPoolConf 的配置建立（首次使用时才连接）；每次操作从池中借出连接，用完归还
 */
public class RedisUtil {

    private static RedisUtil instance;

    private final JedisPool pool;

    private RedisUtil() {
        JedisPoolConfig config = new JedisPoolConfig();
        config.setMaxTotal(JedisPoolConf.MAX_TOTAL);
        config.setMaxIdle(JedisPoolConf.MAX_IDLE);
        config.setMaxWaitMillis(JedisPoolConf.MAX_WAIT_MILLIS);
        config.setTestOnBorrow(JedisPoolConf.TEST_ON_BORROW);
        config.setTestOnReturn(JedisPoolConf.TEST_ON_RETURN);
        // A blank configured password becomes null, so the pool connects without authenticating.
        String password = StringUtils.isBlank(JedisPoolConf.REDIS_PASSWORD) ? null : JedisPoolConf.REDIS_PASSWORD;
        pool = new JedisPool(config, JedisPoolConf.REDIS_IP, JedisPoolConf.REDIS_PORT, Protocol.DEFAULT_TIMEOUT, password);
    }

    public static synchronized RedisUtil getInstance() {
        if (instance == null) {
            instance = new RedisUtil();
        }
        return instance;
    }

    /**
     * 字符串类型的键值
     */
    public class Strings {

        /**
         * 取值；键不存在时为 null
         */
        public String get(String key) {
            // try-with-resources closes the Jedis, which hands it back to the pool even when the
            // command throws.
            try (Jedis jedis = pool.getResource()) {
                return jedis.get(key);
            }
        }

        /**
         * 存值（不过期）
         */
        public String set(String key, String value) {
            try (Jedis jedis = pool.getResource()) {
                return jedis.set(key, value);
            }
        }
    }
}
