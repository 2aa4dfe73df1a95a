/*
 * Keeps one signature per person and stores only the file-server id of the uploaded file. An
 * update looks up the person's row, creates it on the first upload, and overwrites its id.
 */
package pams.function.xatl.ruyihu.service.impl;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.xatl.ruyihu.bean.FastFileInfo;
import pams.function.xatl.ruyihu.dao.ElectronicSignDao;
import pams.function.xatl.ruyihu.entity.ElectronicSignEntity;
import pams.function.xatl.ruyihu.service.ElectronicSignService;

/**
 * 电子签章：每人一个，存文件服务器上的文件id
 */
@Service
public class ElectronicSignServiceImpl implements ElectronicSignService {

    @Resource
    private ElectronicSignDao electronicSignDao;

    @Override
    public ElectronicSignEntity getElectronicSignByPerson(String personId) {
        return electronicSignDao.getElectronicSignByPerson(personId);
    }

    @Override
    @Transactional
    public ElectronicSignEntity updateElectronicSign(String personId, FastFileInfo fileInfo) {
        // Looking up before creating makes repeat uploads overwrite the same row instead of adding
        // rows; the previous file on the server is not removed here.
        ElectronicSignEntity sign = electronicSignDao.getElectronicSignByPerson(personId);
        if (sign == null) {
            sign = new ElectronicSignEntity();
            sign.setPersonId(personId);
        }
        sign.setSignUrl(fileInfo.getFileId());
        electronicSignDao.saveElectronicSign(sign);
        return sign;
    }
}
