/*
 * Declares electronic sign storage per person. It reads a person's sign record and writes a
 * FastDFS file as that person's sign, updating an existing record or adding a new one.
 */
package pams.function.xatl.ruyihu.service;

import pams.function.xatl.ruyihu.bean.FastFileInfo;
import pams.function.xatl.ruyihu.entity.ElectronicSignEntity;

public interface ElectronicSignService {

    /**
     * 根据人员id获取电子签章实体
     *
     * @param personId 人员id
     *
     * @return 电子签章
     */
    ElectronicSignEntity getElectronicSignByPerson(String personId);

    /**
     * 修改电子签章，存在则更新，不存在则新增
     *
     * @param personId      人员id
     * @param fileInfo      FastDFS文件信息
     */
    ElectronicSignEntity updateElectronicSign(String personId, FastFileInfo fileInfo);
}
