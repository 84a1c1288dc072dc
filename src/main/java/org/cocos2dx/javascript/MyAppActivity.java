/*
 * Shows a page in a full-screen WebView with a title bar and refresh and return buttons. onCreate
 * reads the url, title and orientation flag from the launching intent's extras, builds the view
 * through init, then loads the url; links open in the same view. Closing through the return button
 * or the back key calls AppActivity.doWebviewClose before the activity finishes. App is set on
 * create and cleared on destroy.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ct.pescafeliz.R;

public class MyAppActivity extends Activity {
    /**
     * Holds the most recently created instance until it is destroyed.
     */
    public static MyAppActivity App=null;
    FrameLayout m_webLayout;
    WebView m_webView;
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    public String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Extras must be present; a launch without them leaves bundle null and onCreate throws.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        setContentView(R.layout.web);
        // A false or missing "portait" extra gives sensor landscape; only true gives portrait.
        if (!bundle.getBoolean("portait"))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // init must run before loadUrl because it assigns m_webView.
        init(bundle.getString("title"));
        m_webView.loadUrl(url);
    }

    /**
     * Configures the WebView and binds the title and buttons; because it looks views up,
     * setContentView(R.layout.web) must come first.
     */
    public void init(String viewTitle)
    {
        m_webView = (WebView) findViewById(R.id.webView1);

        //一、进入WebView的有关设置
        m_webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        m_webView.getSettings().setJavaScriptEnabled(true);
        // 显示放大缩小按钮标志
        m_webView.getSettings().setSupportZoom(true);
        // 设置显示缩放按钮
        m_webView.getSettings().setBuiltInZoomControls(true);
        // 滚动条覆盖在内容区域内
        m_webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 显示放大缩小按钮标志
        m_webView.getSettings().setSupportZoom(true);
        // 设置显示缩放按钮
        m_webView.getSettings().setBuiltInZoomControls(true);
        //其他
        m_webView.getSettings().setUseWideViewPort(true);  //支持可任意比例缩放
        m_webView.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
        // Skips the HTTP cache and fetches from the network, while DOM storage, databases and the
        // app cache stay enabled.
        m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        m_webView.getSettings().setDomStorageEnabled(true);
        m_webView.getSettings().setDatabaseEnabled(true);
        m_webView.getSettings().setAppCacheEnabled(true);
        m_webView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据

        // The database and the app cache share the /webcache folder under the app's private files
        // directory.
        String  cacheDirPath = getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME;
        m_webView.getSettings().setDatabasePath(cacheDirPath);
        m_webView.getSettings().setAppCachePath(cacheDirPath);
        m_webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this view
                // rather than handing it to an outside browser.
                m_webView.loadUrl(url);//在当前WebView中打开
                return true;
            }
        });
        m_webView.setWebChromeClient(new WebChromeClient()
        {
            public void onProgressChanged(WebView view, int progress)
            {
                // Clears any network-image block once loading reaches 100.
                if (progress == 100)
                    m_webView.getSettings().setBlockNetworkImage(false);
                super.onProgressChanged(view, progress);
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        TextView testTitle = (TextView)findViewById(R.id.test_title);
        testTitle.setText(viewTitle);
        ImageButton refreshBtn = (ImageButton)findViewById(R.id.bt_refresh);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_webView.reload();
            }
        });
        ImageButton bt_return = (ImageButton)findViewById(R.id.bt_return);
        bt_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing so it does not linger over the previous
                // screen.
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if(isOpen){
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                AppActivity.doWebviewClose();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key closes the page like the return button, so AppActivity is told too.
        AppActivity.doWebviewClose();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears App only if it still refers to this instance, so a newer activity created before
        // this one is destroyed keeps its reference.
        if (App == this) {
            App = null;
        }
    }
}
