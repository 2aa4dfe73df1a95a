/*
 * 外部服务替身（stand-in）：推送服务器（配置 msgpush_url）。
 * 收下 MsgPushServiceImplForXatl 发来的推送（原始正文是 URL 编码的 JSON，不论 Content-Type：to、message、from、cache、single、title），
 * 记日志并记入表 t_stub_msgpush，应答 {"state":0,"msg":"ok"}。它不向手机下发：手机是设备。
 */
package stubs.msgpush;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.Util;

@Controller
public class MsgPushServerStub {

    private static final Logger log = LoggerFactory.getLogger(MsgPushServerStub.class);

    @Autowired
    private BaseDao baseDao;

    @RequestMapping(value = "/stubs/msgpush", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    @ResponseBody
    @SuppressWarnings("unchecked")
    public String push(HttpServletRequest request) throws IOException {
        String json = URLDecoder.decode(IOUtils.toString(request.getInputStream(), StandardCharsets.UTF_8), "UTF-8");
        Map<String, String> msg = Util.readValue(json, Map.class);
        log.info("推送服务器替身收到推送：{}", json);
        baseDao.updateBySql("insert into t_stub_msgpush (to_devices, from_app, title, message, cache, single, received_time) values (?, ?, ?, ?, ?, ?, current_timestamp)",
                new Object[] { msg.get("to"), msg.get("from"), msg.get("title"), msg.get("message"), msg.get("cache"), msg.get("single") });
        return "{\"state\":0,\"msg\":\"ok\"}";
    }
}
