/*
 * Supplies a JDBCSession to callers that need direct JDBC access.
 */
package pams.function.xatl.datacollection.service;

import pams.function.xatl.util.JDBCSession;

public interface JDBCSessionService {
	JDBCSession getJDBCSession();

}
