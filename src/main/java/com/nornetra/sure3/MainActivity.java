/*
 * Reads the same preferences file and logged_in flag that RegisterActivity sets after a successful
 * signup. The flag is checked before setContentView, so a signed-in user never sees the welcome
 * layout.
 */
package com.nornetra.sure3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Launcher. A registered user goes straight to the dashboard; anyone else sees the welcome screen,
 * whose button opens the style form.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("DemoSharedPreferences", Context.MODE_PRIVATE);
        if (prefs.getBoolean("logged_in", false)) {
            startActivity(new Intent(this, DashboardActivity.class));
            // Finishing takes the launcher off the back stack so Back from the dashboard does not
            // return here, and the return skips the layout code.
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        Button btnGetStarted = findViewById(R.id.get_started_button);
        btnGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, GetStartedActivity.class));
            }
        });
    }
}
