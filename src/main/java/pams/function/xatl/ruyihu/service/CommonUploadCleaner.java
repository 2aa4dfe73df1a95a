/*
 * Runs a periodic cleanup of temporary uploads. It asks AttachmentService to remove unused
 * attachments older than twelve hours under the tmpAttacheDir folder of the report root path. Any
 * exception is logged as a warning and never propagates to the caller.
 */
package pams.function.xatl.ruyihu.service;

import com.ralvalor.pams.rptms.bean.QueryReportTemplateBean;

import java.io.File;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.util.LakeMobUtils;

@Service
public class CommonUploadCleaner {

    private Logger logger = LoggerFactory.getLogger(CommonUploadCleaner.class);

    @Resource
    private AttachmentService attachmentService;

    public void doWork() {
        try {
            logger.info("begin execute common upload clean");
            // The cut-off is twelve hours before LakeMobUtils.now(), so an upload made one hour
            // ago is kept.
            attachmentService.cleanUnuseAttachment(DateUtils.addHours(LakeMobUtils.now(), -12),
                    new File(QueryReportTemplateBean.ROOT_PATH, "tmpAttacheDir"));
            logger.info("end execute common upload clean");
        } catch (Exception e) {
            logger.warn("execute common upload clean error", e);
        }
    }

    private void doWork0() throws Exception {
    }
}
