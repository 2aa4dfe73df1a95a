/*
 * Spring service bean implementing the member interface; it adds no behavior.
 */
package pams.function.xatl.metting.service.impl;

import org.springframework.stereotype.Service;

import pams.function.xatl.metting.service.MeetingMemberService;

@Service
public class MeetingMemberServiceImpl implements MeetingMemberService {

}
