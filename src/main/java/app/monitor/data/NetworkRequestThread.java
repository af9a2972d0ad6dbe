/*
 * Sends one POST request on a worker thread and reports to the client's listener on the activity's
 * UI thread: onStart first, then a single onResult code chosen from the reply.
 */
package app.monitor.data;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequestThread extends Thread {
	public final Activity activity;
	public final String url;
	public final HashMap<String, String> params;
	public final NonceHttpClient client;
	public NetworkRequestThread(NonceHttpClient nonceHttpClient, Activity activity, String url, HashMap<String, String> params) {
		this.client	= nonceHttpClient;
		this.activity	= activity;
		this.url 		= url;
		this.params 	= params;
	}
	
	@Override
	public void run() {
		// Posted to the UI thread rather than run inline, so onStart may run after the request has
		// already begun.
		activity.runOnUiThread(() -> {
			client.listener.onStart();
		});
		// Blocks this worker thread; a null reply is reported as NETWORK_ERROR.
		String response = client.sendPost(url, params);
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				// Throws JSONException if the key is missing or not a boolean, which also ends in
				// EXCEPTION_ERROR.
				boolean error = json.getBoolean("error");
				if (!error) {
					activity.runOnUiThread(() -> {
						client.listener.onResult(NonceHttpClient.ResultCode.SUCCESS);
					});
				}else {
					activity.runOnUiThread(() -> {
						client.listener.onResult(NonceHttpClient.ResultCode.JSON_ERROR);
					});
				}
			}catch (JSONException e) {
				activity.runOnUiThread(() -> {
					client.listener.onResult(NonceHttpClient.ResultCode.EXCEPTION_ERROR);
				});
			}
		}else {
			activity.runOnUiThread(() -> {
				client.listener.onResult(NonceHttpClient.ResultCode.NETWORK_ERROR);
			});
		}
	}
}
