package pams.function.xatl.ruyihu.service;

import com.ralvalor.pams.common.util.Page;

import java.util.List;

import pams.function.xatl.ruyihu.bean.ApplyMoneyDetailBean;
import pams.function.xatl.ruyihu.bean.ApplyMoneyInfo;
import pams.function.xatl.ruyihu.bean.ApplyMoneyListNode;
import pams.function.xatl.ruyihu.entity.ApplyMoneyEntity;

public interface IApplyMoneyService {

    String applyMoney(ApplyMoneyInfo applyMoneyInfo);
    List<ApplyMoneyListNode> applyMoneyList(boolean isFinLeader, String userId, long lastTime, int pageSize);
    ApplyMoneyDetailBean applyMoneyDetail(String userId, String applyMoneyId);
    String applyMoneyAgain(String applyMoneyId, ApplyMoneyInfo applyMoneyInfo);

    /**
     * 根据主键获取款项领用实体对象
     * @param id
     * @return
     */
    ApplyMoneyEntity get(String id);

    /**
     * 保存款项领用实体
     * @param entity
     */
    void save(ApplyMoneyEntity entity);

    /**
     * 款项领用完成工作流
     * @param businessId
     * @param type 审批结果（1 同意）
     */
    void doneApplyMoney(String businessId, Object type);

    /**
     * 根据主键删除用款项领用实体对象
     * @param id
     */
    void delete(String id);

    /**
     * 获取用款项领用列表
     * @param applyType
     * @param applyDept
     * @param projectName
     * @param status
     * @param startDate
     * @param endDate
     * @param page
     * @return
     */
    List<ApplyMoneyEntity> applyMoneyList(Integer applyType, String applyDept, String projectName, Integer status,
                                          String startDate,String endDate, Page page);
    byte[] reportToPDF(String applyMoneyId) throws Exception;
}
