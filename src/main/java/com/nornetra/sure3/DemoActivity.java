/*
 * Shows a live preview of a demo storefront page, restyled with the business name, phone, two
 * colours, background image and font that arrive as intent extras. onCreate reads the extras, sets
 * up the action bar and WebView, loads the preview page and shows an info dialog. Each time a page
 * finishes loading, the WebView client builds a script from escaped copies of those values and
 * runs it in the page, choosing one of two scripts by screen size. Pressing back offers to pass
 * the same six values on, either to registration after saving the phone number, or back to the
 * style picker.
 */
package com.nornetra.sure3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * The six String fields hold the extras exactly as received; onPageFinished reads them again on
 * every page load, and both back-dialog buttons read them, so they must be assigned before the
 * first page finishes.
 */
public class DemoActivity extends AppCompatActivity {

    private String dbaNew;
    WebView webView;
    private String bgNew;
    private String color1New;
    private String color2New;
    private String phoneNew;
    private String fontNew;
    /**
     * Set once in onCreate; it is unboxed in onPageFinished, which can only run after the
     * assignment because the page load starts later in onCreate.
     */
    private Boolean tablet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must come before setContentView, or Android throws; it enables the window
        // progress bar that onProgressChanged below drives.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_demo);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(true);

        // Passing only DISPLAY_SHOW_CUSTOM replaces every display flag, so the title and home icon
        // are hidden and the custom title layout is all that shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.demo_title_layout);

