/*
 * Manages regulation records whose files live on a file server. Adding one uploads the file
 * through FastDFSClientService and stores the returned file id, name and size on a new record.
 * Listing, counting, renaming and deleting pass through RegulationDao.
 */
package pams.function.xatl.ruyihu.service.impl;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

import com.ralvalor.pams.common.util.Page;

import pams.function.xatl.ruyihu.bean.FastFileInfo;
import pams.function.xatl.ruyihu.dao.RegulationDao;
import pams.function.xatl.ruyihu.entity.RegulationEntity;
import pams.function.xatl.ruyihu.service.FastDFSClientService;
import pams.function.xatl.ruyihu.service.RegulationService;

/**
 * 规章制度：文件存于文件服务器
 */
@Service
public class RegulationServiceImpl implements RegulationService {

    @Resource
    private RegulationDao regulationDao;

    @Resource
    private FastDFSClientService fastDFSClientService;

    @Override
    public List<RegulationEntity> getRegulationList(Date begin, Date end, String titleLike, Page page) {
        return regulationDao.getRegulationList(begin, end, titleLike, page);
    }

    @Override
    @Transactional
    public String addRegulation(String regulationName, MultipartFile file) {
        // The upload comes first, so if it throws no record is saved; the client's original file
        // name is passed as the name to store.
        FastFileInfo fileInfo = fastDFSClientService.uploadFile(file, file.getOriginalFilename());
        RegulationEntity regulation = new RegulationEntity();
        regulation.setRegulationTitle(regulationName);
        // The download URL column holds the file server's file id as returned by the upload.
        regulation.setDownloadUrl(fileInfo.getFileId());
        regulation.setFileName(fileInfo.getFileName());
        regulation.setFileSize(fileInfo.getFileSize());
        regulationDao.saveRegulation(regulation);
        // The id is read after saveRegulation, so it is whatever the save has set on the entity.
        return regulation.getRegulationId();
    }

    @Override
    @Transactional
    public void deleteRegulation(String regulationId) {
        regulationDao.deleteRegulation(regulationId);
    }

    @Override
    @Transactional
    public void updateRegulationTitle(String regulationId, String regulationName) {
        // Loads the existing row so that only its title changes and the file fields stay as they
        // were.
        RegulationEntity regulation = regulationDao.getRegulation(regulationId);
        regulation.setRegulationTitle(regulationName);
        regulationDao.saveRegulation(regulation);
    }

    @Override
    public List<RegulationEntity> getTopRegulationList(String titleLike, long timestamp, int pageSize) {
        // Paired with countRegulation, which takes the same title filter and timestamp.
        return regulationDao.getTopRegulationList(titleLike, timestamp, pageSize);
    }

    @Override
    public int countRegulation(String titleLike, long timestamp) {
        return regulationDao.countRegulation(titleLike, timestamp);
    }
}
