/*
 * Service interface that declares no methods, so implementing it adds no behavior.
 */
package pams.function.xatl.metting.service;

public interface MeetingMemberService {
	
}
