package pams.function.xatl.ruyihu.service;

import com.ralvalor.pams.common.util.Page;

import java.util.List;

import pams.function.xatl.ruyihu.bean.ApplyMoneyDetailBean;
import pams.function.xatl.ruyihu.bean.ApplyMoneyInfo;
import pams.function.xatl.ruyihu.bean.ApplyMoneyListNode;
import pams.function.xatl.ruyihu.entity.ApplyMoneyEntity;

public interface IApplyMoneyService {

    String applyMoney(ApplyMoneyInfo applyMoneyInfo);
    List<ApplyMoneyListNode> applyMoneyList(boolean isDone, String userId, long lastTime, int pageSize);
    ApplyMoneyDetailBean applyMoneyDetail(String applyMoneyId, String userId);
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
     * @param oldProcessProperties
     */
    void doneApplyMoney(String businessId, Object oldProcessProperties);

    /**
     * 根据主键删除用款项领用实体对象
     * @param id
     */
    void delete(String id);

    /**
     * 获取用款项领用列表
     * @param requestType
     * @param userId
     * @param deptId
     * @param commissionerType
     * @param startDate
     * @param endDate
     * @param page
     * @return
     */
    List<ApplyMoneyEntity> applyMoneyList(Integer requestType, String userId, String deptId, Integer commissionerType,
                                          String startDate,String endDate, Page page);
    byte[] reportToPDF(String applyMoneyId) throws Exception;
}
