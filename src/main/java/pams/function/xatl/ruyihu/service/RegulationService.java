/*
 * Declares regulation listing, upload-backed creation, title change, deletion, and
 * timestamp-bounded paging with its count.
 */
package pams.function.xatl.ruyihu.service;

import java.util.Date;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

import com.ralvalor.pams.common.util.Page;

import pams.function.xatl.ruyihu.entity.RegulationEntity;

/**
 * 规章制度
 */
public interface RegulationService {

    List<RegulationEntity> getRegulationList(Date begin, Date end, String titleLike, Page page);

    /**
     * 上传文件并新增规章制度
     *
     * @return 规章制度id
     */
    String addRegulation(String regulationName, MultipartFile file);

    void deleteRegulation(String regulationId);

    void updateRegulationTitle(String regulationId, String regulationName);

    /**
     * getTopRegulationList and countRegulation share the titleLike and timestamp filters, so one
     * gives a page and the other its total.
     */
    List<RegulationEntity> getTopRegulationList(String titleLike, long timestamp, int pageSize);

    int countRegulation(String titleLike, long timestamp);
}
