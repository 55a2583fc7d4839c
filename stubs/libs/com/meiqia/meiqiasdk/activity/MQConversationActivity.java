/*
 * Stand-in for the Meiqia customer-service SDK's conversation screen. There is no Meiqia service
 * here, so it shows the customer it was opened for and that no agent is online.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;

public class MQConversationActivity extends Activity {

    public static final String CLIENT_INFO = "clientInfo";
    public static final String CUSTOMIZED_ID = "customizedId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<?, ?> info = (Map<?, ?>) getIntent().getSerializableExtra(CLIENT_INFO);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText((info == null ? "" : info.get("name") + "，") + "客服暂不在线，请稍后再试");
        setContentView(text);
    }
}
