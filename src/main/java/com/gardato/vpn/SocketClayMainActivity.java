package com.gardato.vpn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gardato.vpn.activities.BaseActivity;

/**
 * The app's main screen and its start: one button that opens the server screen.
 */
public class SocketClayMainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.socketclay_main);

        findViewById(R.id.btnServidores).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SocketClayMainActivity.this, infoserver.class));
            }
        });
    }
}
