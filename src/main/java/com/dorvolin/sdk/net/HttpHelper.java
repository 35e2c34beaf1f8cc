package com.dorvolin.sdk.net;

import android.text.TextUtils;

import com.dorvolin.sdk.request.BaseRequest;
import com.dorvolin.sdk.util.IoUtil;
import com.dorvolin.sdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpHelper {


    private static final int CONNECT_TIMEOUT_MS = 15000;

    private static final int READ_TIMEOUT_MS = 15000;

    private static final int MAX_RETRY_COUNT = 3;

    private static final int RETRY_DELAY_FACTOR = 10;


    public static String send(BaseRequest request) {
        return sendWithRetry(request, MAX_RETRY_COUNT);
    }

    public static String sendWithRetry(BaseRequest request, int retryCount) {
        String method = request.getMethod();
        if ("POST".equals(method)) {
            return postWithRetry(request, retryCount);
        } else if ("GET".equals(method)) {
            return getWithRetry(request, retryCount);
        } else {
            // Methods other than POST and GET return "" without any network call.
            return "";
        }
    }

    private static String postWithRetry(BaseRequest request, int retryCount) {
        int retries = 0;
        String response = "";
        while (retries < retryCount) {
            try {
                response = doPost(request);
                // Only an empty body triggers a retry; any non-empty reply, including an error
                // JSON, ends the loop.
                if (!TextUtils.isEmpty(response)) {
                    break;
                } else {
                    // 重试间隔为 3s * (次数)^2
                    Thread.sleep(3 * 1000 * (retries + 1) * (retries + 1));
                    retries += 1;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Interruption stops retrying and returns the last (empty) response.
                break;
            }

        }
        return response;
    }

    private static String getWithRetry(BaseRequest request, int retryCount) {
        return null;
    }

    private static String doPost(BaseRequest request) {
        String requestUrl = request.getUrl();
        String responseString = "";
        HttpURLConnection connection = null;

        DataOutputStream dos = null;
        OutputStream outputStream = null;
        byte[] buffer;
        String requestParams = request.getSignedParams();
        // The URL logged with the query string is for reading logs only; the body sent is the
        // signed params.
        Logger.w("NetworkRequest----------> requestUrl : " + requestUrl + "&" + request.getQueryString());
        try {
            URL url = new URL(requestUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setUseCaches(false);
            outputStream = connection.getOutputStream();
            dos = new DataOutputStream(outputStream);
            // getBytes() uses the platform default charset, while the reply is decoded as UTF-8.
            buffer = requestParams.getBytes();
            dos.write(buffer);
            dos.flush();

            responseString = readResponse(connection);
            Logger.logResponse(connection.getURL().toString() + " response : " + decodeUnicodeEscapes(responseString));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(outputStream);
            IoUtil.closeQuietly(dos);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseString;
    }

    private static String readResponse(HttpURLConnection connection) {
        String response = "";
        InputStream inputStream = null;
        ByteArrayOutputStream baos=null;
        try {
            int code = connection.getResponseCode();
            // Any status other than 200 leaves the response "", which the caller treats the same
            // as a network failure and retries.
            if (code == 200) {
                inputStream = connection.getInputStream();
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = inputStream.read(buffer)) > 0) {
                    baos.write(buffer, 0, len);
                }
                response = new String(baos.toByteArray(), "utf-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(inputStream);
            IoUtil.closeQuietly(baos);
        }
        return response;
    }

    public static String decodeUnicodeEscapes(String args) {
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(args);
        char ch;
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16); //16 for hex
            // replace() swaps every copy of that escape at once, so later matches of the same
            // sequence find nothing left to replace.
            args = args.replace(matcher.group(1), ch + "");
        }
        return args;
    }

}
