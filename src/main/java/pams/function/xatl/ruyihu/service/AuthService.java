/*
 * Declares the role settings around meetings and finance. It gets and updates the office leader,
 * gets and updates the finance audit leader, and maintains who may query meeting summaries. Per
 * the Javadoc, changing the office leader also moves the query right from the old leader to the
 * new one.
 */
package pams.function.xatl.ruyihu.service;

import com.ralvalor.pams.bims.entity.Person;

import java.util.List;
import java.util.Set;

import pams.function.xatl.ruyihu.entity.AuthEntity;

public interface AuthService {
    /**
     * 获取办公室领导的排版人员id
     */
    String getOfficeLeader();

    /**
     * 获取排版人员的person对象
     */
    Person getOfficeLeaderPerson();

    /**
     * 更新排版自己查询权限
     */
    void updateMeetingSummaryQueryAuth(List<String> personIds);

    /**
     * Returns the meeting-summary query authorization as a set of strings, which suits membership
     * checks.
     */
    Set<String> getMeetingSummaryQueryAuth();

    /**
     * Returns the same authorization as AuthEntity records.
     */
    List<AuthEntity> getMeetingSummaryQueryAuthList();
    /**
     * 更新办公室领导
     * 同时将老的办公室领导移除自己查询权限，将新的办公室领导添加到自己查询权限中
     *
     * @param personId 新的办公室领导id
     */
    void updateOfficeLeader(String personId);

    /**
     * 获取财务审核领导ID
     */
    String getFinLeader();

    /**
     * 获取财务审核領導實體
     */
    Person getFinLeaderPerson();

    /**
     * 更新财务审计领导
     */
    void updateFinLeader(String personId);
}
