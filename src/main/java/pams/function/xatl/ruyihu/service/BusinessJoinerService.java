package pams.function.xatl.ruyihu.service;

/**
 * 业务参与人service
 */
public interface BusinessJoinerService {
    /**
     * 添加业务参与人
     *
     * @param businessType 业务类型
     * @param businessId 业务id
     * @param joinerId 参与者id
     */
    void addBusinessJoiner(String businessType, String businessId, String joinerId);
}
