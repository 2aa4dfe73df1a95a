package pams.function.xatl.tims.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import pams.function.xatl.tims.bean.TaxMessageBean;

/**
 * 业务消息推送：接收人查询用 Oracle 的 (+) 外连接，H2 上不能执行（见 README），此处只测不经查询的规则
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class MsgPushServiceForXatlTest {

    @Autowired
    private MsgPushServiceForXatl msgPushService;

    @Test
    public void messageIsRequired() {
        TaxMessageBean bean = new TaxMessageBean();
        bean.setIds("P001,P002");
        try {
            msgPushService.sendTaxMessage(bean);
        } catch (RuntimeException e) {
            assertEquals("缺少必要参数", e.getMessage());
            return;
        }
        throw new AssertionError("没有消息内容也推送了");
    }
}
