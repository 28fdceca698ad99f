/*
 * Shows the "payResult" string extra of its starting intent in the merchant_payResult text view,
 * the screen that reports a payment's outcome.
 */
package com.zennelio.xueqianbao;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MerchantPayResultActivity extends Activity
{
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_pay_result);
        ((TextView) findViewById(R.id.merchant_payResult)).setText(getIntent().getStringExtra("payResult"));
    }
}
