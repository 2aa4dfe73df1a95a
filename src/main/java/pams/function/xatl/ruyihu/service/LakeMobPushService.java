/*
 * Sends push messages through MsgPushServiceForXatl. Each method wraps a JSON envelope, made of a
 * source tag and a msgs object, in a TaxMessageBean with comma-joined person ids. Send failures
 * are logged and not thrown. Leave pushes also set per-person flags in static maps on
 * BusinessTripServiceImpl. The announcement broadcast runs on a one-thread pool, and myLock
 * ensures only one broadcast runs at a time; the pool is shut down when the bean is destroyed.
 */
package pams.function.xatl.ruyihu.service;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Joiner;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.ralvalor.pams.sso.bean.SynQueryParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pams.function.xatl.bims.service.UserManageServiceForXatl;
import pams.function.xatl.ruyihu.service.impl.BusinessTripServiceImpl;
import pams.function.xatl.ruyihu.util.QuickJson;
import pams.function.xatl.tims.bean.TaxMessageBean;
import pams.function.xatl.tims.service.MsgPushServiceForXatl;

@Service
public class LakeMobPushService {
    public static final Logger LOGGER = LoggerFactory.getLogger(LakeMobPushService.class);
    @Resource
    private MsgPushServiceForXatl msgPushService;

    @Resource
    private UserManageServiceForXatl userManageService;


    /**
     * Set while an announcement broadcast is queued or running, and cleared by the task's finally
     * block or when scheduling throws.
     */
    private volatile AtomicBoolean myLock = new AtomicBoolean(false);

    private ThreadFactory namedThreadFactory = new ThreadFactoryBuilder()
            .setNameFormat("demo-pool-%d")
            .build();

    /**
     * One worker with a queue bounded at 1024; AbortPolicy throws RejectedExecutionException once
     * the queue is full.
     */
    ExecutorService singleThreadPool = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(1024), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());

    @PreDestroy
    private void shutdownPool() {
        singleThreadPool.shutdown();
    }

    private void pushMessage(String personIds, String source, String content) {
        final TaxMessageBean taxMessageBean = new TaxMessageBean();
        taxMessageBean.setIds(personIds);
        // Produces {"source":…, "msgs":{"content":…, "createTime":millis}}, with createTime taken
        // at build time.
        ObjectNode msgs = QuickJson.newObjectNode().put("content", content).put("createTime", System.currentTimeMillis());
        ObjectNode msg = QuickJson.newObjectNode();
        msg.put("source", source).put("msgs", msgs);
        taxMessageBean.setMsg(QuickJson.toJsonStr(msg));

        try {
            msgPushService.sendTaxMessage(taxMessageBean);
        } catch (Exception e) {
            LOGGER.error("推送[" + content + "]给[" + personIds + "]失败!", e);
        }
    }

   public void pushMeeting(String ids, ObjectNode content, String businessId){
       final TaxMessageBean taxMessageBean = new TaxMessageBean();
       taxMessageBean.setIds(ids);
       ObjectNode msgs = QuickJson.newObjectNode();
       // Unlike pushMessage, content here is a nested JSON object, and businessId is added beside
       // it.
       msgs.put("content", content);
       msgs.put("businessId", businessId);
       msgs.put("createTime", System.currentTimeMillis());
       ObjectNode msg = QuickJson.newObjectNode();
       msg.put("source", "meetingType").put("msgs", msgs);
       taxMessageBean.setMsg(QuickJson.toJsonStr(msg));
       try {
           msgPushService.sendTaxMessage(taxMessageBean);
       } catch (Exception e) {
           LOGGER.error("推送[" + content + "]给[" + ids + "]失败!", e);
       }
   }

    public void pushWorkReport(String ids, String content, String businessId){
        final TaxMessageBean taxMessageBean = new TaxMessageBean();
        taxMessageBean.setIds(ids);
        ObjectNode msgs = QuickJson.newObjectNode().put("content", content).put("businessId", businessId).put("createTime", System.currentTimeMillis());
        ObjectNode msg = QuickJson.newObjectNode();
        msg.put("source", "workReport").put("msgs", msgs);
        taxMessageBean.setMsg(QuickJson.toJsonStr(msg));

        try {
            msgPushService.sendTaxMessage(taxMessageBean);
        } catch (Exception e) {
            LOGGER.error("推送[" + content + "]给[" + ids + "]失败!", e);
        }
    }

    public void pushDocumentApproval(List<String> ids){
        pushMessage(Joiner.on(",").join(ids), "dbgw", "您有新的待办公文");
    }

    public void pushDocumentNotice(Collection<String> ids) {
        pushMessage(Joiner.on(",").join(ids), "xgw", "您有新的公文通知");
    }
    public void pushLeaveApproval(List<String> ids) {
        pushMessage(Joiner.on(",").join(ids), "qjwcsp", "您有新的请假外出审批");
        for(String id:ids){
            // 通知更新缓存
            BusinessTripServiceImpl.leaveApplyNewStatusMap.put(id,true);
        }
    }

    public void pushLeaveEnd(List<String> ids) {
        pushMessage(Joiner.on(",").join(ids), "qjwcwc", "您的请假外出申请审批完成");
        for (String id : ids) {
            // 通知更新缓存
            BusinessTripServiceImpl.leaveApproveNewStatusMap.put(id,true);
        }
    }

    public void pushAnnouncementPublish(){

        // A call made while a broadcast is active returns at once and sends nothing.
        if(myLock.compareAndSet(false, true)){
          try {
            SynQueryParam condition = new SynQueryParam();
            condition.setLastTime("0");
            final List<String> allIds = userManageService.queryAllPersonId();
            LOGGER.info("准备向{}人推送新通知公告",allIds.size());

            singleThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 按批推送给多个人
                        List<String> tmp = new ArrayList<String>();

                        for(String one : allIds){
                                // The size is checked before adding, so batches hold 101 ids: 250
                                // ids go out as 101, 101 and then 48.
                                if (tmp.size() > 100) {
                                    LOGGER.info("开始向{}人推送新通知公告", tmp.size());
                                    pushMessage(Joiner.on(",").join(tmp), "tzgafb", "您有新的通知公告");
                                    tmp.clear();
                                }
                                tmp.add(one);
                        }
                        // Sends the remainder left after the loop, and sends nothing when the list
                        // was empty.
                        if (!tmp.isEmpty()) {
                            LOGGER.info("开始向{}人推送新通知公告", tmp.size());

                            pushMessage(Joiner.on(",").join(tmp), "tzgafb", "您有新的通知公告");
                            tmp.clear();
                        }
                    } catch (Exception e) {
                        LOGGER.error("推送新通知公告异常",e);
                    } finally{
                        myLock.set(false);
                        allIds.clear();
                        LOGGER.info("推送新通知公告结束");
                    }
                }
            });
          } catch (RuntimeException e) {
            // Releases the lock if the id query or task submission throws, so later broadcasts are
            // not blocked.
            myLock.set(false);
            throw e;
          }
        }
    }

    public void pushApplyMoneyApproval(List<String> ids,String msg) {
        pushMessage(Joiner.on(",").join(ids), "zjsqsp", msg);
    }

    public void pushBusinessTripApproval(List<String> ids,String msg) {
        pushMessage(Joiner.on(",").join(ids), "ccsqsp", msg);
    }

    public void pushBusinessTripApply(List<String> ids,String msg) {
        pushMessage(Joiner.on(",").join(ids), "ccsq", msg);
    }

}
