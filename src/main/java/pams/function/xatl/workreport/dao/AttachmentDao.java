package pams.function.xatl.workreport.dao;

import java.util.List;

import pams.function.xatl.workreport.bean.Attachment;

public interface AttachmentDao {
    /**
     * 保存信息
     * @param attachment
     * @return
     */
    String save(Attachment attachment);

    /**
     * 根据objectId
     * @param objectId
     * @param objectType
     * @return
     */
    List<Attachment> getObjectId(String objectId, Integer objectType);
}
