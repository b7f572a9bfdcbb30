/*
 * Shows the privacy policy, stored as an HTML asset, in a WebView with a back button and a
 * progress bar that hides once the page finishes loading.
 */
package asha.duplicate.fileremove.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import asha.duplicate.fileremove.R;
import asha.duplicate.fileremove.utils.ASHA_DisplayHelper;
import asha.duplicate.fileremove.utils.ASHA_UiHelper;

public class ASHA_PrivacyPolicyActivity extends Activity {

    private WebView webview;
    private static final String PRIVACY_FILE_NAME = "privacy_policy.html";
    private ProgressBar progress_bar;
    private Context mContext;
    private RelativeLayout relative_top_panel;
    private FrameLayout frame_back;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ASHA_DisplayHelper.hideStatusBar(this);

        setContentView(R.layout.asha_activity_privacy_policy);
        // Turns on hardware acceleration for the whole window. Together with the per-view layer
        // choice below, this lets the WebView render on the GPU on newer devices.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mContext = this;

        ui();
        init();
    }

    private void ui() {

        relative_top_panel = findViewById(R.id.topPanel);
        frame_back = findViewById(R.id.frame_back);
        iv_back = findViewById(R.id.iv_back);

        ASHA_UiHelper.setHeight(mContext, relative_top_panel, 160);
        ASHA_UiHelper.setHeightWidth(mContext, frame_back, 160, 160);
        ASHA_UiHelper.setHeightWidth(mContext, iv_back, 110, 110);

        progress_bar = findViewById(R.id.progress_bar);
        webview = findViewById(R.id.wv_privacy_policy);

        // JavaScript and DOM storage are enabled so scripted pages render. LOAD_NO_CACHE makes
        // each visit read the asset afresh instead of a cached copy. Gesture zoom is allowed, but
        // the on-screen zoom controls are hidden.
        WebSettings webSettings = webview.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setScrollbarFadingEnabled(true);
        // API 19 and up gets a hardware layer; older versions use a software layer.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    private void init() {

        webview.loadUrl("file:///android_asset/" + PRIVACY_FILE_NAME);
        webview.requestFocus();
        // The bar is shown before loading starts, and only onPageFinished hides it. The try/catch
        // there stops an exception from escaping the WebView callback.
        progress_bar.setVisibility(View.VISIBLE);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    progress_bar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes a View so it matches the signature an android:onClick attribute requires. It only
     * performs the normal back action.
     */
    public void onBack(View v) {
        onBackPressed();
    }
}
