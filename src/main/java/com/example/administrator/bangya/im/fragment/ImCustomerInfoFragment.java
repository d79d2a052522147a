package com.example.administrator.bangya.im.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.global.Constant;
import com.example.api.Internet;

/**
 * The visitor tab of the session info: the server's visitor info page for the room's visitor.
 * The page's own form is submitted (JS submitInfo()) when the tab goes away.
 */
public class ImCustomerInfoFragment extends Fragment {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im_customer_info, container, false);
        webView = view.findViewById(R.id.im_customer_info_web);
        progressBar = view.findViewById(R.id.im_customer_info_progress);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        if (Internet.isPointHuidu) {
            webSettings.setUserAgentString("huidu");
        }
        webSettings.setJavaScriptEnabled(true);
        Bundle bundle = getArguments();
        String roomId = bundle == null ? "" : bundle.getString("roomId", "");
        String url = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/V1/webClientUserInfo.php?" + "VendorID=" + Constant.AGENT_ID
                + "&ClientID=" + roomId + "&servicerID=" + Constant.SERVICE_ID;
        webView.loadUrl(url);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.loadUrl("javascript:submitInfo()");
        }
        super.onDestroyView();
    }
}
