/*
 * Sends HTTP requests through one Apache DefaultHttpClient per helper instance. performGet and
 * performPost both go through performRequest. That method builds the request, sets fifteen-second
 * connect and socket timeouts, and hands it to execute. execute sends the request with the shared
 * MyApplication.httpContext and logs every response header. It returns the response only for
 * status 200 or 206 and throws NetworkException for any other status. The body is then read as
 * text, trimmed and turned back into UTF-8 bytes. downloadFromUrl is a separate path that uses
 * neither the context nor those timeouts, accepts only 200, and returns the raw body bytes.
 */
package com.belvotro.jaina.helper;

import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.constant.NetworkException;
import com.belvotro.jaina.constant.RequestType;
import com.belvotro.jaina.uitl.P;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class HttpRequestHelper {

    /**
     * In milliseconds, used as both the connect and the socket timeout: 15 * 1000 = 15000 ms.
     */
    private static final int TIMEOUT = 15 * 1000; // 15s

    private static final String MIME_JSON = "application/json";
    private static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String CONTENT_TYPE = "Content-Type";

    /**
     * execute accepts this code and HTTP_PARTIAL; downloadFromUrl accepts only this one.
     */
    private static final int HTTP_STATUS_OK = 200;
    private static final int HTTP_PARTIAL = 206;

    /**
     * Set by either constructor and set back to null by closeConnection; once it is null, execute
     * returns null for every request.
     */
    private DefaultHttpClient mClient = null;
    private List<Cookie> cookies = null;

    public HttpRequestHelper() {
        mClient = new DefaultHttpClient();
    }

    /**
     * Parameters given here apply to every request; the per-request timeouts set in performRequest
     * take precedence for the same keys.
     */
    public HttpRequestHelper(HttpParams params) {
        mClient = new DefaultHttpClient(params);
    }

    /**
     * Shutting down the connection manager releases all pooled connections. After this call,
     * performGet and performPost throw NetworkException, so a new helper is needed for further
     * requests.
     */
    public void closeConnection() {
        if (mClient != null) {
            mClient.getConnectionManager().shutdown();
        }
        mClient = null;
    }

    /**
     * Of additionalHeaders, only an Authorization entry is sent; every other header is ignored.
     */
    public byte[] performGet(String url, Map<String, String> additionalHeaders) throws NetworkException {
        return performRequest(null, url, additionalHeaders, null, RequestType.GET);
    }

    /**
     * params is sent as a UTF-8 JSON body with an application/json Content-Type; a null params
     * sends a POST without a body.
     */
    public byte[] performPost(String url, Map<String, String> additionalHeaders, String params)
            throws NetworkException {
        return performRequest(MIME_JSON, url, additionalHeaders, params, RequestType.POST);
    }

    /**
     * The headers are copied into a local map, so a null or empty additionalHeaders is fine.
     * Exactly one request object is built, chosen by requestType. PUT and DELETE carry no body and
     * no headers. If no branch matches, response stays null and a NetworkException is thrown.
     */
    private byte[] performRequest(String contentType, String url, Map<String, String> additionalHeaders,
            String params, RequestType requestType) throws NetworkException {
        Map<String, String> headers = new HashMap<String, String>();
        if (additionalHeaders != null && additionalHeaders.size() > 0) {
            headers.putAll(additionalHeaders);
        }
        byte[] resp = null;
        HttpPost methodPost = null;
        HttpGet methodGet = null;
        HttpPut methodPut = null;
        HttpDelete methodDelete = null;
        HttpResponse response = null;
        try {
            if (requestType == RequestType.POST) {
                methodPost = new HttpPost(url);
                methodPost.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
                methodPost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT);
                if (params != null) {
                    StringEntity entity = null;
                    try {
                        // UTF-8 is always supported by the JVM, so the catch does not normally
                        // run; if it did, entity would stay null.
                        entity = new StringEntity(params, MIME_JSON, HTTP.UTF_8);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    methodPost.setEntity(entity);
                }
                methodPost.addHeader(CONTENT_TYPE, MIME_JSON);
                response = execute(mClient, methodPost);
            } else if (requestType == RequestType.GET) {
                methodGet = new HttpGet(url);
                // The value is read from the copied map, so a caller's Authorization entry reaches
                // GET requests and no other kind.
                if (headers.get(AUTHORIZATION_HEADER) != null) {
                    methodGet.addHeader(AUTHORIZATION_HEADER, headers.get(AUTHORIZATION_HEADER));
                }
                methodGet.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
                methodGet.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT);
                response = execute(mClient, methodGet);
            } else if (requestType == RequestType.PUT) {
                methodPut = new HttpPut(url);
                methodPut.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
                methodPut.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT);
                response = execute(mClient, methodPut);
            } else if (requestType == RequestType.DELETE) {
                methodDelete = new HttpDelete(url);
                methodDelete.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
                methodDelete.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT);
                response = execute(mClient, methodDelete);
            }
            // response is null when mClient has been cleared by closeConnection or when
            // requestType matched no branch.
            if (response == null) {
                throw new NetworkException("some message");
            }
            resp = getResponseData(response.getEntity());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            throw new NetworkException(e);
        } catch (IOException e1) {
            e1.printStackTrace();
            throw new NetworkException(e1);
        } finally {
            // The finally block runs on success and on failure. On success the body has already
            // been read, so abort only frees the connection.
            if (methodPost != null) {
                methodPost.abort();
            }
            if (methodGet != null) {
                methodGet.abort();
            }
            if (methodPut != null) {
                methodPut.abort();
            }
            if (methodDelete != null) {
                methodDelete.abort();
            }
        }
        return resp;
    }

    /**
     * Every call passes the shared application HttpContext, so any state a request leaves there
     * carries over to later requests. For example, a 404 aborts the request and throws
     * NetworkException with an empty message and code 404.
     */
    private HttpResponse execute(DefaultHttpClient client, HttpRequestBase method) throws ClientProtocolException,
            IOException, NetworkException {
        if (client == null) {
            return null;
        }
        P.log(this, "Client: " + client);
        HttpResponse response = client.execute(method, MyApplication.httpContext);
        // 打印服务器返回的全部头信息
        Header[] headers = response.getAllHeaders();
        for (Header header : headers) {
            P.log(this, "cookie.h " + header);
        }
        StatusLine status = response.getStatusLine();
        if (status.getStatusCode() == HTTP_STATUS_OK || status.getStatusCode() == HTTP_PARTIAL) {
            return response;
        }
        method.abort();
        P.log(this, "StatusCode: " + status.getStatusCode());
        throw new NetworkException("", status.getStatusCode());
    }

    /**
     * EntityUtils uses the charset the response declares and falls back to UTF-8 only when none is
     * given. Leading and trailing whitespace is trimmed, so a body of "  {\"a\":1}\n" becomes the
     * bytes of {"a":1}.
     */
    private byte[] getResponseData(HttpEntity httpEntity) throws ParseException, IOException {
        String result = EntityUtils.toString(httpEntity, HTTP.UTF_8).trim();
        // Consuming the entity ends its stream so the connection can be reused.
        httpEntity.consumeContent();
        return result.getBytes(HTTP.UTF_8);
    }

    /**
     * 下载数据
     * 
     * @param urlString
     * @throws IOException
     */
    public byte[] downloadFromUrl(String urlString) throws IOException {
        // Unlike performRequest, this sets no per-request timeouts, sends no shared context and
        // adds no headers.
        HttpUriRequest request = new HttpGet(urlString); // 创建GET请求
        HttpResponse response = mClient.execute(request);
        StatusLine statusLine = response.getStatusLine(); // 获取响应行
        int statusCode = statusLine.getStatusCode();
        // A 206 partial response counts as a failure here, even though execute accepts it.
        if (statusCode != HTTP_STATUS_OK) { // 非200即视为下载失败
            // The error body is drained before throwing so the connection is freed.
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            throw new IOException("Download failed, HTTP response code " + statusCode + " - "
                    + statusLine.getReasonPhrase());
        }
        HttpEntity entity = response.getEntity();
        // The whole body is held in memory as one array, with no trimming or charset decoding.
        return EntityUtils.toByteArray(entity); // 获取二进制数据
    }

}
