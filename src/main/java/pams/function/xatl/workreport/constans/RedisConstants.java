/*
 * Builds cache key strings for work reports: "PAMS_", then a fixed key name, then the ids the
 * caller passes.
 */
package pams.function.xatl.workreport.constans;

public class RedisConstants {

	public final static String BUSINESS_WORK_REPORT_KEY = "BUSINESS_WORK_REPORT_";
	public final static String BUSINESS_WORK_REPORT_CONTROLLER_BROWSE_KEY = "BUSINESS_WORK_REPORT_CONTROLLER_BROWSE_KEY_";
	
	public static final String getBusinessWorkReportKey(String accountId){
		StringBuilder sb = new StringBuilder("PAMS").append("_");
        sb.append(BUSINESS_WORK_REPORT_KEY).append(accountId);
        return sb.toString();
	}
	
	//BUSINESS_WORK_REPORT_CONTROLLER_BROWSE_KEY_
	public static final String getBusinessWorkReportControllerBrowseKey(String controllerId,String browseAccountId){
		StringBuilder sb = new StringBuilder("PAMS").append("_");
        // For example, controllerId "c1" and browseAccountId "a2" give
        // "PAMS_BUSINESS_WORK_REPORT_CONTROLLER_BROWSE_KEY_c1_a2".
        sb.append(BUSINESS_WORK_REPORT_CONTROLLER_BROWSE_KEY).append(controllerId).append("_").append(browseAccountId);
        return sb.toString();
	}
}
