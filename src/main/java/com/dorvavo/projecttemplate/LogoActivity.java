/*
 * Uses the launcher icon as the only content view and posts the switch to a Handler on the main
 * thread's looper, so it runs there 1000 ms later. Calling finish() right after startActivity
 * keeps the logo off the back stack, so back from MainActivity does not return to it.
 */
package com.dorvavo.projecttemplate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * The launcher: shows the logo for a second, then opens MainActivity.
 */
public class LogoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.mipmap.ic_launcher);
        setContentView(logo);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LogoActivity.this, MainActivity.class));
                finish();
            }
        }, 1000);
    }
}
