/*
 * Passes reminder calls straight to the DAO. Saving and deleting run in transactions; lookups by
 * id, by business and person, and the per-person count are forwarded unchanged.
 */
package pams.function.xatl.ruyihu.service.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.ruyihu.dao.IFlowNoticeDao;
import pams.function.xatl.ruyihu.entity.FlowNoticeEntity;
import pams.function.xatl.ruyihu.service.IFlowNoticeService;

/**
 * 待处理业务的提醒
 */
@Service
public class FlowNoticeServiceImpl implements IFlowNoticeService {

    @Resource
    private IFlowNoticeDao flowNoticeDao;

    @Override
    @Transactional
    public void save(FlowNoticeEntity notice) {
        flowNoticeDao.save(notice);
    }

    @Override
    public FlowNoticeEntity get(String id) {
        return flowNoticeDao.get(id);
    }

    /**
     * 调用方的参数顺序为（业务id，业务类型，人员id）
     */
    @Override
    public List<FlowNoticeEntity> get(String businessId, String businessType, String personId) {
        return flowNoticeDao.get(businessId, businessType, personId);
    }

    /**
     * 调用方的参数顺序为（人员id，业务类型）：有提醒的业务数
     */
    @Override
    public int count(String personId, String businessType) {
        return flowNoticeDao.count(personId, businessType);
    }

    @Override
    @Transactional
    public void delete(FlowNoticeEntity notice) {
        // Takes the entity rather than its id, so a caller holding only an id first resolves it
        // through get.
        flowNoticeDao.delete(notice);
    }
}
