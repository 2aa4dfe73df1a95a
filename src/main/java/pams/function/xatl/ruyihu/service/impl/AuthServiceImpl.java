/*
 * Keeps role assignments as rows keyed by a type string: two roles read as a single person and one
 * list of people who may query meeting summaries. Every write goes through replace, which deletes
 * all rows of a type and saves the new list, so the stored state is whatever was written last.
 * Changing the office leader also rewrites the meeting-summary list, taking the previous leader
 * out and putting the new one in. Changing the finance leader touches no other type.
 */
package pams.function.xatl.ruyihu.service.impl;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.UserManageService;

import pams.function.xatl.ruyihu.dao.AuthDao;
import pams.function.xatl.ruyihu.entity.AuthEntity;
import pams.function.xatl.ruyihu.service.AuthService;

/**
 * 权限设置：办公室领导、财务领导（各一人）与会议纪要查询权限（多人）
 */
@Service
public class AuthServiceImpl implements AuthService {

    /**
     * These three values are the type keys in the auth rows; they must differ from each other
     * because replace deletes every row of the given type.
     */
    private static final String OFFICE_LEADER = "office_leader";

    private static final String FIN_LEADER = "fin_leader";

    private static final String MEETING_SUMMARY = "meeting_summary";

    @Resource
    private AuthDao authDao;

    @Resource
    private UserManageService userManageService;

    /**
     * Returns the first row's person id, or null when no row has this type; if several rows exist,
     * the DAO's ordering decides which one is returned.
     */
    private String getOne(String type) {
        List<AuthEntity> list = authDao.getAuthByType(type);
        return list.isEmpty() ? null : list.get(0).getPersonId();
    }

    /**
     * Has no transaction of its own; the annotated public callers wrap the delete and the inserts
     * together. Each list entry becomes its own row, and an empty list leaves the type with no
     * rows at all.
     */
    private void replace(String type, List<String> personIds) {
        authDao.deleteAuthByType(type);
        for (String personId : personIds) {
            AuthEntity auth = new AuthEntity();
            auth.setAuthType(type);
            auth.setPersonId(personId);
            authDao.saveAuth(auth);
        }
    }

    @Override
    public String getOfficeLeader() {
        return getOne(OFFICE_LEADER);
    }

    @Override
    public Person getOfficeLeaderPerson() {
        String personId = getOfficeLeader();
        // When no leader is set it returns null without a person lookup.
        return personId == null ? null : userManageService.queryPersonById(personId);
    }

    @Override
    @Transactional
    public void updateMeetingSummaryQueryAuth(List<String> personIds) {
        replace(MEETING_SUMMARY, personIds);
    }

    @Override
    public Set<String> getMeetingSummaryQueryAuth() {
        // LinkedHashSet keeps the DAO's row order and drops a person id that appears in more than
        // one row.
        Set<String> personIds = new LinkedHashSet<String>();
        for (AuthEntity one : getMeetingSummaryQueryAuthList()) {
            personIds.add(one.getPersonId());
        }
        return personIds;
    }

    @Override
    public List<AuthEntity> getMeetingSummaryQueryAuthList() {
        return authDao.getAuthByType(MEETING_SUMMARY);
    }

    /**
     * 更换办公室领导：老领导移出会议纪要查询权限，新领导加入
     */
    @Override
    @Transactional
    public void updateOfficeLeader(String personId) {
        // The old leader must be read before the office-leader rows are replaced, or the lookup
        // would return the new one. Example: summary {A, B, C}, old leader A, new leader D gives
        // {B, C, D}. If the new leader is the old one, the id is removed and added back, so it
        // stays. An old leader who was also granted summary access on their own still loses it
        // here.
        String old = getOfficeLeader();
        Set<String> summary = getMeetingSummaryQueryAuth();
        if (old != null) {
            summary.remove(old);
        }
        summary.add(personId);
        // Both replacements run in this method's transaction, so the leader and the summary list
        // are written together or not at all.
        replace(OFFICE_LEADER, java.util.Collections.singletonList(personId));
        replace(MEETING_SUMMARY, new java.util.ArrayList<String>(summary));
    }

    @Override
    public String getFinLeader() {
        return getOne(FIN_LEADER);
    }

    @Override
    public Person getFinLeaderPerson() {
        String personId = getFinLeader();
        return personId == null ? null : userManageService.queryPersonById(personId);
    }

    @Override
    @Transactional
    public void updateFinLeader(String personId) {
        // Unlike updateOfficeLeader, this leaves the meeting-summary list unchanged.
        replace(FIN_LEADER, java.util.Collections.singletonList(personId));
    }
}
