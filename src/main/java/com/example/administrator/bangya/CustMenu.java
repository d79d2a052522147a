/*
 * Shows a web page in a WebView under a title bar, using the url and title extras from the
 * starting intent, and connects the page to native features. onCreate puts the servicer id into
 * the URL placeholder, configures the WebView through settingWebView and then loads the page. Page
 * scripts can call bw8ScanQRCodeWithNoNamedCallBack through the Android bridge to start the
 * scanner. onActivityResult turns the scan result into a call to the page's named callback. A file
 * input on the page opens a camera or gallery chooser through takePhoto, and the pending upload
 * callback fields hold state between that request and onActivityResult.
 */
package com.example.administrator.bangya;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.gym.zxingdemo.zxing.app.CaptureActivity;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustMenu extends AppCompatActivity {
    View status_bar;
    TextView titleText;
    ImageView go;
    TextView reutrnworkorder;
    RelativeLayout goback;
    ConstraintLayout richDetailTitle;
    WebView mwebView;
    ProgressBar richPbProgress;
    TextView guanbi;
    /**
     * Holds the upload callback from the openFileChooser path until onActivityResult answers it.
     * chooseBelow sets it back to null once a result is delivered.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Holds the callback from onShowFileChooser until chooseAbove answers it and clears it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * This is the file URI the camera is asked to write to. It becomes the upload result when the
     * chooser returns no data.
     */
    private Uri imageUri;
    /**
     * Request code for the image chooser. The scanner uses request code 100, and onActivityResult
     * tells the two apart by these codes.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * cbName is the page function to call after a scan, and cbId is its first argument.
     * bw8ScanQRCodeWithNoNamedCallBack sets them and onActivityResult reads them.
     */
    private String cbName;
    private String cbId;
    View onzxing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(CustMenu.this);
        StatusBarUtil.StatusBarLightMode(CustMenu.this);
        setContentView(R.layout.activity_cust_menu);
        // Fields must be bound before titleText and mwebView are used below. Binding fails if the
        // layout lacks any of the bound ids.
        ButterKnife.bind(this);
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), status_bar);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // Registers the activity with ActivityColleror. onDestroy removes it again.
        ActivityColleror.addActivitymain(this);
        titleText.setText(title);
        // The settings and clients are applied before loadUrl, so the first page already has
        // JavaScript, the bridge and the progress and navigation handlers.
        settingWebView();
        // Every occurrence of the placeholder is replaced with the logged-in uid, so with uid
        // "42", "page?sid={{currentServicerId}}" becomes "page?sid=42".
        if (url.contains("{{currentServicerId}}")) {
            url = url.replace("{{currentServicerId}}", LoginMessage.getInstance().uid);
        }
        System.out.println(url);
        mwebView.loadUrl(url);
    }

    /**
     * Configures scrolling, zoom, JavaScript, storage and encoding, then installs the download,
     * chrome and page clients. Any exception is only printed, which can leave the WebView partly
     * configured.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void settingWebView() {
        try {
            mwebView.setHorizontalScrollBarEnabled(false);// 水平不显示
            mwebView.setVerticalScrollBarEnabled(false); // 垂直不显示
            mwebView.requestFocusFromTouch();
            mwebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            mwebView.setScrollbarFadingEnabled(false);

            WebSettings mwebSettings = mwebView.getSettings();
            mwebSettings.setJavaScriptEnabled(true);// 允许运行js
            // Every @JavascriptInterface method of this activity becomes callable from page
            // scripts as window.Android. The WebView runs these calls on its own background
            // thread, not the UI thread.
            mwebView.addJavascriptInterface(CustMenu.this, "Android"); // 本类中带@JavascriptInterface的方法可被JS调用
            // Removes these three bridge names from the page, so this class adds only Android.
            mwebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mwebView.removeJavascriptInterface("accessibilityTraversal");
            mwebView.removeJavascriptInterface("accessibility");
            //设置自适应屏幕，两者合用
            mwebSettings.setUseWideViewPort(true); //使用宽视口
            mwebSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            mwebSettings.supportMultipleWindows();
            mwebSettings.setAllowFileAccess(true);
            mwebSettings.setNeedInitialFocus(true);
            mwebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            mwebSettings.setSavePassword(false);
            mwebSettings.setBuiltInZoomControls(true);// 启用内置缩放
            mwebSettings.setSupportZoom(true);// 可以缩放
            mwebSettings.setDefaultTextEncodingName("UTF-8");// 设置默认为utf-8
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mwebSettings.setDisplayZoomControls(false);
            }// 隐藏缩放按钮
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an HTTPS page load some HTTP subresources, such as
                // images.
                mwebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // 支持自动加载图片
            mwebSettings.setLoadsImagesAutomatically(true);
            mwebSettings.setDomStorageEnabled(true);
            // The WebView does not download files itself. The URL goes to any app that handles
            // ACTION_VIEW, and if no app does, the exception is printed and nothing happens.
            mwebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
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
                //3.0--版本
                private void openFileChooser(ValueCallback<Uri> uploadFile) {
                    // Every openFileChooser variant ends here: it saves the callback for
                    // chooseBelow and opens the chooser. Only onShowFileChooser overrides a method
                    // of the current WebChromeClient API.
                    mUploadCallbackBelow = uploadFile;
                    takePhoto();
                }

                //3.0++版本
                public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                    openFileChooser(uploadFile);
                }

                //4.1版本
                public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                    openFileChooser(uploadFile);
                }

                //5.0++版本
                public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // Returning true tells the WebView that this activity will answer the request.
                    // chooseAbove then calls onReceiveValue once, with null when the user cancels.
                    mUploadCallbackAboveL = filePathCallback;
                    takePhoto();
                    return true;
                }

                //进度条显示
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // At 100 the bar is hidden. Any other value, for example 40, shows the bar at
                    // 40.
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
                    // Any certificate error cancels the load, so a page with an invalid
                    // certificate is not shown.
                    handler.cancel();
                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The close button is shown only when there is history to go back through. It
                    // is checked at both page start and page finish because history changes during
                    // navigation.
                    if (mwebView.canGoBack()) {
                        guanbi.setVisibility(View.VISIBLE);
                    } else {
                        guanbi.setVisibility(View.INVISIBLE);
                    }
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through WebView history. On the first page, finish() runs and the event then
        // also goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mwebView.canGoBack()) {
                mwebView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void bw8ScanQRCodeWithNoNamedCallBack(String json) {
        // json is expected to look like {"cbName":"f","cbId":"7"}. If json is null or malformed,
        // the previous values stay. getString throws on a missing key, so cbName can change while
        // cbId keeps its old value.
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                cbName = jsonObject.getString("cbName");
                cbId = jsonObject.getString("cbId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The scanner starts with request code 100, the company id and the source marker
        // "webview". onActivityResult handles its reply.
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("VendorID", LoginMessage.getInstance().companyid);
        intent.putExtra("laiyuan", "webview");
        startActivityForResult(intent, 100);
    }

    public void onViewClicked(View view) {
        // goback steps back one page, or closes the screen on the first page. guanbi always closes
        // the screen.
        switch (view.getId()) {
            case R.id.goback:
                if (mwebView.canGoBack()) {
                    mwebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.guanbi:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView's child views are removed before destroy releases it.
        mwebView.removeAllViews();
        mwebView.destroy();
        ActivityColleror.removeActivitymain(CustMenu.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The older-style callback is checked before the newer one. If neither is pending, only a
        // toast is shown.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {//用于拍照/选中图片
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(CustMenu.this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 100) {
            // The page hears back only on RESULT_OK. On a cancel, its callback is never called.
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                String success = data.getStringExtra("success");
                String cordType = data.getStringExtra("cordType");
                String errorMsg = data.getStringExtra("errorMsg");
                Map<String, String> backBody = new HashMap<>();
                backBody.put("success", success);
                // success "0" sends errorMsg, and any other value sends codeStr. For example,
                // success "1", result "ABC" and cordType "QR_CODE" give success=1, codeStr=ABC and
                // cordType=qrCode. Any cordType other than QR_CODE becomes barCode.
                if (success.equals("0")) {
                    backBody.put("errorMsg", errorMsg);
                } else {
                    backBody.put("codeStr", result);
                }
                if (cordType.equals("QR_CODE")) {
                    backBody.put("cordType", "qrCode");
                } else {
                    backBody.put("cordType", "barCode");
                }
                String resultStr = JsonUtil.objectToString(backBody);
                // 转义后放入JS单引号字符串，防止扫码内容注入脚本
                final String callRunJsFunction = "javascript:" + cbName + "('" + escapeJs(cbId) + "','" + escapeJs(resultStr) + "')";
                System.out.println("ssfsfss=" + callRunJsFunction);
                // evaluateJavascript takes plain script, so the "javascript:" prefix is stripped,
                // which leaves for example f('7','...').
                mwebView.evaluateJavascript(callRunJsFunction.substring("javascript:".length()), null);
            }
        }
    }

    /**
     * Backslashes are doubled first, so the backslashes added before quotes are not doubled again.
     * For example, it's becomes it\'s and a\b becomes a\\b. A null value returns null.
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void chooseBelow(int resultCode, Intent data) {
        // With RESULT_OK, a data URI means a gallery pick, null data means the camera wrote to
        // imageUri, and data without a URI gives null. A cancel also gives null. The callback is
        // always cleared afterwards so the same request is never answered twice.
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                Uri result = data.getData();
                if (result != null) {
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    private void chooseAbove(int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            // updatePhotos runs for gallery picks as well, and always broadcasts imageUri.
            updatePhotos();
            if (data != null) {
                Uri result = data.getData();
                if (result != null) {
                    Uri[] results = new Uri[]{result};
                    for (Uri r : results) {
                    }
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                // In the camera case, imageUri is wrapped in a one-element array.
                Uri[] result = new Uri[]{imageUri};
                mUploadCallbackAboveL.onReceiveValue(result);
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    private void takePhoto() {
        // The path is the external storage root, then the Pictures folder, then IMG_ with a
        // timestamp and .jpg. "hh" is a 12-hour hour, so 2 AM and 2 PM give the same digits.
        String PATH = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_PICTURES + File.separator;
        String photoName = "IMG_"
                + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
                + ".jpg";
        imageUri = Uri.fromFile(new File(PATH + photoName));
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // The chooser offers a gallery pick plus the camera intent as an extra choice. Both reply
        // under FILE_CHOOSER_RESULT_CODE.
        Intent selectionIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(selectionIntent, "Image Chooser");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});
        startActivityForResult(chooser, FILE_CHOOSER_RESULT_CODE);
    }

    private void updatePhotos() {
        // 通知媒体库扫描拍摄的照片
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Tells the media scanner about imageUri so that a new camera photo appears in the
        // gallery.
        intent.setData(imageUri);
        sendBroadcast(intent);
    }
}
