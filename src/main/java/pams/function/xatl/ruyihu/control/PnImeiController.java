/*
 * Takes a form-bound PnImeiEntity and saves it through PnImeiService, answering with a small JSON
 * object of rtnCode and rtnMsg. The controller is session-scoped, so each HTTP session gets its
 * own instance.
 */
package pams.function.xatl.ruyihu.control;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ralvalor.pams.common.util.Util;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

import pams.function.xatl.ruyihu.entity.PnImeiEntity;
import pams.function.xatl.ruyihu.service.PnImeiService;
import pams.function.xatl.ruyihu.util.QuickJson;

/**
 * Controller
 * 
 */
@Controller
@Scope("session")
@RequestMapping(value = "/pnImeiController/")
public class PnImeiController {
    private static final Logger logger = LoggerFactory.getLogger(PnImeiController.class);
    
    @Autowired
    private PnImeiService pnImeiService;
    
    /**
     * 插入
     * @param pnImeiEntity
     * @param response
     */
    @RequestMapping(value = "save.do")
    public void save(PnImeiEntity pnImeiEntity, HttpServletResponse response) {
        logger.info("开始调用/pnImeiController/save.do");
        ObjectNode rst = QuickJson.newObjectNode();
        try {
            // Code and imei must both be non-blank after trimming. Whitespace-only values count as
            // empty and give rtnCode 0 without touching the service.
            if(pnImeiEntity == null || StringUtils.isEmpty(StringUtils.trim(pnImeiEntity.getCode())) || StringUtils.isEmpty(StringUtils.trim(pnImeiEntity.getImei()))){
                logger.error("保存pnImei失败，参数不能为空");
                rst = QuickJson.newObjectNode()
                        .put("rtnCode",0)
                        .put("rtnMsg","参数不能为空");
            } else {
                // rtnCode 1 is reported only when savePnImei returns without throwing.
                pnImeiService.savePnImei(pnImeiEntity);
                rst = QuickJson.newObjectNode()
                        .put("rtnCode",1)
                        .put("rtnMsg","保存成功"); 
            }
        } catch (Exception e) {
            // On an exception, the client receives rtnCode 0 with a failure message.
            logger.error("保存pnImei失败");
            rst = QuickJson.newObjectNode()
                    .put("rtnCode",0)
                    .put("rtnMsg","保存失败");
            e.printStackTrace();
        }
        String json = QuickJson.toJsonStr(rst);
        // The JSON is written as UTF-8 text on every path, including the failure one.
        Util.writeUtf8Text(response, json);
        logger.info("结束调用/pnImeiController/save.do");
    }
    
}
