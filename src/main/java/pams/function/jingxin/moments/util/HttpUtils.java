/*
 * Builds and sends one multipart POST. post(url) wraps a new HttpPost, addHeader chains headers
 * onto it, and newForm returns a Form bound to that same request. Form collects text and binary
 * parts, and execute attaches the built body, sends it and returns the status line with the whole
 * body read into memory. Add headers before execute, because execute sends the request as it
 * stands at that moment.
 */
package pams.function.jingxin.moments.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * HTTP 请求：post(url) 加请求头，newForm() 填 multipart 表单后 execute()
 */
public class HttpUtils {

    /**
     * Every Form made from this instance writes to this one request, because Form is an inner
     * class; a second execute replaces the entity and keeps all the headers.
     */
    private final HttpPost post;

    private HttpUtils(HttpPost post) {
        this.post = post;
    }

    public static HttpUtils post(String url) {
        return new HttpUtils(new HttpPost(url));
    }

    public HttpUtils addHeader(String name, String value) {
        post.addHeader(name, value);
        return this;
    }

    public Form newForm() {
        return new Form();
    }

    /**
     * multipart/form-data 表单
     */
    public class Form {

        /**
         * Browser-compatible mode with UTF-8 writes part headers such as file names in UTF-8. If
         * setBoundary is not called, the builder picks its own boundary.
         */
        private final MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(StandardCharsets.UTF_8);

        public Form addParameter(String name, byte[] data, ContentType type, String fileName) {
            builder.addBinaryBody(name, data, type, fileName);
            return this;
        }

        public Form addParameter(String name, String value) {
            builder.addTextBody(name, value, ContentType.create("text/plain", StandardCharsets.UTF_8));
            return this;
        }

        public Form setBoundary(String boundary) {
            builder.setBoundary(boundary);
            return this;
        }

        /**
         * Each call makes a fresh default client and closes it in finally, so the body is copied
         * to bytes before the close. A response with any status code, including error codes, comes
         * back as a ResponseWrap, so the caller must check the status line.
         */
        public ResponseWrap execute() throws IOException {
            post.setEntity(builder.build());
            CloseableHttpClient client = HttpClients.createDefault();
            try {
                HttpResponse response = client.execute(post);
                return new ResponseWrap(response.getStatusLine(), EntityUtils.toByteArray(response.getEntity()));
            } finally {
                client.close();
            }
        }
    }
}
