/*
 * Sends one HTTP request with Apache HttpClient and parses the response body as a JSON object.
 * makeHttpRequest builds either a POST with form-encoded params or a GET with params appended to
 * the URL. It reads the whole body into the static json string, then closes the stream and shuts
 * the client down. Finally it hands that string to JSONObject. Because is, jObj and json are
 * static, calls running at the same time write the same fields.
 */
package np.com.softwel.wfpsp;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    /**
     * These are static, so all instances and calls share them. Each call clears them first, so a
     * failed request or parse returns null.
     */
    static InputStream is = null;
    static JSONObject jObj = null;
    static String json = "";

    /**
     * method must be exactly "POST" or "GET", since equals is case-sensitive. Any other value
     * leaves httpResponse null, so the getEntity call throws and only the generic catch logs it; a
     * null method ends in that catch too.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        json = "";
        jObj = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = null;
            if (method.equals("POST")) {
                HttpPost httpPost = new HttpPost(url);
                if (params != null) {
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                }
                httpResponse = httpClient.execute(httpPost);
            } else if (method.equals("GET")) {
                if (params != null) {
                    // Example: params id=5 and name=Ram give url?id=5&name=Ram, encoded as UTF-8.
                    String paramString = URLEncodedUtils.format(params, "utf-8");
                    url = url + "?" + paramString;
                }
                HttpGet httpGet = new HttpGet(url);
                httpResponse = httpClient.execute(httpGet);
            }
            is = httpResponse.getEntity().getContent();
            // Reading line by line and re-appending "\n" normalizes line endings and always leaves
            // a trailing newline, which JSONObject skips as whitespace.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8), 8);
            StringBuilder sbuilder = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sbuilder.append(line).append("\n");
            }
            is.close();
            json = sbuilder.toString();
        } catch (UnsupportedEncodingException e) {
            Log.e("JSONParser", "UnsupportedEncodingException: " + e.getMessage());
        } catch (ClientProtocolException e) {
            Log.e("JSONParser", "ClientProtocolException: " + e.getMessage());
        } catch (IOException e) {
            Log.e("JSONParser", "IOException: " + e.getMessage());
        } catch (Exception e) {
            Log.e("JSONParser", "Exception: " + e.getMessage());
        } finally {
            // Runs on success and failure alike; each call creates its own client, so this
            // releases only that call's connections.
            httpClient.getConnectionManager().shutdown();
        }
        // This runs even when the request failed, and then parses the empty json.
        try {
            Log.d("JSONParser", "Response: " + json);
            // A JSON array or any other text that is not an object also throws here, so the method
            // returns null.
            jObj = new JSONObject(json);
        } catch (JSONException e) {
            Log.e("JSONParser", "Error parsing data " + e.toString());
        }
        return jObj;
    }
}
