/*
 * Serves meeting notices: it lists meetings and drafts, creates, edits, publishes and deletes
 * them, tracks who has read each one, and builds department and person trees for picking
 * attendees. Writes go through addMeet or publishMeeting, which save the Meeting and then call
 * editMeetMember to rewrite its member rows; editMeetMember calls sendMessage to push a notice
 * once the meeting is published. Reads build MeetingBean objects through getMeetingBeanInfo, which
 * adds read and unread member lists from getMeetMember and the creator's name. The tree methods
 * load all departments once, recurse over them and query people per department through MeetingDao.
 */
package pams.function.xatl.metting.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ralvalor.pams.bims.dao.PersonDao;
import com.ralvalor.pams.bims.entity.Department;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.bims.service.DepManageService;
import com.ralvalor.pams.common.util.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.metting.bean.MeetingBean;
import pams.function.xatl.metting.bean.MeetingInputBean;
import pams.function.xatl.metting.bean.QueryMeetBean;
import pams.function.xatl.metting.dao.MeetingDao;
import pams.function.xatl.metting.dao.MeetingMemberDao;
import pams.function.xatl.metting.entity.Meeting;
import pams.function.xatl.metting.entity.MeetingDraft;
import pams.function.xatl.metting.entity.MeetingMember;
import pams.function.xatl.metting.service.MeetingService;
import pams.function.xatl.metting.util.BeanUtil;
import pams.function.xatl.metting.util.DateUtils;
import pams.function.xatl.metting.util.MeetingConstants;
import pams.function.xatl.ruyihu.service.LakeMobPushService;
import pams.function.xatl.ruyihu.util.QuickJson;

@Service
public class MeetingServiceImpl implements MeetingService {

    /**
     * Used only by sendMessage, to log push failures that are caught there.
     */
    private static final Logger log = LoggerFactory.getLogger(MeetingServiceImpl.class);
    @Autowired
    private MeetingDao meetingDao;
    @Autowired
    private MeetingMemberDao meetingMemberDao;
    @Autowired
    private PersonDao personDao;
    @Autowired
    private DepManageService deptService;
    /**
     * Called only from sendMessage, to deliver the published-meeting notice to members.
     */
    @Autowired
    private LakeMobPushService lakeMobPushService;

    @Override
    public List<MeetingBean> getMeetList(QueryMeetBean queryMeetBean, Page page) {
        List<MeetingBean> meetingBeans = new ArrayList<>();
        //判断是会议还是草稿
        int isDraft = queryMeetBean.getIsDraft();
        if(MeetingConstants.ISDRAFT_NO.intValue() == isDraft){ //会议
            // Each row is a membership of the querying user, so the bean starts from the member
            // data and the meeting's own fields are laid over it; each row costs one extra
            // getMeetInfo lookup.
            List<MeetingMember> meetingMembers = meetingDao.getMeetMemberList(queryMeetBean, page);
            if(meetingMembers != null && meetingMembers.size() > 0){
                for(MeetingMember meetingMember : meetingMembers){
                    String meetId = meetingMember.getMeetId();
                    Meeting meeting = meetingDao.getMeetInfo(meetId);
                    MeetingBean meetingBean = getMeetingBeanInfo(meetingMember);
                    // A membership whose meeting no longer loads still produces an entry, just
                    // without title, times, place or content.
                    if(meeting != null){
                        meetingBean.setTitle(meeting.getTitle());
                        meetingBean.setStartTime(meeting.getStartTime());
                        meetingBean.setEndTime(meeting.getEndTime());
                        meetingBean.setPlace(meeting.getPlace());
                        meetingBean.setContent(meeting.getContent());
                        meetingBean.setIsImportant(meeting.getIsImportant());
                        meetingBean.setCreateTime(meeting.getCreateTime());
					}
                    meetingBeans.add(meetingBean);
                }
            }
        }else{ //草稿箱
            List<Meeting> meetings = meetingDao.getMeetDraftList(queryMeetBean, page);
            if(meetings != null && meetings.size() > 0){
                for(Meeting meeting : meetings){
                    MeetingBean meetingBean = getMeetingBeanInfo(meeting);
                    // The meeting id is set again from the Meeting after the bean is built, so the
                    // draft entry carries it as meetId.
                    meetingBean.setMeetId(meeting.getId());
                    meetingBeans.add(meetingBean);
                }
            }
        }
        return meetingBeans;
    }