        // The topbg drawable is decoded to a Bitmap and wrapped so it can serve as the action bar
        // background.
        Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.topbg);
        BitmapDrawable actionBarBackground = new BitmapDrawable(getResources(), bMap);
        actionBar.setBackgroundDrawable(actionBarBackground);

        // getStringExtra gives null for a missing key; these values flow on unchanged to the page
        // script and to the outgoing intents.
        dbaNew = getIntent().getStringExtra("dbaNew");
        phoneNew = getIntent().getStringExtra("phoneNew");
        color1New = getIntent().getStringExtra("color1New");
        color2New = getIntent().getStringExtra("color2New");
        bgNew = getIntent().getStringExtra("bgNew");
        fontNew = getIntent().getStringExtra("fontNew");
        tablet = isTablet(this);

        // Kept as a final local so the anonymous clients below can use the activity for toasts and
        // progress.
        final Activity activity = this;

        webView = findViewById(R.id.webView);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports progress from 0 to 100, while Activity.setProgress expects 0 to
                // 10000, so 50 percent becomes 5000.
                activity.setProgress(progress * 100);
            }
        });

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only an exact host match or a dot-prefixed suffix passes. For example,
                // demo.shopmaker.example ends with .shopmaker.example and stays in the WebView,
                // while evilshopmaker.example matches neither test and goes to the intent.
                String host = Uri.parse(url).getHost();
                if (host != null && (host.equals("shopmaker.example") || host.endsWith(".shopmaker.example"))) {
                    // Returning false lets the WebView load this host and its subdomains itself.
                    // Returning true below means the WebView does not load the URL, and the
                    // ACTION_VIEW intent handles it instead.
                    return false;
                }

                // Links to other hosts, and links whose URI has no host such as tel: or mailto:,
                // are offered to other apps; if no app can take them, the exception is caught and
                // shown as a toast.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "Oh no! " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This fires for every finished page, including links followed within the allowed
                // host, so the restyling script is rebuilt and rerun on each page.
                super.onPageFinished(view, url);
                // Values are placed inside single-quoted script strings
                String bgNew = escapeForJs(DemoActivity.this.bgNew);
                // These locals shadow the fields, so the script strings below only ever see the
                // escaped copies.
                String dbaNew = escapeForJs(DemoActivity.this.dbaNew);
                String fontNew = escapeForJs(DemoActivity.this.fontNew);
                String phoneNew = escapeForJs(DemoActivity.this.phoneNew);
                String color1New = escapeForJs(DemoActivity.this.color1New);
                String color2New = escapeForJs(DemoActivity.this.color2New);
                // Large screens get the longer script, which also recolours headings picked by
                // index and the pickup and delivery logos; other screens get the script that also
                // writes the phone number into the last cart button.
                if(tablet) {
                    // Statements run in order. If an indexed lookup finds no element, JavaScript
                    // throws a TypeError and nothing after it runs, so reordering changes what
                    // still gets applied. The h5 loop skips the first two and last two headings:
                    // with 10 h5 elements it colours indices 2 to 7.
                    String javaScriptCommand = "javascript:" +
                            "document.getElementById('supersize').children[0].src='http://demo.shopmaker.example/resources/img/backgrounds/"+bgNew+"';" +
                            "document.body.style.backgroundImage='url(http://demo.shopmaker.example/resources/img/backgrounds/"+bgNew+")';" +

                            "if(document.getElementsByClassName('site_title').length > 0){" +
                                "document.getElementsByClassName('site_title')[0].textContent = '"+dbaNew+"';" +
                                "document.getElementsByClassName('site_title')[0].style.fontFamily = '"+fontNew+"';" +
                                "document.getElementsByClassName('dba_phone')[0].textContent = '"+dbaNew+"';" +
                                "document.getElementsByClassName('dba_phone')[0].style.fontFamily = '"+fontNew+"';" +
                            "}else{" +
                                "document.getElementsByClassName('dba_phone')[0].textContent = '"+dbaNew+"';" +
                                "document.getElementsByClassName('dba_phone')[0].style.fontFamily = '"+fontNew+"';" +
                            "}" +
                            "if(document.getElementsByClassName('address_phone').length > 0){" +
                                "document.getElementsByClassName('address_phone')[0].childNodes[1].childNodes[0].nodeValue = '"+dbaNew+"';" +
                            "}" +
                            "document.getElementsByClassName('span5')[1].childNodes[1].textContent = '"+dbaNew+"';" +

                            "document.getElementsByClassName('phone_block')[0].childNodes[2].nodeValue = '"+phoneNew+"';" +

                            "if(document.getElementsByClassName('phone_link').length == 1){" +
                                "document.getElementsByClassName('phone_link')[0].textContent = '"+phoneNew+"';" +
                            "}else if(document.getElementsByClassName('phone_link').length == 2){" +
                                "document.getElementsByClassName('phone_link')[0].textContent = '"+phoneNew+"';" +
                                "document.getElementsByClassName('phone_link')[1].textContent = '"+phoneNew+"';" +
                            "}" +

                            "document.getElementsByClassName('address')[1].childNodes[4].nodeValue = 'Tel: "+phoneNew+"';" +

                            "if(document.getElementsByClassName('input-mini').length > 0){"+
                                "document.getElementsByClassName('address_phone')[0].childNodes[8].nodeValue = 'Tel: "+phoneNew+"';" +
                            "}"+

                            "document.getElementsByClassName('home_header')[0].style.cssText = 'background:"+color1New+" !important';" +

                            "document.getElementsByClassName('call-out-over')[0].setAttribute('style','background:"+color1New+" !important;');" +

                            "document.getElementsByClassName('detail_block')[0].setAttribute('style','background:"+color1New+" !important;');" +

                            "document.getElementsByTagName('h1')[2].setAttribute('style','background:"+color1New+" !important;');" +
                            "document.getElementsByTagName('h1')[3].setAttribute('style','background:"+color1New+" !important;');" +
                            "document.getElementsByTagName('h1')[4].setAttribute('style','background:"+color1New+" !important;');" +

                            "document.getElementsByClassName('dropdown-toggle')[0].setAttribute('style','background:"+color1New+" !important;');" +

                            "document.getElementsByClassName('dba_wrap')[0].setAttribute('style','background-color:"+color1New+" !important;');" +

                            "document.getElementsByClassName('cart_header')[0].setAttribute('style','background:"+color2New+" !important;');" +

                            "document.getElementsByClassName('cart_header')[1].setAttribute('style','background:"+color2New+" !important;');" +

                            "var allmenuheaders = document.getElementsByClassName('menu_header');" +
                            "for (var i = 0; i < allmenuheaders.length; i++) { allmenuheaders[i].style.cssText = 'color:"+color2New+" !important'; };"+

                            "document.getElementsByTagName('h4')[16].style.cssText = 'color:"+color2New+" !important';" +
                            "document.getElementsByTagName('h4')[17].style.cssText = 'color:"+color2New+" !important';" +
                            "document.getElementsByTagName('h4')[19].style.cssText = 'color:"+color2New+" !important';" +
                            "document.getElementsByTagName('h4')[20].style.cssText = 'color:"+color2New+" !important';" +

                            "var elemsh5 = document.getElementsByTagName('h5');"+
                            "for (var i = 2; i < elemsh5.length-2; i++) { elemsh5[i].setAttribute('style','color:"+color2New+" !important;') };" +
                            "elemsh5[5].setAttribute('style','color:"+color2New+" !important;');" +

                            "document.getElementById('pickup_logo').style.cssText = 'background-color:"+color2New+" !important';" +
                            "document.getElementById('delivery_logo').style.cssText = 'background-color:"+color2New+" !important';" +

                            "var classcartbtn = document.getElementsByClassName('cart_btn');"+
                            "for (var i = 0; i < classcartbtn.length; i++) { classcartbtn[i].style.cssText = 'background-color:"+color2New+" !important'; };" +

                            "var elemsh4 = document.getElementsByTagName('h4');"+
                            "for (var i = 21; i < elemsh4.length; i++) { elemsh4[i].style.cssText = 'background-color:"+color2New+" !important'; };";

                    // Loading a javascript: URL runs the script in the page now shown, without
                    // navigating away, so the edited DOM stays on screen.
                    view.loadUrl(javaScriptCommand);
                }else{
                    // The cart_btn chain writes the phone, after two spaces, into the second child
                    // node of the last button, but only when there are 3 to 6 buttons; with 4
                    // buttons it writes to index 3. With any other count, no cart button text is
                    // changed.
                    String javaScriptCommand = "javascript:" +
                            "document.getElementById('supersize').children[0].src='http://demo.shopmaker.example/resources/img/backgrounds/"+bgNew+"';" +
                            "document.body.style.backgroundImage='url(http://demo.shopmaker.example/resources/img/backgrounds/"+bgNew+")';" +

                            "if(document.getElementsByClassName('site_title').length > 0){" +
                                "document.getElementsByClassName('site_title')[0].textContent = '"+dbaNew+"';" +
                                "document.getElementsByClassName('site_title')[0].style.fontFamily = '"+fontNew+"';" +
                                "document.getElementsByClassName('dba_phone')[0].textContent = '"+dbaNew+"';" +
                                "document.getElementsByClassName('dba_phone')[0].style.fontFamily = '"+fontNew+"';" +
                            "}else{" +
                                "document.getElementsByClassName('dba_phone')[0].textContent = '"+dbaNew+"';" +
                                "document.getElementsByClassName('dba_phone')[0].style.fontFamily = '"+fontNew+"';" +
                            "}" +
                            "if(document.getElementsByClassName('address_phone').length > 0){" +
                                "document.getElementsByClassName('address_phone')[0].childNodes[1].childNodes[0].nodeValue = '"+dbaNew+"';" +
                            "}" +

                            "if(document.getElementsByClassName('phone_link').length == 1){" +
                                "document.getElementsByClassName('phone_link')[0].textContent = '"+phoneNew+"';" +
                            "}else if(document.getElementsByClassName('phone_link').length == 2){" +
                                "document.getElementsByClassName('phone_link')[0].textContent = '"+phoneNew+"';" +
                                "document.getElementsByClassName('phone_link')[1].textContent = '"+phoneNew+"';" +
                            "}"+

                            "if(document.getElementsByClassName('input-mini').length > 0){"+
                                "document.getElementsByClassName('address_phone')[0].childNodes[8].nodeValue = 'Tel: '+'"+phoneNew+"';" +
                            "}"+

                            "if(document.getElementsByClassName('cart_btn').length == 3){"+
                                "document.getElementsByClassName('cart_btn')[2].childNodes[1].nodeValue = '  "+phoneNew+"';"+
                            "}else if(document.getElementsByClassName('cart_btn').length == 4){"+
                                "document.getElementsByClassName('cart_btn')[3].childNodes[1].nodeValue = '  "+phoneNew+"';"+
                            "}else if(document.getElementsByClassName('cart_btn').length == 5){"+
                                "document.getElementsByClassName('cart_btn')[4].childNodes[1].nodeValue = '  "+phoneNew+"';"+
                            "}else if(document.getElementsByClassName('cart_btn').length == 6){"+
                                "document.getElementsByClassName('cart_btn')[5].childNodes[1].nodeValue = '  "+phoneNew+"';"+
                            "}"+

                            "document.getElementsByClassName('dba_wrap')[0].setAttribute('style','background-color:"+color1New+" !important;');"+
                            "var classcartbtn = document.getElementsByClassName('cart_btn');"+
                            "for (var i = 0; i < classcartbtn.length; i++) { classcartbtn[i].setAttribute('style','background-color:"+color2New+" !important;') };"+
                            "var classcolor1 = document.getElementsByClassName('color_1');"+
                            "for (var i = 0; i < classcolor1.length; i++) { classcolor1[i].setAttribute('style','color:"+color1New+" !important;') };"+
                            "var allmenuheaders = document.getElementsByClassName('menu_header');"+
                            "for (var i = 0; i < allmenuheaders.length; i++) { allmenuheaders[i].setAttribute('style','color:"+color2New+" !important;') };"+

                            "document.getElementsByClassName('delivery_btn')[0].setAttribute('style','background:"+color1New+" !important;');"+
                            "document.getElementsByClassName('pickup_btn')[0].setAttribute('style','background:"+color1New+" !important;');";
                    view.loadUrl(javaScriptCommand);
                }
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
                // This overload is called for failures on any request the page makes, not only the
                // main document, so a failed image or script can also raise a toast.
                Toast.makeText(activity, "Oh no! " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // The host of this URL ends with .shopmaker.example, so links within the preview stay in
        // the WebView through shouldOverrideUrlLoading.
        webView.loadUrl("http://demo.shopmaker.example/demo/home/demo_preview");

        // The dialog appears at once over the page while it is still loading; because it is
        // cancelable, back or a tap outside closes it, and OK only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Looking Good!");
        builder.setMessage("Checkout a preview of your website. " +
                "Go back for the next step.");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeForJs(String value) {
        // A null value is passed through as null, so a missing extra is not changed here.
        if (value == null) {
            return null;
        }
        // Backslashes must be doubled first; otherwise the backslash added before each quote would
        // itself be doubled. For example, it's becomes it\'s, but in the other order the quote
        // would become \\', which ends the JavaScript string early.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * The masked size is compared as a number: normal is 2, large is 3 and xlarge is 4, so both
     * large and xlarge screens count as tablets.
     */
    public boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onBackPressed()
    {
        // super is never called, so back does not close this screen by itself. This activity stays
        // on the back stack under whichever screen a button starts, and because the dialog is
        // cancelable, a second back just dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Let's Rock and Roll!");
        builder.setMessage("Try a different style or create your free demo store");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setCancelable(true);
        builder.setPositiveButton("Create", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int id){
                // commit writes the phone synchronously under the key phone in a private
                // preferences file, so it is stored before RegisterActivity starts.
                SharedPreferences sharedPref = getSharedPreferences("DemoSharedPreferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("phone",phoneNew);
                editor.commit();
                // The receiving screen must read the same ToRegister key names; they differ from
                // the Testing keys used by the other button.
                Intent myIntent = new Intent(DemoActivity.this, RegisterActivity.class);
                myIntent.putExtra("dbaToRegister", dbaNew);
                myIntent.putExtra("bgToRegister", bgNew);
                myIntent.putExtra("color1ToRegister",color1New);
                myIntent.putExtra("color2ToRegister",color2New);
                myIntent.putExtra("phoneToRegister",phoneNew);
                myIntent.putExtra("fontToRegister",fontNew);
                DemoActivity.this.startActivity(myIntent);
            }
        });
        builder.setNegativeButton("Try Again", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int id){
                // Sends the same six values back under Testing-suffixed keys, plus a where extra
                // set to Demo that the receiver can read.
                Intent myIntent = new Intent(DemoActivity.this, GetStartedActivity.class);
                myIntent.putExtra("dbaTesting", dbaNew);
                myIntent.putExtra("bgTesting", bgNew);
                myIntent.putExtra("color1Testing",color1New);
                myIntent.putExtra("color2Testing",color2New);
                myIntent.putExtra("phoneTesting",phoneNew);
                myIntent.putExtra("fontTesting",fontNew);
                myIntent.putExtra("where","Demo");
                DemoActivity.this.startActivity(myIntent);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
