/*
 * Posts data to an HTTP endpoint with Apache HttpClient and returns the response body as a string.
 * Text is sent as a UTF-8 application/xml entity. A file is read whole, Base64-encoded, and then
 * sent through the same text path.
 */
package com.dallenix.android.fsmMobileOffice;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CloudHelper {

    public static String TEST_SERVER = "https://sync-server.example";
    public static String TEST_SERVER_NO_SSL = "http://sync-server-plain.example";

    public static String ENDPOINT_OBJECT_XML_PROCESSING = "/testobjectxmlprocessing";
    public static String ENDPOINT_BATCH_XML_PROCESSING = "/testsyncbatch";
    public static String ENDPOINT_BATCH_ZIP_PROCESSING = "/testsyncbatchgzip";

    public static String sendData(String address, String data) throws Exception {
        StringEntity se = new StringEntity(data, "UTF-8");
        se.setContentType("application/xml");
        return sendData(address, se);
    }

    @SuppressLint("NewApi")
    public static String sendData(String address, File file) throws Exception {
        byte[] fileData = FileHelper.readFile(file);
        // Base64.DEFAULT inserts line breaks into the output, so the posted body is multi-line
        // text.
        String dataString = Base64.encodeToString(fileData, Base64.DEFAULT);
        return sendData(address, dataString);
    }

    private static String sendData(String address, HttpEntity entity) throws Exception {
        HttpParams httpParameters = new BasicHttpParams();
        // The read timeout is 15 × 60 × 1000 = 900000 ms, which is 15 minutes. No connect timeout
        // is set, so the client default applies.
        int timeoutSocket = 15 * 60 * 1000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);

        HttpPost httpPost = new HttpPost(address);
        httpPost.setEntity(entity);

        HttpResponse response = httpClient.execute(httpPost);
        // The body is returned whatever the HTTP status, so an error reply comes back the same way
        // as a normal one.
        return EntityUtils.toString(response.getEntity());
    }


}