    @Override
    public List<MeetingBean> getWebMeetList(QueryMeetBean queryMeetBean, Page page) {
        List<MeetingBean> meetingBeans = new ArrayList<>();
		if (StringUtils.isEmpty(queryMeetBean.getUserId())) {
			return null;
		}
		List<Meeting> meetings = meetingDao.getWebMeetList(queryMeetBean, page);
		if (meetings != null && meetings.size() > 0) {
			for (Meeting meeting : meetings) {
				MeetingBean meetingBean = getMeetingBeanInfo(meeting);
				meetingBeans.add(meetingBean);
			}
		}
        return meetingBeans;
    }

	@Override
	public List<Map<String,String>> getWebPublish(String userId) {
		// Rows come back as code/name maps, which the front end can use as dropdown options.
		List<Map<String,String>> list = meetingDao.getWebPublish(userId);
		List<Map<String,String>> rootList = new ArrayList<>();
		// A placeholder option with an empty code goes first, so the result always has at least
		// one entry even when the DAO returns null or nothing.
		Map<String,String> map = new HashMap<>(8);
		map.put("code","");
		map.put("name","--请选择--");
		rootList.add(map);
		if(list != null && list.size() > 0 ){
			rootList.addAll(list);
		}
		return rootList;
	}

    /**
     * Accepts a MeetingMember, a Meeting or a MeetingDraft; any other non-null type fails the cast
     * in the last branch with a ClassCastException.
     */
    public MeetingBean getMeetingBeanInfo(Object object){
        MeetingBean meetingBean = new MeetingBean();
        String meetId = null;
        Integer pubStatus = null;
        String creator = null;
        // Each branch pulls the same three values (meeting id, publish status, creator) from its
        // own type, then copies matching properties into the bean.
        if(object instanceof MeetingMember){
            MeetingMember meetingMember = (MeetingMember) object;
            meetId = meetingMember.getMeetId();
            pubStatus = meetingMember.getPubStatus();
            creator = meetingMember.getCreator();
            BeanUtil.copyProperties(meetingMember, meetingBean);
        }else if(object instanceof Meeting){
            Meeting meeting = (Meeting) object;
            meetId = meeting.getId();
            pubStatus = meeting.getPubStatus();
            creator = meeting.getCreator();
            BeanUtil.copyProperties(meeting, meetingBean);
        }else {
            MeetingDraft meetingDraft = (MeetingDraft) object;
            meetId = meetingDraft.getId();
            pubStatus = meetingDraft.getPubStatus();
            creator = meetingDraft.getCreator();
            BeanUtil.copyProperties(meetingDraft, meetingBean);
        }
        //参会人员信息
        Map<String,List<Map<String,Object>>> meetMember = getMeetMember(meetId, pubStatus);
        // Both lists are always present in the map that getMeetMember returns, so size() is safe
        // here; for example 3 read and 2 unread rows give readNum 3 and unReadNum 2.
        meetingBean.setReadNum(meetMember.get("readMember").size());
        meetingBean.setUnReadNum(meetMember.get("unReadMember").size());
        meetingBean.setMeetMember(meetMember);
        //发布人信息
        Person person = personDao.queryPersonById(creator);
        if(person != null){
            meetingBean.setCreatorName(person.getName());
        }
        return meetingBean;
    }

