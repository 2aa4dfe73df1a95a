/*
 * 主库替身（stand-in）：平台的主库是 Oracle，这里由 H2（Oracle 模式）代替。本数据源交出的连接在 H2 见到语句之前，
 * 把给定 SQL 所用、H2 不能执行的两种 Oracle 写法改写为 H2 能执行的等价写法，其他语句原样交给 H2：
 * - 层次查询：select ... from t_department [where w] connect by prior a = b start with c [order by ...]
 *   （整句或子查询）改为 select ... from t_department where (w) and id in (沿 t.b = 上一层.a 展开的递归 WITH
 *   中起点满足 c 的行) [order by ...]；w 仍在 c 之前，参数 ? 的次序不变；
 * - 外连接：from t1 x, t2 y where <给 y 的列标 (+) 的条件> and ... 改为
 *   from t1 x left join t2 y on <这些条件，去掉 (+)> where ...；其他形式的语句不改。
 */
package stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class OracleH2DataSource extends DriverManagerDataSource {

    private static final Pattern CONNECT_BY = Pattern.compile("(?i)\\bconnect\\s+by\\s+prior\\s+(\\w+)\\s*=\\s*(\\w+)\\s+start\\s+with\\s");
    private static final Pattern FROM = Pattern.compile("(?i)\\bfrom\\b");
    private static final Pattern WHERE = Pattern.compile("(?i)\\bwhere\\b");
    private static final Pattern AND = Pattern.compile("(?i)\\band\\b");
    private static final Pattern ORDER_BY = Pattern.compile("(?i)\\border\\s+by\\b");
    private static final Pattern CLOSE = Pattern.compile("\\)");
    private static final String OUTER = "(+)";

    /**
     * Spring's DriverManagerDataSource returns the driver's connection as it is; here it is
     * wrapped in a proxy that passes the SQL of prepareStatement and prepareCall through rewrite,
     * while SQL run through createStatement or nativeSQL reaches H2 unchanged.
     */
    @Override
    protected Connection getConnectionFromDriver(Properties props) throws SQLException {
        final Connection target = super.getConnectionFromDriver(props);
        return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // prepareStatement、prepareCall：第一个参数是语句
                        if (method.getName().startsWith("prepare") && args[0] instanceof String) {
                            args[0] = rewrite((String) args[0]);
                        }
                        try {
                            return method.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                });
    }

    static String rewrite(String sql) {
        int trees = 0;
        for (Matcher m = CONNECT_BY.matcher(sql); m.find(); m = CONNECT_BY.matcher(sql)) {
            sql = hierarchy(sql, m, ++trees);
        }
        int outer = sql.indexOf(OUTER);
        return outer < 0 ? sql : outerJoin(sql, outer);
    }

    /** 一段 connect by 所在的查询改为递归 WITH；名字按序编号，同一语句中的多段互不相撞 */
    private static String hierarchy(String sql, Matcher m, int seq) {
        // Unlike Oracle, rows are not returned in tree order unless the query has its own order
        // by, and a row under several start rows comes back once; the table needs id and parent_id
        // columns, and the prior column must be one of them; nocycle, prior on the right of the
        // equals sign, or start with written first do not match and stay unchanged.
        int[] scope = scope(sql, m.start());
        int from = atTop(sql, FROM, scope[0], m.start());
        int where = atTop(sql, WHERE, from, m.start());
        int order = atTop(sql, ORDER_BY, m.end(), scope[1]);
        int startEnd = order < 0 ? scope[1] : order;
        String table = sql.substring(from + 4, where < 0 ? m.start() : where).trim();
        String tree = "cb_tree" + seq;
        StringBuilder sb = new StringBuilder(sql.substring(0, from)).append("from ").append(table).append(" where ");
        if (where >= 0) {
            sb.append('(').append(sql.substring(where + 5, m.start()).trim()).append(") and ");
        }
        // 递归部分不能引用外层查询的列（H2 1.4.200），而 start with 的条件可以引用（如 role.id）：
        // 先从每一行展开，再在递归之外取起点满足条件的那些
        sb.append("id in (with recursive ").append(tree).append("(root, id, parent_id) as (select id, id, parent_id from ").append(table)
                .append(" union all select ").append(tree).append(".root, t.id, t.parent_id from ").append(table).append(" t join ").append(tree)
                .append(" on t.").append(m.group(2)).append(" = ").append(tree).append('.').append(m.group(1))
                .append(") select id from ").append(tree).append(" where root in (select id from ").append(table)
                .append(" where ").append(sql.substring(m.end(), startEnd).trim()).append(")) ");
        return sb.append(sql.substring(startEnd)).toString();
    }

    /** 外连接：只改 from 两表、where 开头是标给第二张表的 (+) 条件的语句 */
    private static String outerJoin(String sql, int outer) {
        // Oracle takes (+) in more forms, such as more than two tables, the mark on the first
        // table, or the mark after ordinary conditions; each of these gives back the statement
        // unchanged.
        int[] scope = scope(sql, outer);
        int from = atTop(sql, FROM, scope[0], outer);
        int where = from < 0 ? -1 : atTop(sql, WHERE, from, outer);
        String[] tables = where < 0 ? new String[0] : sql.substring(from + 4, where).split(",");
        if (tables.length != 2) {
            return sql;
        }
        String alias = StringUtils.substringAfterLast(tables[1].trim(), " ");
        Pattern marked = Pattern.compile("(?i)\\b" + Pattern.quote(alias) + "\\.\\w+\\s*\\(\\+\\)");
        int order = atTop(sql, ORDER_BY, where, scope[1]);
        int end = order < 0 ? scope[1] : order;
        List<String> on = new ArrayList<String>();
        int pos = where + 5;
        while (pos < end) {
            int and = atTop(sql, AND, pos, end);
            String condition = sql.substring(pos, and < 0 ? end : and);
            if (!condition.contains(OUTER)) {
                break;
            }
            if (StringUtils.countMatches(condition, OUTER) != countMatches(marked, condition)) {
                return sql;
            }
            on.add(condition.replace(OUTER, "").trim());
            pos = and < 0 ? end : and + 3;
        }
        String rest = sql.substring(pos, end).trim();
        if (on.isEmpty() || rest.contains(OUTER)) {
            return sql;
        }
        return sql.substring(0, from) + "from " + tables[0].trim() + " left join " + tables[1].trim() + " on "
                + StringUtils.join(on, " and ") + (rest.isEmpty() ? " " : " where " + rest + " ") + sql.substring(end);
    }

    private static int countMatches(Pattern pattern, String text) {
        int n = 0;
        for (Matcher m = pattern.matcher(text); m.find();) {
            n++;
        }
        return n;
    }

    /** pos 所在的那一层括号：{ 左括号之后, 对应的右括号 }，不在括号中时为整句 */
    private static int[] scope(String sql, int pos) {
        List<Integer> open = new ArrayList<Integer>();
        boolean quoted = false;
        for (int i = 0; i < pos; i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                open.add(i);
            } else if (!quoted && c == ')') {
                open.remove(open.size() - 1);
            }
        }
        int start = open.isEmpty() ? 0 : open.get(open.size() - 1) + 1;
        int end = atTop(sql, CLOSE, pos, sql.length());
        return new int[] { start, end < 0 ? sql.length() : end };
    }

    /** [from, to) 中第一个不在括号与引号里的匹配位置，没有时为 -1 */
    private static int atTop(String sql, Pattern pattern, int from, int to) {
        Matcher m = pattern.matcher(sql).region(from, to);
        int depth = 0;
        boolean quoted = false;
        int i = from;
        while (m.find()) {
            for (; i < m.start(); i++) {
                char c = sql.charAt(i);
                if (c == '\'') {
                    quoted = !quoted;
                } else if (!quoted && c == '(') {
                    depth++;
                } else if (!quoted && c == ')') {
                    depth--;
                }
            }
            if (depth == 0 && !quoted) {
                return m.start();
            }
        }
        return -1;
    }
}
