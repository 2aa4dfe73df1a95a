/*
 * Checks that MsgPushServiceForXatl.sendTaxMessage reaches the push server started by StubServer
 * and that the recipient's registered device is among the targets. The test saves an IMEI for code
 * lisi through PnImeiService and pushes a message to ids P002 and P003. It then reads to_devices
 * from the row the push server wrote to t_stub_msgpush and expects the MD5 of that IMEI among the
 * comma-separated entries. Spring's test support runs the test in a transaction that it rolls back
 * afterwards.
 */
package pams.function.xatl.tims.service;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

import com.ralvalor.pams.common.basedao.BaseDao;
import com.ralvalor.pams.common.util.MD5;

import pams.function.xatl.StubServer;
import pams.function.xatl.ruyihu.entity.PnImeiEntity;
import pams.function.xatl.ruyihu.service.PnImeiService;
import pams.function.xatl.tims.bean.TaxMessageBean;

/**
 * 业务消息推送：接收人的手机标识由人员与 t_pn_imei 的 (+) 外连接查出（经主库的数据源改写），MD5 后送到推送服务器替身
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
@Transactional
public class MsgPushServiceForXatlTest {

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private MsgPushServiceForXatl msgPushService;

    @Autowired
    private PnImeiService pnImeiService;

    @Autowired
    private BaseDao baseDao;

    @Test
    public void pushReachesThePushServerWithRegisteredDevice() throws Exception {
        StubServer.start(context);
        PnImeiEntity device = new PnImeiEntity();
        device.setCode("lisi");
        device.setImei("860000000000777");
        // The push only carries this IMEI if one of the pushed ids belongs to the person whose
        // code is lisi, so the test relies on that person data.
        pnImeiService.savePnImei(device);
        TaxMessageBean bean = new TaxMessageBean();
        bean.setIds("P002,P003");
        bean.setMsg("推送测试");
        msgPushService.sendTaxMessage(bean);
        // The message text is the only key used to find the pushed row.
        String to = (String) baseDao.getObjectBySQL("select to_devices from t_stub_msgpush where message = '推送测试'", null);
        // Devices are sent hashed, so the expected entry is the MD5 of the raw IMEI, not the IMEI
        // itself; on failure the raw to string is shown as the message.
        assertTrue(to, Arrays.asList(to.split(",")).contains(new MD5().getMD5ofStr("860000000000777")));
    }
}
