/*
 * Checks that the jsonrpc endpoint reports bad calls inside a normal answer: result.resultStatus
 * is "0" and result.error holds the reason, rather than an HTTP error or a thrown exception.
 */
package pams.function.xatl.ruyihu.control;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.hamcrest.CoreMatchers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * 移动端 jsonrpc 接口：经与 web 应用相同的 Spring 上下文调用
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class MobileApiControllerTest {

    @Autowired
    private WebApplicationContext context;

    private MockMvc mvc;

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    @Test
    public void unknownMethodAnswersErrorResult() throws Exception {
        // The error quotes the method name in upper case, "NOSUCH" for "nosuch", and the first
        // test also confirms HTTP 200.
        mvc.perform(post("/ruyihu/mobileApi/jsonrpc.do")
                .content("{\"jsonrpc\":\"2.0\",\"method\":\"nosuch\",\"params\":{}}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.result.resultStatus").value("0"))
                .andExpect(jsonPath("$.result.error").value(CoreMatchers.containsString("NOSUCH")));
    }

    @Test
    public void wrongVersionAnswersVersionError() throws Exception {
        // The version is checked too: "1.0" is refused and quoted in the error text.
        mvc.perform(post("/ruyihu/mobileApi/jsonrpc.do")
                .content("{\"jsonrpc\":\"1.0\",\"method\":\"nosuch\",\"params\":{}}"))
                .andExpect(jsonPath("$.result.resultStatus").value("0"))
                .andExpect(jsonPath("$.result.error").value(CoreMatchers.containsString("jsonrpc版本不正确:1.0")));
    }
}
