/*
 * Sends a POST whose JSON body, built from a string map, is encrypted with a freshly generated
 * nonce, and returns the response body as a string. The same nonce is both appended to the URL and
 * passed to GbUtils.encrypt for the body.
 */
package app.monitor.data;

import android.util.Log;

import com.alratec.igamer.utils.GbUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONObject;

public class NonceHttpClient {
	
	public enum ResultCode {
		SUCCESS, JSON_ERROR, NETWORK_ERROR, EXCEPTION_ERROR
	}

	public interface ResultCallback {
		void onStart();
		void onResult(ResultCode code);
	}
	
	public ResultCallback listener;
	public NonceHttpClient() {
		this.listener	= listener;
	}

	/**
	 * The URL must already contain a query string, because the nonce is appended with "&". Returns
	 * null on any exception and an empty string when the status is not 200. Otherwise it returns
	 * all response lines joined without line breaks.
	 */
	public final String sendPost(String url, HashMap<String, String> params) {
		StringBuilder jsonString= new StringBuilder();
		HttpURLConnection conn = null;
		try {
			String nonce	= GbUtils.randomNonce();
			url				= url + "&nonce="+nonce;

			URL nonceUrl	= new URL(url);
			Log.d("MY_LOG", "nonceUrl : " + url);
			conn = (HttpURLConnection) nonceUrl.openConnection();
			// Both timeouts are 15000 ms, which is 15 seconds each.
			conn.setReadTimeout(15000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);

			OutputStream os		= conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));

			// the request body is encrypted with the nonce
			JSONObject jsonObject = new JSONObject(params);
			writer.write(GbUtils.encrypt(jsonObject.toString(), nonce));
			writer.flush();
			writer.close();
			os.close();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader r	= new BufferedReader(new InputStreamReader(conn.getInputStream()));
				jsonString= new StringBuilder();
				for (String line; (line = r.readLine()) != null;) {
					jsonString.append(line);
				}
			}

		} catch (Exception e) {
			Log.e("MY_LOG", String.valueOf(e.getMessage()));
			return null;
		} finally {
			// Runs on every path, including the early null return, so the connection is always
			// released.
			if (conn != null) conn.disconnect();
		}
		return jsonString.toString();
	}
}
