/*
 * Turns a list of attachment records into plain maps for callers, adding to each a download
 * address built from a base URL read from system configuration under the code FASTDFS_SERVER_URL.
 */
package pams.function.xatl.workreport.util;

import com.ralvalor.pams.common.util.BeanUtils;
import com.ralvalor.pams.syms.service.SystemConfigPbService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pams.function.xatl.workreport.bean.Attachment;

public class FileServerUtil {

    public static List<Map<String, Object>> getFileList(List<Attachment> files) {
        List<Map<String, Object>> fileList = new ArrayList<Map<String, Object>>();
        SystemConfigPbService configPbService = (SystemConfigPbService) BeanUtils
                .getBean(SystemConfigPbService.class);
        // Looked up once per call, before the loop, so every map in one result shares the same
        // base.
        String fileUrl = configPbService.getValueByCode("FASTDFS_SERVER_URL");
        // A null list yields an empty list rather than null.
        if (files != null) {
            for (Attachment attachment : files) {
                Map<String, Object> fileMaps = new HashMap<String, Object>(8);
                fileMaps.put("id", attachment.getId());
                fileMaps.put("fileId", attachment.getFileId());
                fileMaps.put("fileName", attachment.getFileName());
                fileMaps.put("fileSize", attachment.getFileSize());
                // Joined with a single slash, so base B and file ID F give B/F.
                fileMaps.put("fileUrl", fileUrl + "/" + attachment.getFileId());
                fileList.add(fileMaps);
            }
        }
        return fileList;
    }

}
