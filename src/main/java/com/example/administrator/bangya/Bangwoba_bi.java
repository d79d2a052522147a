/*
 * Shows a BI web page in a WebView after signing the login URL with the current user and a time
 * taken from the network. onCreate binds the views, configures the WebView and picks userType from
 * the LoginMessage flags. It then starts a background thread that reads a site's Date header and
 * posts the result to the main-thread handler, as message 1 with the time or message 2 on failure.
 * The handler hashes company id, user name, userType and that time into checksession and loads the
 * URL. The WebView clients drive the progress bar and guanbi's visibility, and Back walks WebView
 * history before closing.
 */
package com.example.administrator.bangya;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.DES;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Bangwoba_bi extends AppCompatActivity {

    RelativeLayout statusBar;
    TextView titleText;
    TextView reutrnworkorder;
    RelativeLayout goback;
    TextView guanbi;
    ConstraintLayout richDetailTitle;
    WebView mwebView;
    ProgressBar richPbProgress;
    private int count = 0;
    /**
     * The default is "2". onCreate sets it to "1" when any admin flag equals "1". This happens
     * before the thread starts, so the handler always sees the final value.
     */
    private String userType = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_bangwoba_bi);
        // Must come after setContentView, because the binder looks up views in the inflated
        // layout; settingWebView relies on mwebView being set here.
        ButterKnife.bind(this);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), statusBar);
        ActivityColleror.addActivitymain(this);
        titleText.setText("BI");
        settingWebView();
        // If reading the flags throws, for example because one is null, the exception is swallowed
        // and userType stays "2".
        try {
            if (LoginMessage.getInstance().isAdmin.equals("1") || LoginMessage.getInstance().mainAccount.equals("1") || LoginMessage.getInstance().administrators.equals("1")) {
                userType = "1";
            }
        } catch (Exception ignored) {
        }
        // The network read runs off the main thread; the thread only posts messages, and the
        // handler does all view work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The site serves only as a time source: its Date header replaces the device clock
                // in the signature.
                String webTime = getWebsiteDatetime("http://www.baidu.com");
                if (webTime != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("time", webTime);
                    Message message = new Message();
                    message.setData(bundle);
                    // what = 1 marks success; the handler treats every other value, here 2, as a
                    // network error.
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(2);
                }

            }
        }).start();
    }

    /**
     * All setup runs inside one try, so if any call throws, every later setting is skipped,
     * including the clients registered at the end.
     */
    private void settingWebView() {
        try {
            mwebView.setHorizontalScrollBarEnabled(false);//水平不显示
            mwebView.setVerticalScrollBarEnabled(false); //垂直不显示
            mwebView.requestFocusFromTouch();
            mwebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            mwebView.setScrollbarFadingEnabled(false);//滚动条不自动消隐
            WebSettings webSettings = mwebView.getSettings();
            webSettings.setJavaScriptEnabled(true);//设置支持JavaScript
            // These named JavaScript interfaces are removed before any page loads, so scripts
            // enabled above cannot call them.
            mwebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mwebView.removeJavascriptInterface("accessibilityTraversal");
            mwebView.removeJavascriptInterface("accessibility");

            webSettings.setUseWideViewPort(true);//支持viewport
            webSettings.setLoadWithOverviewMode(true);
            webSettings.supportMultipleWindows();
            webSettings.setAllowFileAccess(true);//设置可以访问文件
            webSettings.setNeedInitialFocus(true);//当webview调用requestFocus时为webview设置节点
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
            webSettings.setSavePassword(false);
            webSettings.setBuiltInZoomControls(true);//zoom控件出现
            webSettings.setSupportZoom(true);//是否可以支持缩放
            webSettings.setDefaultTextEncodingName("UTF-8");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Pinch zoom stays enabled through the built-in zoom above, while the on-screen
                // zoom buttons are hidden; this setter exists only from Honeycomb.
                webSettings.setDisplayZoomControls(false);//隐藏zoom控件
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, this lets a secure page load some insecure subresources
                // instead of always blocking them.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
            webSettings.setDomStorageEnabled(true);//开启DOM

            // Downloads are passed to whatever activity handles ACTION_VIEW for the URL; if none
            // exists, the exception is only logged and nothing is downloaded.
            mwebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            mwebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Progress runs from 0 to 100 and the bar hides only at 100. For example, 40
                    // shows the bar at 40, and every new load shows it again.
                    if (newProgress == 100) {
                        richPbProgress.setVisibility(View.GONE);
                    } else {
                        richPbProgress.setVisibility(View.VISIBLE);
                        richPbProgress.setProgress(newProgress);
                    }
                }
            });

            mwebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels that load, so nothing from that page is shown.
                    handler.cancel();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    System.out.println("1");
                    // guanbi appears only once history exists, for example after following a link
                    // from the first page. It is checked at both start and finish because
                    // canGoBack can change as a navigation commits.
                    if (mwebView.canGoBack()) {
                        guanbi.setVisibility(View.VISIBLE);
                    } else {
                        guanbi.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    System.out.println("2" + url);
                    if (mwebView.canGoBack()) {
                        guanbi.setVisibility(View.VISIBLE);
                    } else {
                        guanbi.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in a field initializer on the main thread, so its callback runs there and can touch
     * views.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            String url;
            if (msg.what == 1) {
                String s = msg.getData().getString("time");
                // The pieces are joined with no separators, in the order company id, user name,
                // userType, minute-precision time, fixed suffix. Changing the order or the time
                // format changes the hash sent as checksession.
                String s1 = LoginMessage.getInstance().companyid + LoginMessage.getInstance().username + userType + s + "YOUR_BI_SIGN_SALT";
                String checkSession = DES.md5(s1);
                url = APIddress.GONGDANTO + "bi/login?agentid=" + LoginMessage.getInstance().companyid + "&checksession=" + checkSession + "&username=" + LoginMessage.getInstance().username + "&usertype=" + userType;
                System.out.println(url);
                mwebView.loadUrl(url);
            } else {
                Utils.showLongToast(MyApplication.getContext(), "网络异常");
            }
            // Returning false lets Handler call its own handleMessage, which does nothing for this
            // plain Handler.
            return false;
        }
    });

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first. With no history it calls finish, and the event
        // also reaches super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mwebView.canGoBack()) {
                mwebView.goBack(); //返回上一页面
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both title-bar buttons close the screen. guanbi is visible only when history exists, so it
     * lets the user leave without stepping back page by page.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.goback) {
            finish();
        } else if (id == R.id.guanbi) {
            finish();
        }
    }

    /**
     * 取得网站的时间
     */
    private String getWebsiteDatetime(String webUrl) {
        // Returns null on a malformed URL or any IO failure, which the caller turns into message
        // 2.
        try {
            URL url = new URL(webUrl);// 取得资源对象
            URLConnection uc = url.openConnection();// 生成连接对象
            uc.connect();// 发出连接
            // getDate gives the Date header in milliseconds since the epoch, or 0 when the header
            // is absent; 0 formats as the epoch rather than failing.
            long ld = uc.getDate();// 读取网站日期时间
            Date date = new Date(ld);// 转换为标准时间对象
            // Gives 12 digits at minute precision in the device's default time zone; the locale
            // does not change the zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
            return sdf.format(date);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is emptied and destroyed before the activity is removed from
        // ActivityColleror's list.
        mwebView.removeAllViews();
        mwebView.destroy();
        ActivityColleror.removeActivitymain(this);
    }
}
