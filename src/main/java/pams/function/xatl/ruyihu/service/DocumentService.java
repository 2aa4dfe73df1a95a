/*
 * Declares the official-document workflow. It starts issue or receive flows and returns the new
 * document's id. It fetches a document by id and completes a user's approval task
 * with an opinion, the next processors and the copy recipients. Other operations mark a document done,
 * list documents by period, type, status, office and ownership, and list or count items pending or
 * done for a person. DocumentReportService relies on getDocumentById to read the type, dates and
 * office of the document it renders.
 */
package pams.function.xatl.ruyihu.service;

import com.ralvalor.pams.common.util.Page;

import java.util.Date;
import java.util.List;

import pams.function.xatl.ruyihu.bean.StartIssueForm;
import pams.function.xatl.ruyihu.bean.StartReceiveForm;
import pams.function.xatl.ruyihu.entity.DocumentEntity;

/**
 * 公文Service
 */
public interface DocumentService {
    /**
     * 启动发文
     *
     * @param startForm 启动发文表单
     *
     * @return 返回公文id
     */
    String startIssueDocument(StartIssueForm startForm);

    /**
     * 根据id获取公文实体
     *
     * @param documentId 公文id
     *
     * @return 返回公文实体，如果没查到则返回null
     */
    DocumentEntity getDocumentById(String documentId);

    /**
     * 完成当前用户的公文任务
     *
     * @param currentUser     当前处理人
     * @param taskId          任务id
     * @param opinion         处理意见
     * @param processerIdList 多实例分配人员列表
     *
     * @return true-本人完成了该任务，false-任务已被他人签收或不是本人的任务
     */
    boolean completeDocumentApprovalTask(String currentUser, String taskId, String opinion,List<String> processerIdList,List<String> copyIdList);
    /**
     * 办结公文（流程结束时调用）
     *
     * @param documentId 公文id
     */
    void doneDocument(String documentId);
    /**
     * 分页查询公文
     *
     * @param startTime     期间开始时间
     * @param endTime       期间结束时间
     * @param documentType  公文类型
     * @param status        公文状态
     * @param issueOffice   发文机关
     * @param isOnlyMine    是否只查询我的
     *
     * @return 返回查询到的公文
     */
    List<DocumentEntity> getDocumentList(Date startTime, Date endTime, String documentType, String status, String issueOffice, boolean isOnlyMine, Page page);

    /**
     * 查询待办或者处理完的发文列表
     *
     * @param personId      人员id
     * @param documentType  公文类型
     * @param status        公文状态
     * @param issueOffice   所属科室
     * @param isDone        是否完结
     * @param startTime     期间开始时间
     * @param endTime       期间结束时间
     *
     * @return 返回查询到的公文列表
     */
    List<DocumentEntity> getTopDocumentListWithApproval(String personId, long top, int size, String documentType,
                                                        String status, String issueOffice, String isDone, Date startTime, Date endTime
    );
    /**
     * 查询待办或者处理完的发文列或者收文列表
     *
     * @param personId      人员id
     * @param documentType  公文类型
     * @param status        公文状态
     * @param issueOffice   所属科室
     * @param isDone        是否完结
     * @param startTime     期间开始时间
     * @param endTime      期间结束时间
     *
     * @return 返回查询到的公文列表或者收文列表
     */
    int countDocumentListWithApproval(String personId,long size,String documentType,String status,
                                                        String issueOffice,String isDone,Date startTime,Date endTime);
    /**
     * 启动收文
     *
     * @param startForm 启动收文表单
     *
     * @return 返回公文id
     */
    String startReceiveDocument(StartReceiveForm startForm);

    /**
     * Removes the document with the given id, its notices and its running process.
     */
    void delete(String documentId);
}
