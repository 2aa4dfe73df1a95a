package pams.function.xatl.ruyihu.dao;

import com.ralvalor.pams.common.util.Page;

import java.util.Date;
import java.util.List;

import pams.function.xatl.ruyihu.entity.RegulationEntity;

public interface RegulationDao {

    public void saveRegulation(RegulationEntity regulation);

    /**
     * Gets t top regulation list.
     *
     * @param currentPersonId the current person id
     * @param timestamp timestamp
     * @param pageSize the page size
     * @return the t top regulation list
     */
    List<RegulationEntity> getTopRegulationList(String currentPersonId, long timestamp,
            int pageSize);

    /**
     * Delete regulation.
     *
     * @param regulationId the regulation id
     */
    void deleteRegulation(String regulationId);

    /**
     * Gets regulation.
     *
     * @param regulationId the regulation id
     * @return the regulation
     */
    RegulationEntity getRegulation(String regulationId);

    int countRegulation(String currentUserName, long timestamp);

	List<RegulationEntity> getRegulationList(Date hBegin, Date hEnd, String type, Page pageParam);

}
