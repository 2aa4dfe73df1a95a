/*
 * 平台替身（stand-in）：替代平台的 com.ralvalor.pams.sso.util.HttpRequestUtil：以 UTF-8 发 POST，返回应答正文。
 * 正文以 { 或 [ 开头时按 JSON 发送，否则按表单（a=b&c=d）发送。
 */
package com.ralvalor.pams.sso.util;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class HttpRequestUtil {

    public String post(String url, String params) throws Exception {
        String body = params == null ? "" : params;
        String trimmed = body.trim();
        ContentType type = trimmed.startsWith("{") || trimmed.startsWith("[") ? ContentType.APPLICATION_JSON
                : ContentType.create("application/x-www-form-urlencoded", "UTF-8");
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(body, type));
        CloseableHttpClient client = HttpClients.createDefault();
        try {
            return EntityUtils.toString(client.execute(post).getEntity(), "UTF-8");
        } finally {
            client.close();
        }
    }
}
