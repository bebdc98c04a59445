/*
 * Sends the signup form and turns the reply into a saved session. A click runs attemptRegister,
 * which checks the two fields, builds a URL-encoded body from them plus six extras of the
 * launching intent, and starts RegisterTask. The task posts that body off the main thread and
 * hands back the raw reply or null. onPostExecute then either shows an error toast or writes the
 * account keys and the logged_in flag that MainActivity checks, and opens the dashboard. The
 * registerTask field is the only shared state and allows one request at a time.
 */
package com.nornetra.sure3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Creates the store: posts the email, password and the style chosen in the preview (the six
 * *ToRegister extras) to the account server, saves the account it answers and opens the
 * dashboard.
 */
public class RegisterActivity extends AppCompatActivity {
    EditText emailText;
    EditText passwordText;
    Button btnCreate;
    /**
     * Non-null from the start of a request until its onPostExecute runs, which is what blocks
     * repeated taps.
     */
    private RegisterTask registerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        emailText = findViewById(R.id.email);
        passwordText = findViewById(R.id.password);
        btnCreate = findViewById(R.id.create_button);
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRegister();
            }
        });
    }

    /**
     * Validates both fields and, only if both are filled, posts the registration off the main
     * thread.
     */
    public void attemptRegister() {
        // Without this guard a second tap during a request would post the form twice.
        if (registerTask != null) {
            return;
        }
        emailText.setError(null);
        passwordText.setError(null);

        String email = emailText.getText().toString();
        String password = passwordText.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(email)) {
            emailText.setError(getString(R.string.error_field_required));
            focusView = emailText;
            cancel = true;
        }
        // Checked after the email, so when both are empty both fields get the error text but
        // focusView ends as passwordText.
        if (TextUtils.isEmpty(password)) {
            passwordText.setError(getString(R.string.error_field_required));
            focusView = passwordText;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // The six style values are read from the launching intent's *ToRegister extras, and
            // getEncodedQuery joins all pairs with & and percent-encodes each value, so a value "x
            // y" is sent as x%20y.
            Intent intent = getIntent();
            String form = new Uri.Builder()
                    .appendQueryParameter("email", email)
                    .appendQueryParameter("password", password)
                    .appendQueryParameter("dba", intent.getStringExtra("dbaToRegister"))
                    .appendQueryParameter("bg", intent.getStringExtra("bgToRegister"))
                    .appendQueryParameter("color1", intent.getStringExtra("color1ToRegister"))
                    .appendQueryParameter("color2", intent.getStringExtra("color2ToRegister"))
                    .appendQueryParameter("phone", intent.getStringExtra("phoneToRegister"))
                    .appendQueryParameter("font", intent.getStringExtra("fontToRegister"))
                    .build().getEncodedQuery();
            registerTask = new RegisterTask(email, password, form);
            registerTask.execute(getString(R.string.register_url));
        }
    }

    /**
     * Posts the form and hands the server's JSON answer, or null when there was none, to the main
     * thread.
     */
    class RegisterTask extends AsyncTask<String, Void, String> {
        private final String email;
        private final String password;
        private final String form;

        RegisterTask(String email, String password, String form) {
            this.email = email;
            this.password = password;
            this.form = form;
        }

        @Override
        protected String doInBackground(String... url) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url[0]).openConnection();
                // Ten seconds each for connecting and for waiting on data; a timeout throws an
                // IOException and so ends as the null reply.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
                // A status below 400 reads the normal body and 400 or above reads the error body,
                // so a 409 reply still yields the server's JSON, which may carry an error key.
                InputStream in = connection.getResponseCode() < 400
                        ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies at most 4096 bytes per read until end of stream, so a 10,000-byte reply
                // takes at least three reads.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
                return body.toString("UTF-8");
            } catch (IOException e) {
                // Any network or stream failure becomes null, which onPostExecute turns into its
                // own error message.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String answer) {
            registerTask = null;
            try {
                // A null reply is swapped for a JSON object with an error key, so a missing server
                // and a server-reported error share the same toast path.
                JSONObject account = new JSONObject(answer == null ? "{\"error\":\"The server isn't available\"}" : answer);
                if (account.has("error")) {
                    Toast.makeText(RegisterActivity.this, "Oh no! " + account.getString("error"), Toast.LENGTH_LONG).show();
                    return;
                }
                // Exactly the keys that DashboardActivity reads and its log out clears.
                SharedPreferences prefs = getSharedPreferences("DemoSharedPreferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("email", email);
                editor.putString("password", password);
                // getString throws JSONException when a key is absent, so a reply lacking any of
                // these six keys skips the commit and the dashboard and shows the exception text.
                editor.putString("username", account.getString("username"));
                editor.putString("site_active", account.getString("site_active"));
                editor.putString("site_id", account.getString("site_id"));
                editor.putString("site_name", account.getString("site_name"));
                editor.putString("user_activation_code", account.getString("user_activation_code"));
                editor.putString("type", account.getString("type"));
                editor.putBoolean("logged_in", true);
                // commit writes synchronously, so the flag and keys are stored before the
                // dashboard is started.
                editor.commit();
                startActivity(new Intent(RegisterActivity.this, DashboardActivity.class));
            } catch (JSONException e) {
                Toast.makeText(RegisterActivity.this, "Oh no! " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
