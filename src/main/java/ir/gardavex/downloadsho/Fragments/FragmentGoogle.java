/*
 * Shows a single WebView that opens the fixed address in webURL, with JavaScript and DOM storage
 * on, navigation kept inside the view and the page width fitted to the screen. onCreateView
 * inflates the layout, finds the WebView and then loads the page, so setupViews has to run first.
 * The download listener has an empty body, so files a page offers are not saved.
 */
package ir.gardavex.downloadsho.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import ir.gardavex.downloadsho.R;

public class FragmentGoogle extends Fragment {

    View view;
    WebView webSite;
    /**
     * Loaded once when the view is created; nothing in this class changes it.
     */
    String webURL = "https://www.google.com/fa";

    public FragmentGoogle() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_google, container, false);

        setupViews();

        setWebViewURL();

        return view;
    }


    private void setupViews() {

        webSite = view.findViewById(R.id.wv_fragmentGoogle_siteLoader);

    }


    private void setWebViewURL() {

        WebSettings webSettings = webSite.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webSite.setWebViewClient(new WebViewClient());
        webSite.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads are ignored here
            }
        });
        webSite.getSettings().setDomStorageEnabled(true);
        webSite.loadUrl(webURL);

        // These two settings are applied after loadUrl, which only starts the load, and they fit
        // the page's full width to the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }
}
