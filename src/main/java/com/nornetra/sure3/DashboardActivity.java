/*
 * Serves as the home screen for a signed-in account. onCreate copies the saved account from the
 * "DemoSharedPreferences" store into fields, shows the site name as a heading and builds a bottom
 * toolbar menu. The toolbar items and the goTo handlers all build URLs from those fields. They
 * either open the URL in BackEndActivity or pass it to mail and share apps. Logout blanks the
 * stored account and goes back to MainActivity. The fields are read only once in onCreate, so
 * every handler sees the values as they were when the activity was created.
 */
package com.nornetra.sure3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.glxn.qrgen.android.QRCode;

public class DashboardActivity extends AppCompatActivity {
    private String site_active;
    private String site_id;
    private String site_name;
    private String user_activation_code;
    private String email;
    private String password;
    private String username;
    private String phone;
    private String type;
    private Boolean logged_in;
    TextView textView;
    Bitmap myBitmap;
    ImageView qrImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);


        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        // A missing string key comes back as null, and a missing logged_in comes back as false.
        SharedPreferences prefs = this.getSharedPreferences("DemoSharedPreferences", Context.MODE_PRIVATE);
        email = prefs.getString("email", null);
        password = prefs.getString("password",null);
        username = prefs.getString("username",null);
        site_active = prefs.getString("site_active",null);
        site_id = prefs.getString("site_id",null);
        site_name = prefs.getString("site_name",null);
        user_activation_code = prefs.getString("user_activation_code",null);
        type = prefs.getString("type",null);
        logged_in = prefs.getBoolean("logged_in",false);
        Log.i("Read","email->"+email);
        Log.i("Read","username->"+username);
        Log.i("Read","site_active->"+site_active);
        Log.i("Read","side_id->"+site_id);
        Log.i("Read","site_name->"+site_name);
        Log.i("Read","type->"+type);
        Log.i("Read","logged_in->"+logged_in);

        // The default number is kept only when the store has no "phone" key. The log line prints
        // this default, because it runs before the stored number replaces it.
        phone = "(800)-888 8888";
        if (prefs.contains("phone")) {
            Log.i("Read","phone->"+phone);
            phone = prefs.getString("phone",null);

        }

        textView = findViewById(R.id.dba);
        // The site name is upper-cased and its underscores become spaces, so "joes_pizza" shows as
        // "JOES PIZZA". A null site_name throws NullPointerException here.
        textView.setText(site_name.toUpperCase().replace("_"," "));

        //This is the bottom menu layout
        initToolbars();
    }

    /**
     * Inflates the menu, routes each item to its action, and then widens the toolbar's child
     * groups to nearly the full screen width.
     */
    private void initToolbars() {
        Toolbar bottomToolbar = findViewById(R.id.toolbar_bottom);

        bottomToolbar.inflateMenu(R.menu.menu_dashboard);
        bottomToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The listener returns true after the switch, so every click counts as handled,
                // including ids that match no case.
                switch (item.getItemId()) {
                    case R.id.action_view: {
                        Intent i = new Intent(DashboardActivity.this, BackEndActivity.class);
                        // The heading text (upper-cased, with spaces) becomes the page title,
                        // while the URL uses the raw site_name with its underscores.
                        i.putExtra("title", textView.getText());
                        i.putExtra("url", "http://demo.storefront.example/demo/home/" + site_name);
                        startActivity(i);
                        break;
                    }
                    case R.id.action_contact_us: {

                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", "team@storefront.example", null));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Inquiry full storefront services");
                        // The heading text doubles as the sender's name. The phone is the stored
                        // number, or the default chosen in onCreate.
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "Hello my name is " + textView.getText() + ". I'm interested in your full storefront services. My contact information is:\nPhone number: "+phone+"\nEmail: "+email+"\n\nSincerely,\n" + textView.getText() + ".");
                        startActivity(Intent.createChooser(emailIntent, "Send Email"));

                        break;
                    }
                    case R.id.action_share: {
                        String url = "http://demo.storefront.example/demo/home/" + site_name;

                        // Encodes the public site URL as a QR code bitmap and compresses it to an
                        // in-memory JPEG at quality 100 before it is written to storage.
                        Bitmap myBitmap = QRCode.from(url).bitmap();

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                        // The same file name is reused for every share. createNewFile simply
                        // returns false if the file already exists, and FileOutputStream
                        // overwrites what was there. An IOException is only printed, and the share
                        // chooser still opens afterwards.
                        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
                        try {
                            f.createNewFile();
                            //write the bytes in file
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(bytes.toByteArray());
                            fo.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("image/*");

                        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/temporary_file.jpg"));
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out my new Website from storefront");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, "It took me less than 3 minutes to build this site - check it out! "+url);
                        startActivity(Intent.createChooser(sharingIntent, "Share via"));

                        break;
                    }
                    case R.id.action_logout: {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
                        builder.setTitle("Alert!");
                        builder.setMessage("Are you sure you want to log off?");
                        builder.setIcon(android.R.drawable.ic_dialog_info);


                        // Nothing changes until YES is pressed. NO, a tap outside or back leaves
                        // the stored account as it is.
                        builder.setCancelable(true);
                        builder.setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        SharedPreferences prefs = getSharedPreferences("DemoSharedPreferences", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        // Each string is overwritten with "" rather than removed,
                                        // and the "phone" key is left alone, so a stored phone
                                        // survives logout. commit writes to disk synchronously, so
                                        // MainActivity starts only after the cleared values are
                                        // saved.
                                        editor.putString("email", "");
                                        editor.putString("password", "");
                                        editor.putString("username", "");
                                        editor.putString("site_active", "");
                                        editor.putString("site_id", "");
                                        editor.putString("site_name", "");
                                        editor.putString("user_activation_code", "");
                                        editor.putString("type", "");
                                        editor.putBoolean("logged_in", false);
                                        editor.commit();
                                        Intent intent = new Intent(DashboardActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        // finish removes the dashboard from the back stack, so
                                        // pressing back in MainActivity does not return here.
                                        finish();
                                    }
                                });
                        builder.setNegativeButton("NO",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();



                        break;
                    }
                }
                return true;
            }
        });

        // This runs after inflateMenu, so the menu's view is already among the toolbar's children.
        // Each child that is a ViewGroup gets the screen width minus 15 px and full height; a 1080
        // px wide screen gives 1065 px. The content insets are then set to 15 px on each side.
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        int images_in_toolbar = bottomToolbar.getChildCount();
        int screenWidth = metrics.widthPixels - 15;
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(screenWidth, Toolbar.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < images_in_toolbar; i++) {
            View child = bottomToolbar.getChildAt(i);
            if (child instanceof ViewGroup) {
                // set layout params on child view groups
                child.setLayoutParams(params);
            }
        }
        bottomToolbar.setContentInsetsAbsolute(15,15);
    }



    /**
     * These handlers take a View so a layout can use them as onClick targets. Each one builds a
     * path from the stored email, the activation code and a section name, so a null field shows up
     * as "null" in the URL.
     */
    public void goToReports(View v) {
        Intent intent = new Intent(this, BackEndActivity.class);
        intent.putExtra("title", "Reports");
        intent.putExtra("url", "https://demo.storefront.example/login/app_login_admin_pannel/" + email + "/" + user_activation_code + "/report");

        startActivity(intent);
    }
    public void goToOrders(View v) {
        Intent intent = new Intent(this, BackEndActivity.class);
        intent.putExtra("title", "Orders");
        intent.putExtra("url", "https://demo.storefront.example/login/app_login_admin_pannel/" + email + "/" + user_activation_code + "/orders");

        startActivity(intent);
    }
    public void goToStyle(View v) {
        Intent intent = new Intent(this, BackEndActivity.class);
        intent.putExtra("title", "Style");
        intent.putExtra("url", "https://demo.storefront.example/login/app_login_admin_pannel/" + email + "/" + user_activation_code + "/store_style");

        startActivity(intent);
    }
    public void goToSettings(View v) {
        Intent intent = new Intent(this, BackEndActivity.class);
        intent.putExtra("title", "Settings");
        intent.putExtra("url", "https://demo.storefront.example/login/app_login_admin_pannel/" + email + "/" + user_activation_code + "/store_details");

        startActivity(intent);
    }
    public void goToMenu(View v) {
        Intent intent = new Intent(this, BackEndActivity.class);
        intent.putExtra("title", "Menu");
        intent.putExtra("url", "https://demo.storefront.example/login/app_login_admin_pannel/" + email + "/" + user_activation_code + "/catalogue");

        startActivity(intent);
    }
    public void goToCoupons(View v) {
        Intent intent = new Intent(this, BackEndActivity.class);
        intent.putExtra("title", "Coupons");
        intent.putExtra("url", "https://demo.storefront.example/login/app_login_admin_pannel/" + email + "/" + user_activation_code + "/coupons");

        startActivity(intent);
    }
    /**
     * Unlike the other handlers, this URL is fixed and uses no account data.
     */
    public void goToUpgrade(View v) {
        Intent intent = new Intent(this, BackEndActivity.class);
        intent.putExtra("title", "Upgrade");
        intent.putExtra("url", "http://203.0.113.10/storefront_v2/demo_preview");

        startActivity(intent);
    }
}
