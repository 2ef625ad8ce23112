/*
 * Shows a web page whose URL and title arrive as intent extras, with JavaScript enabled and a
 * blocking dialog that stays until a page finishes loading. Links followed inside the page load in
 * the same WebView instead of handing off to another app.
 */
package tv.galvivex.pakistantvlist;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tv.galvivex.pakistantvlist.state.AppState;

public class PrivacyPolicyActivity extends BaseActivity {

    WebView webView;
    String url, title;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opening this screen advances the shared counter used for ad page lookups, though this
        // screen reads no ad settings itself.
        AppState.counter++;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        actionBar.setTitle(title);

        webView = (WebView) findViewById(R.id.wvPP);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dialog);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");
        progressDialog.show();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once, for example across redirects, so the
                // check skips a dialog that is already closed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        // Returns true for every item, so items other than home are never passed to the
        // superclass.
        return true;
    }

    @Override
    protected void onDestroy() {
        // The page may still be loading; the dialog goes with the screen.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
