/*
 * A Cordova plugin whose actions take their first argument as an order number or a video URI. pay
 * fetches a signed XML reply for the order on a background thread. Back on the UI thread, a fail
 * reply shows a toast; any other reply opens a payment activity with the XML. play opens the URI
 * in a video player, and play1 plays a bundled raw video. When the started activity returns, the
 * stored callback gets a success message.
 */
package org.apache.cordova;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welsalia.plugin.activity.WelsaliaChannelActivity;
import com.zennelio.xueqianbao.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public class Plugin_intent extends CordovaPlugin {

	Intent intent;
	CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		this.callbackContext=callbackContext;
		// This is read before the action is checked, so every action needs an argument at index 0
		// or a JSONException is thrown.
		final String ordernum = args.getString(0);
		if (action.equals("pay")) {
			// The network request runs off the calling thread, so execute returns true at once and
			// the result arrives later.
			new Thread() {
				@Override
				public void run() {
					try {
						// The base URL comes from the MerchantServer preference, or the default
						// when it is unset.
						URL url = new URL(preferences.getString("MerchantServer", "https://payment.example") + "/home/Appapi/getSignXml/ordernum/" + ordernum);
						HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
						InputStream is = httpURLConnection.getInputStream();
						BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
						StringBuffer bs = new StringBuffer();
						String tmp = null;
						// Each line gets a newline appended, so httpCallBack trims the reply
						// before comparing it.
						while ((tmp = buffer.readLine()) != null) {
							bs.append(tmp).append("\n");
						}
						buffer.close();
						httpURLConnection.disconnect();
						// The toast and the activity start must run on the UI thread.
						cordova.getActivity().runOnUiThread(() -> httpCallBack(bs.toString()));
					} catch (Exception e) {
						e.printStackTrace();
						// Network or HTTP errors reject the JS call with the exception text, and
						// httpCallBack is not reached.
						callbackContext.error(e.toString());
					}
				}

			}.start();
		} else if (action.equals("play")) {

			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(ordernum), "video/*");
			
			cordova.getActivity().startActivity(intent);

		} else if (action.equals("play1")) {

			intent = new Intent(Intent.ACTION_VIEW);
			// Builds a resource URI from the package name and the raw resource id.
			intent.setDataAndType(Uri.parse("android.resource://com.zennelio.xueqianbao/" + R.raw.video), "video/*");
			
			cordova.getActivity().startActivity(intent);

		} else {
			return false;
		}

		return true;

	}

	public void Jump_activity() {
		
		// Starts again the intent stored by the last play or play1 call.
		cordova.getActivity().startActivity(intent);

	}

	public void httpCallBack(String res) {
		// A reply of exactly fail, once whitespace is trimmed, means there is no record; this
		// branch only shows a toast and writes a log line.
		if (res.trim().equals("fail")) {
			
			Toast.makeText(cordova.getActivity(), "无该还款记录", Toast.LENGTH_LONG).show();
			Log.i("Plugin_intent", res.trim());
		} else {
			Intent intent1 = new Intent(cordova.getActivity(), WelsaliaChannelActivity.class);
			intent1.putExtra("xml", res.trim());
			// ActivityName: 支付结果页面
			intent1.putExtra("ActivityName", "com.zennelio.xueqianbao.MerchantPayResultActivity");
			// Started through cordova so that this plugin's onActivityResult receives the outcome.
			cordova.startActivityForResult(this, intent1, 0);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Reports success whatever the resultCode or the returned data.
		callbackContext.success("back success");
	}
}
