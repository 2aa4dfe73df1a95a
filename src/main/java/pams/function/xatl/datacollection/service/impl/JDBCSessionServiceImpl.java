/*
 * Builds a new JDBCSession on every call from connection parameters obtained through the injected
 * SystemConfigService. No session is kept between calls.
 */
package pams.function.xatl.datacollection.service.impl;

import com.ralvalor.pams.syms.service.SystemConfigService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.xatl.datacollection.service.JDBCSessionService;
import pams.function.xatl.util.JDBCSession;

@Service
public class JDBCSessionServiceImpl implements JDBCSessionService {
	@Autowired
	private SystemConfigService systemConfigService;
	
	@Override
	public JDBCSession getJDBCSession() {
		Map<String, String> jdbcparamter = JDBCSession.getInstanceJdbcParamter(systemConfigService);
		// A fresh session is returned each time, so two calls never share one instance.
		return new JDBCSession(jdbcparamter);
	}

}