    /**
     * Returns a map with exactly the keys readMember and unReadMember, each a list of member rows
     * for the meeting.
     */
    public Map<String,List<Map<String,Object>>> getMeetMember(String meetId, Integer pubStatus){
        Map<String,List<Map<String,Object>>> meetMember = new HashMap<>(8);
        List<Map<String,Object>> readMember = new ArrayList<>();
        List<Map<String,Object>> unReadMember;
        // Read rows are only fetched for a published meeting; for a draft the read list stays
        // empty, so its read count is 0.
        if(MeetingConstants.PUBSTATUS_SUCCESS.equals(pubStatus)){ //已发布
            readMember = meetingMemberDao.getMeetMember(meetId, MeetingConstants.READ_MEETING, pubStatus);
        }
        // Unread rows are fetched for any status, using the given pubStatus as a filter as well.
        unReadMember = meetingMemberDao.getMeetMember(meetId, MeetingConstants.UNREAD_MEETING, pubStatus);
        meetMember.put("readMember", readMember);
        meetMember.put("unReadMember", unReadMember);
        return meetMember;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addMeet(MeetingInputBean meetingInputBean) {
        if(meetingInputBean != null){
            String meetId = meetingInputBean.getId();
            String creator = meetingInputBean.getCreator();
            String members = meetingInputBean.getMembers();
            int pubStatus = meetingInputBean.getPubStatus();
            String startTimeStr = meetingInputBean.getStartTimeStr();
            String endTimeStr = meetingInputBean.getEndTimeStr();
            // The string times are parsed into the input bean before the property copy, so the
            // parsed dates travel into the Meeting with it.
            meetingInputBean.setStartTime(DateUtils.parseDate(startTimeStr));
            meetingInputBean.setEndTime(DateUtils.parseDate(endTimeStr));
            Meeting meeting = new Meeting();
            if(StringUtils.isNotEmpty(meetId)){  //如果是编辑
                meeting = meetingDao.getMeetInfo(meetId);
                //只有创建者本人才能编辑
                if(meeting == null || !meeting.getCreator().equals(creator)){
                    return;
                }
                // The flag is read from the input before the copy and set again just before the
                // update, so the stored value is always the input's.
                int isImportant = meetingInputBean.getIsImportant();
                BeanUtil.copyProperties(meetingInputBean,meeting);
                // On edit, only PUBSTATUS_SUCCESS publishes; any other status marks the meeting as
                // a draft. Publishing also resets createTime to now, so the meeting shows the
                // moment it was published.
                if(MeetingConstants.PUBSTATUS_SUCCESS.intValue() ==  pubStatus){ //发布
                    meeting.setIsDraft(MeetingConstants.ISDRAFT_NO);
                    meeting.setPubStatus(MeetingConstants.PUBSTATUS_SUCCESS);
                    meeting.setCreateTime(new Date());
                } else { //保存至草稿箱
                    meeting.setIsDraft(MeetingConstants.ISDRAFT_YES);
                }
                meeting.setIsImportant(isImportant);
                meetingDao.updateMeet(meeting);
            }else{ //创建信息
                BeanUtil.copyProperties(meetingInputBean,meeting);
                // On create the test is reversed: only PUBSTATUS_DRAFT makes a draft, and any
                // other status value gives a non-draft meeting.
                if(MeetingConstants.PUBSTATUS_DRAFT.intValue() == meetingInputBean.getPubStatus()){ //保存至草稿箱
                    meeting.setIsDraft(MeetingConstants.ISDRAFT_YES);
                } else {
                    meeting.setIsDraft(MeetingConstants.ISDRAFT_NO);
                }
                meeting.setIsDelete(MeetingConstants.ISDELETE_NO);
                // The id from the insert replaces the empty input id, so the member rows below
                // attach to the new meeting.
                meetId = meetingDao.addMeet(meeting);
            }
            //保存参会人员信息
            if(StringUtils.isNotEmpty(members)){
                editMeetMember(meetId,members,creator,pubStatus);
            }
        }
    }

    /**
     * Replaces every member row of the meeting for this creator and, when publishing, pushes a
     * notice; it does nothing unless members, meetId and creator are all non-empty.
     */
    public void editMeetMember(String meetId,String members,String creator,int pubStatus) {
        if(StringUtils.isNotEmpty(members) && StringUtils.isNotEmpty(meetId) && StringUtils.isNotEmpty(creator)){
            // The old rows are removed first so that repeated saves do not pile up duplicate
            // memberships.
            meetingMemberDao.deleteMeetingMember(meetId,creator);
            String[] memberArray = members.split(",");
            // The set drops repeated ids and the creator is always added, so "a,b,a" with creator
            // c gives three rows: a, b and c.
            Set<String> memberIds = new HashSet<>(Arrays.asList(memberArray));
            //加上发布人信息
            memberIds.add(creator);
            for(String memberId : memberIds){
                MeetingMember meetingMember = new MeetingMember();
                meetingMember.setMeetId(meetId);
                meetingMember.setMember(memberId);
                meetingMember.setCreator(creator);
                meetingMember.setPubStatus(pubStatus);
                // Every row starts unread, including on republish, so earlier read marks are lost
                // when the list is rewritten.
                meetingMember.setIsRead(MeetingConstants.UNREAD_MEETING);
                meetingMemberDao.addMeetingMember(meetingMember);
            }
            if(MeetingConstants.PUBSTATUS_SUCCESS.intValue() == pubStatus){
                // The meeting is loaded again after saving, so the notice carries the stored
                // title, place and times.
                sendMessage(memberIds, meetingDao.getMeetInfo(meetId), creator);
            }
        }
    }

    /**
     * Builds a comma list of recipients without the creator and pushes the meeting summary to
     * them; every exception is caught and logged, so a failed push never undoes the caller's saved
     * changes.
     */
    public void sendMessage(Set<String> memberIds,Meeting meeting,String creator){
        try {
            StringBuilder toIds = new StringBuilder();
            if(memberIds != null && memberIds.size() > 0){
                for(String memberId : memberIds){
                    //过滤掉自己人员信息
                    if(!memberId.equals(creator)){
                        toIds.append(memberId).append(",");
                    }
                }
            }
            // When the creator is the only member, the list is empty and nothing is pushed.
            if(StringUtils.isEmpty(toIds.toString())){
                return;
            }
            if (toIds.length() > 0) {
                // Drops the trailing comma: members {c, a, b} with creator c build "a,b," and send
                // "a,b" (order follows the HashSet).
                toIds.deleteCharAt(toIds.length() - 1);
            }
            Calendar calendar = Calendar.getInstance();
            // Both times start as the current time and are replaced below only when the meeting
            // has them, so the payload always holds numeric start and end values.
            ObjectNode content = QuickJson.newObjectNode()
                .put("id", meeting.getId())
                .put("title", meeting.getTitle())
                .put("startTime", System.currentTimeMillis())
                .put("endTime", System.currentTimeMillis())
                .put("place", meeting.getPlace())
                .put("isImportant", meeting.getIsImportant());
            Date startTime = meeting.getStartTime();
            if (startTime != null) {
                // The Calendar round trip gives the same epoch milliseconds as the Date itself.
                calendar.setTime(startTime);
                content.put("startTime", calendar.getTimeInMillis());
            }
            Date endTime = meeting.getEndTime();
            if (endTime != null) {
                calendar.setTime(endTime);
                content.put("endTime", calendar.getTimeInMillis());
            }
            lakeMobPushService.pushMeeting(toIds.toString(), content, meeting.getId());
        }catch (Exception e){
            log.error("推送消息失败："+e.getMessage(), e);
        }
    }

    @Override
    public MeetingBean getMeetInfo(String id, String userId) {
        MeetingBean meetingBean = null;
        Meeting meeting = meetingDao.getMeetInfo(id);
        if(meeting != null){
        	//修改已阅状态
			meetingMemberDao.updateMemberReadStatus(id,userId);
            meetingBean = getMeetingBeanInfo(meeting);
        }
        return meetingBean;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deletMeet(String userId,String ids) {
        if(StringUtils.isNotEmpty(userId) && StringUtils.isNotEmpty(ids)){
            String[] idArray = ids.split(",");
            for(String id : idArray){
                Meeting meeting = meetingDao.getMeetInfo(id);
                if(meeting != null){
                    if(meeting.getCreator().equals(userId)){
                            //设置删除标志
                            meeting.setIsDelete(MeetingConstants.ISDELETE_YES);
                            meetingDao.updateMeet(meeting);
                            //草稿物理删除
                            if(MeetingConstants.PUBSTATUS_DRAFT.intValue() == meeting.getPubStatus()){
                                meetingDao.deleteMeet(meeting);
                                //参会人员信息删除
                                meetingMemberDao.deleteMeetingMember(id, userId);
                            }
                    }
                }
            }
        }
    }

    @Override
    public List<Map<String, Object>> getDeptAndPerson(String userId, String deptId) {
        List<Map<String,Object>> items = new ArrayList<>();
        if(StringUtils.isEmpty(deptId)){
            List<Map<String,String>> rootDept = meetingDao.getRootDept();
            if(rootDept != null && rootDept.size() > 0){
                Map<String,String> rootMap = rootDept.get(0);
                deptId = rootMap.get("id");
                System.out.println(deptId);
                Map<String,Object> item =  new HashMap<>(8);
                Map<String,Object> attr = new HashMap<>(8);
                attr.put("code", rootMap.get("code"));
                item.put("id", rootMap.get("id"));
                item.put("text", rootMap.get("name"));
                // Each node is marked closed, so the tree can expand it later by calling again
                // with its id.
                item.put("state", "closed");
                item.put("attributes", attr);
                meetingDao.getControlUser(userId, deptId);
                items.add(item);
            }
        }else{
            Department dept = deptService.queryDepById(deptId);
            // Only child departments are listed here; no people are added at this level.
            for(Department depNode : dept.getChildDeps()){
                Map<String,Object> item =  new HashMap<>(8);
                Map<String,Object> attr = new HashMap<>(8);
                attr.put("code", depNode.getCode());
                item.put("id", depNode.getId());
                item.put("text", depNode.getName());
                item.put("state", "closed");
                item.put("attributes", attr);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public JSONArray getAllDeptAndPerson(String userId, int getMember, String meetId) {
        //根目录ID
        List<Map<String,String>> rootDept = meetingDao.getRootDept();
        List<Map<String,String>> allDept = meetingDao.getAllDept();
        //递归形成树结构，json字符串
        JSONArray dept = buildDeptTree(rootDept,allDept,userId);
        //形成部门和人员树结构
        return buildDepteAndPersonTree(dept,userId,getMember,meetId);
    }

    @Override
    public JSONArray getAllDeptAndPersonForMobile(String userId, String meetId) {
        JSONArray result = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        //根目录ID
        List<Map<String,String>> rootDept = meetingDao.getRootDept();
        List<Map<String,String>> allDept = meetingDao.getAllDept();
        //递归形成树结构，json字符串
        JSONArray jsonArray = buildDeptAndPersonTreeMobile(rootDept, allDept, userId, meetId);
        jsonObject.put("childDeptList",jsonArray);
        result.add(jsonObject);
        return result;
    }

    /**
     * Walks the department tree from buildDeptTree and adds people to each node in place, choosing
     * the query by getMember and by whether a meeting id is given.
     */
    private JSONArray buildDepteAndPersonTree(JSONArray paramArray, String userId, int getMember, String meetId) {
        JSONArray result = new JSONArray();
        if (paramArray != null && paramArray.size() > 0) {
            for (int i = 0; i < paramArray.size(); i++) {
                JSONObject jsonObject = paramArray.getJSONObject(i);
                String deptId = jsonObject.getString("id");
                List<Map<String, Object>> userList = new ArrayList<>();
                // A getMember value matching neither constant leaves the list empty, so only
                // departments are returned.
                if(MeetingConstants.GETMEMBER_NO.intValue() == getMember){
                    //获取当前登录人有权限的部门人员信息
                    userList = meetingDao.getAdminUser(userId, deptId);
                }else if(MeetingConstants.GETMEMBER_YES.intValue() == getMember){
                    if(StringUtils.isNotEmpty(meetId)){
                        // With a meeting id the query can mark people who are already attendees,
                        // shown through the checked column.
                        userList = meetingDao.getAdminMemberUserToCheck(userId, meetId, deptId);
                    }else{
                        userList = meetingDao.getAdminMemberUser(userId, deptId);
                    }
                }
                if (userList != null && userList.size() > 0) {
                    for (Map<String, Object> map : userList) {
                        Number checked = (Number) map.get("checked");
                        // The numeric checked column becomes a boolean: 0 is false and any other
                        // number is true.
                        if(checked.intValue() == 0){
                            map.put("checked", false);
                        }else{
                            map.put("checked", true);
                        }
                        map.put("type", "person");
                    }
                }
                JSONArray resultChildren = new JSONArray();
                if(jsonObject.containsKey("children")){
                    // Sub-departments are processed first and people are appended after them, so
                    // in each children list departments come before persons.
                    resultChildren = jsonObject.getJSONArray("children");
                    //回调本身，循环生成部门树结构
                    resultChildren = buildDepteAndPersonTree(resultChildren, userId,getMember, meetId);
                    assert userList != null;
                    if (userList.size() > 0) {
                        //追加人员信息
                        resultChildren.addAll(userList);
                    }
                    jsonObject.put("children", resultChildren);
                }else{
                    if (userList != null && userList.size() > 0) {
                        // A leaf department with people is opened and given the people as its
                        // children; a leaf with none is left without a children key.
                        jsonObject.put("state", "open");
                        //追加人员信息
                        resultChildren.addAll(userList);
                        jsonObject.put("children", resultChildren);
                    }
                }
                result.add(jsonObject);
            }
        }
        return result;
    }

    /**
     * Recursively turns flat department rows into nested nodes, starting from upperDepts and
     * finding children by matching parentId against each node's id.
     */
    public JSONArray buildDeptTree(List<Map<String,String>> upperDepts,List<Map<String,String>> allDepts,String userId){
        JSONArray jsonArray = new JSONArray();
        //递归处理部门
        if(upperDepts != null && upperDepts.size() > 0){
            for(Map<String,String> map : upperDepts){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id",map.get("id"));
                jsonObject.put("code", map.get("code"));
                jsonObject.put("text",map.get("name"));
                // Departments start unchecked and typed as dept, which tells them apart from
                // person entries added later.
                jsonObject.put("checked",false);
                jsonObject.put("type","dept");
                List<Map<String,String>> childDepts = new ArrayList<>();
                //获取当前部门的直接下属部门
                for(Map<String,String> dept : allDepts){
                    if(dept.get("parentId")!= null && dept.get("parentId").equals(map.get("id"))){
                        childDepts.add(dept);
                    }
                }
                if(childDepts.size() > 0 ){
                    //如果还有下属部门，回调本身，循环生成树结构
                    jsonObject.put("state","open");
                    jsonObject.put("children",buildDeptTree(childDepts,allDepts,userId));
                }
                jsonArray.add(jsonObject);
            }
        }
        return jsonArray;
    }

    @Override
    public JSONArray getWebDeptAndPerson(String userId, String meetId) {
        JSONArray result = new JSONArray();
        List<Map<String,Object>> persons = null;
		if(StringUtils.isNotEmpty(meetId)){
			persons = meetingDao.getAdminMemberUserToCheck(userId, meetId, "");
		}else{
			persons = meetingDao.getAdminMemberUser(userId, "");
		}
		if(persons != null && persons.size() > 0 ){
			result.addAll(persons);
		}
        return result;
    }

    /**
     * Builds the nested tree for mobile, using childDeptList for sub-departments and userList for
     * the people of each department.
     */
    public JSONArray buildDeptAndPersonTreeMobile(List<Map<String,String>> upperDepts, List<Map<String,String>> allDepts, String userId,String meetId){
        JSONArray jsonArray = new JSONArray();
        //递归处理部门
        if(upperDepts != null && upperDepts.size() > 0){
            for(Map<String,String> map : upperDepts){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id",map.get("id"));
                jsonObject.put("code", map.get("code"));
                jsonObject.put("text",map.get("name"));
                // Here checked is the number 0, not the boolean false used by the web tree.
                jsonObject.put("checked",0);
                List<Map<String,String>> childDepts = new ArrayList<>();
                //获取当前部门的直接下属部门
                for(Map<String,String> dept : allDepts){
                    if(dept.get("parentId")!= null && dept.get("parentId").equals(map.get("id"))){
                        childDepts.add(dept);
                    }
                }
                if(childDepts.size() > 0 ){
                    //如果还有下属部门，回调本身，循环生成树结构
                    jsonObject.put("childDeptList",buildDeptAndPersonTreeMobile(childDepts, allDepts, userId, meetId));
                }
                //新增人员信息
                List<Map<String,Object>> userList = new ArrayList<>();
                if(StringUtils.isNotEmpty(meetId)){
                    // People are queried once per department node, so a large tree makes many DAO
                    // calls.
                    userList = meetingDao.getAdminMemberUserToCheck(userId, meetId, map.get("id"));
                }else{
                    userList = meetingDao.getAdminMemberUser(userId, map.get("id"));
                }
                // userList is added only when the department has people, so clients must handle a
                // missing key.
                if(userList != null && userList.size() > 0 ){
                    jsonObject.put("userList",userList);
                }
                jsonArray.add(jsonObject);
            }
        }
        return jsonArray;
    }

    /**
     * Builds a nested tree that keeps name and parentId as raw fields; getAll chooses all people
     * in each department or only those queried for userId.
     */
    public JSONArray buildDeptTreeOrial(List<Map<String,String>> upperDepts, List<Map<String,String>> allDepts, String userId, boolean getAll){
        JSONArray jsonArray = new JSONArray();
        //递归处理部门
        if(upperDepts != null && upperDepts.size() > 0){
            for(Map<String,String> map : upperDepts){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id",map.get("id"));
                jsonObject.put("code", map.get("code"));
                jsonObject.put("name",map.get("name"));
                jsonObject.put("parentId",map.get("parentId"));
                List<Map<String,String>> childDepts = new ArrayList<>();
                //获取当前部门的直接下属部门
                for(Map<String,String> dept : allDepts){
                    if(dept.get("parentId")!= null && dept.get("parentId").equals(map.get("id"))){
                        childDepts.add(dept);
                    }
                }
                if(childDepts.size() > 0 ){
                    //如果还有下属部门，生成下属部门树结构
                    jsonObject.put("childDeptList",buildDeptTreeOrial(childDepts, allDepts, userId, getAll));
                }
                //新增人员信息
                List<Map<String,String>> userList = null;
                if(getAll){
                    userList = meetingDao.getAllUser(map.get("id"));
                }else{
                    userList = meetingDao.getUser(userId, map.get("id"));
                }
                // Unlike the mobile tree, userList is always set, even when the query returns null
                // or an empty list.
                jsonObject.put("userList",userList);
                jsonArray.add(jsonObject);
            }
        }
        return jsonArray;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void publishMeeting(String id,String userId) {
        Meeting meeting = meetingDao.getMeetInfo(id);
        if(meeting != null){
            int pubStatus = meeting.getPubStatus();
            if(MeetingConstants.PUBSTATUS_DRAFT.intValue() == pubStatus){
                //只有创建者本人才能发布
                if(!meeting.getCreator().equals(userId)){
                    return;
                }
                //草稿的参会人员，随会议一并发布并推送
                StringBuilder members = new StringBuilder(userId);
                // The members are read before editMeetMember deletes the draft rows; reversing
                // this order would publish the meeting with only the creator as a member.
                for(Map<String,Object> member : meetingMemberDao.getMeetMember(id, MeetingConstants.UNREAD_MEETING, pubStatus)){
                    members.append(",").append(member.get("member"));
                }
                meeting.setPubStatus(MeetingConstants.PUBSTATUS_SUCCESS);
                meeting.setIsDraft(MeetingConstants.ISDRAFT_NO);
                meeting.setCreateTime(new Date());
                meetingDao.updateMeet(meeting);
                // Rewriting the rows with the published status also sends the push notice to every
                // member except the creator.
                editMeetMember(id, members.toString(), userId, MeetingConstants.PUBSTATUS_SUCCESS);
            }
        }
    }

}
