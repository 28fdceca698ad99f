/*
 * Robolectric tests that drive the real Plugin_intent through a started MainActivity, with the
 * stub merchant server supplying signed order XML and the stub channel activity supplying the
 * payment answer. JUnit builds a new AppTest per test method, so every test gets its own activity
 * and plugin and reads started intents, toasts and callback results through shadows.
 */
package org.apache.cordova;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welsalia.plugin.activity.WelsaliaChannelActivity;
import com.zennelio.xueqianbao.MainActivity;
import com.zennelio.xueqianbao.MerchantPayResultActivity;
import com.zennelio.xueqianbao.R;

import merchant.MerchantServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
	Plugin_intent plugin = (Plugin_intent) main.appView.getPluginManager().getPlugin("Plugin_intent");

	static class Answer extends CallbackContext {
		String message;

		Answer() {
			// The callback id is arbitrary and the web view is null; sendPluginResult is
			// overridden so results are only stored, the last one winning.
			super("test", null);
		}

		@Override
		public void sendPluginResult(PluginResult result) {
			message = result.getStrMessage();
		}
	}

	Answer pay(String ordernum) throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the MerchantServer
		// preference.
		HttpServer server = MerchantServer.start(0, "stubs/merchant/records.txt");
		plugin.preferences.set("MerchantServer", "http://127.0.0.1:" + server.getAddress().getPort());
		Answer answer = new Answer();
		assertTrue(plugin.execute("pay", new JSONArray().put(ordernum), answer));
		// Waits, up to 250 × 20 ms = 5 s, until something is posted to the main looper, then
		// idle() runs it, so the plugin has reacted to the server's reply before the server stops.
		for (int i = 0; i < 250 && shadowOf(getMainLooper()).isIdle(); i++) Thread.sleep(20);
		shadowOf(getMainLooper()).idle();
		server.stop(0);
		return answer;
	}

	@Test
	public void startLoadsLaunchPageWithPlugin() {
		String page = shadowOf((WebView) main.appView.getView()).getLastLoadedUrl();
		System.out.println("MainActivity loaded " + page);
		assertEquals("file:///android_asset/www/index.html", page);
		assertNotNull(plugin);
	}

	@Test
	public void payShowsUnpaidResultAndAnswersBack() throws Exception {
		Answer answer = pay("1001");
		// The plugin starts the channel screen for a result, passing the signed order in the "xml"
		// extra.
		Intent channel = shadowOf(main).getNextStartedActivityForResult().intent;
		String xml = channel.getStringExtra("xml");
		assertTrue(xml, xml.startsWith("<order>\n<ordernum>1001</ordernum><amount>120.00</amount><sign>"));
		Activity channelActivity = Robolectric.buildActivity(WelsaliaChannelActivity.class, channel).setup().get();
		Intent result = shadowOf(channelActivity).getNextStartedActivity();
		TextView shown = Robolectric.buildActivity(MerchantPayResultActivity.class, result).setup().get()
				.findViewById(R.id.merchant_payResult);
		assertEquals("unpaid: " + xml, shown.getText().toString());
		// Even a cancelled return from the channel makes the plugin answer the page with "back
		// success".
		shadowOf(main).receiveResult(channel, Activity.RESULT_CANCELED, null);
		assertEquals("back success", answer.message);
	}

	@Test
	public void payOfUnknownOrderToastsAndOpensNothing() throws Exception {
		pay("9999");
		// The test relies on order 9999 being absent from records.txt, so the server answers
		// "fail" and only a toast follows.
		assertEquals("无该还款记录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void missingArgumentAndUnknownAction() throws Exception {
		assertThrows(JSONException.class, () -> plugin.execute("pay", new JSONArray(), new Answer()));
		// An unknown action returns false instead of throwing.
		assertFalse(plugin.execute("stop", new JSONArray().put("1001"), new Answer()));
	}

	@Test
	public void playAndJumpActivityOpenTheVideo() throws Exception {
		plugin.execute("play", new JSONArray().put("http://localhost/a.mp4"), null);
		Intent played = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, played.getAction());
		assertEquals("http://localhost/a.mp4", played.getDataString());
		assertEquals("video/*", played.getType());
		// Jump_activity starts an intent that filterEquals judges equal to the last played one.
		plugin.Jump_activity();
		assertTrue(played.filterEquals(shadowOf(main).getNextStartedActivity()));
	}

	@Test
	public void play1OpensBundledVideo() throws Exception {
		plugin.execute("play1", new JSONArray().put(""), null);
		Uri video = shadowOf(main).getNextStartedActivity().getData();
		// The bundled video is addressed by a URI whose host is the package name and whose last
		// segment is the raw resource id.
		assertEquals(main.getPackageName(), video.getHost());
		int id = Integer.parseInt(video.getLastPathSegment());
		assertEquals("com.zennelio.xueqianbao:raw/video", main.getResources().getResourceName(id));
	}
}
