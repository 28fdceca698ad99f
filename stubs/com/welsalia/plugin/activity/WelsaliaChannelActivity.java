// Stand-in for the payment vendor's channel screen, a billing service that is not rebuilt here.
// It always answers unpaid: it opens the activity named by "ActivityName", handing it that answer
// for the order in "xml", and finishes.
package com.welsalia.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WelsaliaChannelActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent().setClassName(this, getIntent().getStringExtra("ActivityName"));
		result.putExtra("payResult", "unpaid: " + getIntent().getStringExtra("xml"));
		startActivity(result);
		finish();
	}
}
