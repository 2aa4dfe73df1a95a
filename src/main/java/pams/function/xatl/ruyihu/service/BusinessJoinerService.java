package pams.function.xatl.ruyihu.service;

/**
 * 业务参与人service
 */
public interface BusinessJoinerService {
    /**
     * 添加业务参与人
     *
     * @param businessId 业务id
     * @param businessType 业务类型
     * @param joinerId 参与者id
     */
    void addBusinessJoiner(String businessId, String businessType, String joinerId);
}
