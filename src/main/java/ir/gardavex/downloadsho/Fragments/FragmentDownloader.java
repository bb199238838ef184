/*
 * Hosts one WebView that opens download web pages chosen by twelve TextView buttons and hands any
 * file a page offers to the system DownloadManager, which saves it in the public Downloads folder.
 * onCreateView inflates the layout, finds the views, wires the buttons and then loads the address
 * in first. The six btn buttons go through setWebViewURL, whose listener queues every download,
 * and the six ytBtn buttons go through setWebViewYouTubeURL, whose listener screens the link
 * first. Both methods replace the WebView's client and download listener on every call, so the
 * button pressed last decides which rule applies to the next download.
 */
package ir.gardavex.downloadsho.Fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ir.gardavex.downloadsho.R;

public class FragmentDownloader extends Fragment {


    /**
     * Root view from onCreateView; setupViews finds every widget through it.
     */
    View view;

    /**
     * A single WebView shared by all twelve buttons; each press stops its current load and loads a
     * new address into it.
     */
    WebView webSiteLoader;

    /**
     * Each of these loads one of first to sixth, in that order, through setWebViewURL.
     */
    TextView btn1, btn2, btn3, btn4, btn5, btn6;
    /**
     * Each of these loads one of the youtube fields, in order, through setWebViewYouTubeURL.
     */
    TextView ytBtn1, ytBtn2, ytBtn3, ytBtn4, ytBtn5, ytBtn6;

    /**
     * Addresses for btn1 to btn6 in order; first is also the page shown when the view is created.
     */
    String first = "https://igram.io/en/dl/";
    String second = "https://instaspy.pro/tools/instagram-downloader/video";
    String thread = "https://toolzu.com/downloader/instagram/stories/#faq1";
    String forth = "https://instasave.website/";
    String fifth = "https://www.downloadgram.app/";
    String sixth = "https://saveinsta.net/";

    /**
     * Addresses for ytBtn1 to ytBtn6 in order.
     */
    String youtubeFirst = "https://givefastlink.com/";
    String youtubeSecond = "https://8downloader.com/en/2";
    String youtubeThread = "https://www.vidpaw.com/video-downloader-online/";
    String youtubeForth = "https://ddownr.com/";
    String youtubeFifth = "https://bitdownloader.io/";
    String youtubeSixth = "https://savefrom.net/156/";


    public FragmentDownloader() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_downloader, container, false);

        // The views must be found before the listeners are attached and before the first load, or
        // the fields used there would still be null.
        setupViews();

        setOnClickViews();

        // The first page goes through setWebViewURL, so its downloads are queued without the .apk
        // and .bin check until a ytBtn button is pressed.
        setWebViewURL(first);

        return view;

    }

    private void setupViews() {
        //WebView
        webSiteLoader = view.findViewById(R.id.wv_fragmentDownloader_siteLoader);

        //InstaChecker
        btn1 = view.findViewById(R.id.tv_BoxDownloader_first);
        btn2 = view.findViewById(R.id.tv_BoxDownloader_second);
        btn3 = view.findViewById(R.id.tv_BoxDownloader_thread);
        btn4 = view.findViewById(R.id.tv_BoxDownloader_forth);
        btn5 = view.findViewById(R.id.tv_BoxDownloader_fifth);
        btn6 = view.findViewById(R.id.tv_BoxDownloader_sixth);

        //YouTube
        ytBtn1 = view.findViewById(R.id.tv_BoxDownloader_firstYT);
        ytBtn2 = view.findViewById(R.id.tv_BoxDownloader_secondYT);
        ytBtn3 = view.findViewById(R.id.tv_BoxDownloader_threadYT);
        ytBtn4 = view.findViewById(R.id.tv_BoxDownloader_forthYT);
        ytBtn5 = view.findViewById(R.id.tv_BoxDownloader_fifthYT);
        ytBtn6 = view.findViewById(R.id.tv_BoxDownloader_sixthYT);

    }


    private void setOnClickViews() {

        // Every handler takes the same three steps: stop the current load, show a short toast,
        // then load its own address through the matching setup method.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping first ends the previous page's load before the next one begins in the
                // same WebView.
                webSiteLoader.stopLoading();
                Toast.makeText(getContext(), " لطفاً صبر کنید ... ", Toast.LENGTH_SHORT).show();
                setWebViewURL(first);

            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webSiteLoader.stopLoading();
                Toast.makeText(getContext(), " لطفاً صبر کنید ... ", Toast.LENGTH_SHORT).show();
                setWebViewURL(second);
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webSiteLoader.stopLoading();
                Toast.makeText(getContext(), " لطفاً صبر کنید ... ", Toast.LENGTH_SHORT).show();
                setWebViewURL(thread);
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webSiteLoader.stopLoading();
                Toast.makeText(getContext(), " لطفاً صبر کنید ... ", Toast.LENGTH_SHORT).show();
                setWebViewURL(forth);
            }
        });

        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webSiteLoader.stopLoading();
                Toast.makeText(getContext(), " لطفاً صبر کنید ... ", Toast.LENGTH_SHORT).show();
                setWebViewURL(fifth);
            }
        });

        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webSiteLoader.stopLoading();
                Toast.makeText(getContext(), " لطفاً صبر کنید ... ", Toast.LENGTH_SHORT).show();
                setWebViewURL(sixth);
            }
        });

        // The ytBtn handlers differ from the btn ones only in calling setWebViewYouTubeURL, which
        // installs the screening download listener.
        ytBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webSiteLoader.stopLoading();
                Toast.makeText(getContext(), " لطفاً صبر کنید ... ", Toast.LENGTH_SHORT).show();
                setWebViewYouTubeURL(youtubeFirst);
            }
        });

        ytBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webSiteLoader.stopLoading();
                Toast.makeText(getContext(), " لطفاً صبر کنید ... ", Toast.LENGTH_SHORT).show();
                setWebViewYouTubeURL(youtubeSecond);
            }
        });

        ytBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webSiteLoader.stopLoading();
                Toast.makeText(getContext(), " لطفاً صبر کنید ... ", Toast.LENGTH_SHORT).show();
                setWebViewYouTubeURL(youtubeThread);
            }
        });

        ytBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webSiteLoader.stopLoading();
                Toast.makeText(getContext(), " لطفاً صبر کنید ... ", Toast.LENGTH_SHORT).show();
                setWebViewYouTubeURL(youtubeForth);
            }
        });

        ytBtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webSiteLoader.stopLoading();
                Toast.makeText(getContext(), " لطفاً صبر کنید ... ", Toast.LENGTH_SHORT).show();
                setWebViewYouTubeURL(youtubeFifth);
            }
        });

        ytBtn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webSiteLoader.stopLoading();
                Toast.makeText(getContext(), " لطفاً صبر کنید ... ", Toast.LENGTH_SHORT).show();
                setWebViewYouTubeURL(youtubeSixth);
            }
        });

    }


    /**
     * Turns on JavaScript and DOM storage, sets a plain WebViewClient so that links open inside
     * this WebView rather than in another app, fits the page to the screen width, installs a
     * download listener and then loads webLink. The settings and listener are set again on each
     * call, and the last call's listener is the one in force.
     */
    private void setWebViewURL(String webLink) {

        WebSettings webSettings = webSiteLoader.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSiteLoader.setWebViewClient(new WebViewClient());
        webSiteLoader.getSettings().setDomStorageEnabled(true);
        // A wide viewport together with overview mode zooms the page out so that its full width
        // fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // This listener queues every download it is given, with no check on the file's type or
        // name.
        webSiteLoader.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimeType);

                // The WebView's cookies for this URL and its user agent are copied onto the
                // request, so the server sees the download as part of the same browsing session.
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("درحال بارگیری ...");
                // guessFileName takes the name from Content-Disposition, from the last part of the
                // URL's path or from the MIME type; the same name serves as the notification title
                // and as the saved file's name.
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                request.allowScanningByMediaScanner();
                // The notification stays visible while the file downloads and after it completes.
                request.setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The file goes to the shared Downloads directory under the guessed name.
                request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS,
                        URLUtil.guessFileName(url, contentDisposition, mimeType));
                // DownloadManager is a system service reached through the host activity; enqueue
                // hands the job to the system and returns at once, so the toast below marks when
                // the job is queued, not when it finishes.
                DownloadManager manager = (DownloadManager)
                        getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);
                Toast.makeText(getContext(), "دانلود شروع شد", Toast.LENGTH_LONG).show();
            }
        });

        // The page is loaded last, after the listener is in place.
        webSiteLoader.loadUrl(webLink);

    }


    /**
     * Same setup as setWebViewURL, but this listener turns away .apk and .bin downloads.
     */
    private void setWebViewYouTubeURL(String webLink) {

        WebSettings webSettings = webSiteLoader.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSiteLoader.setWebViewClient(new WebViewClient());
        webSiteLoader.getSettings().setDomStorageEnabled(true);
        // Unlike setWebViewURL, this method starts the load before the viewport settings and the
        // download listener are set.
        webSiteLoader.loadUrl(webLink);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // A download is refused when the URL's path or the Content-Disposition's file name ends in
        // ".apk" or ".bin". Anything else passes to the inner check.
        webSiteLoader.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {

                // Reject .apk and .bin downloads, whatever query follows the path or quotes the name
                String path = url.split("[?#]")[0];
                // Dropping the quotes lets attachment; filename="clip.bin" end in .bin and be
                // caught.
                String disposition = contentDisposition.replace("\"", "");
                // All four tests must pass for the download to go ahead; any single match sends
                // control to the final else.
                if (!path.endsWith(".apk") && !path.endsWith(".bin")
                        && !disposition.endsWith(".apk") && !disposition.endsWith(".bin")) {
                    // videoplayback and .bin links get their own toasts
                    if (!url.contains("videoplayback") &&
                            !contentDisposition.contains(".bin") &&
                            !userAgent.contains(".bin") &&
                            !mimeType.contains(".bin")) {
                        //Normal Download, named by its MIME type (".mp4" for video/mp4)
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        // The same guessFileName call is repeated for the title and the
                        // destination so the two stay identical.
                        request.setMimeType(mimeType);

                        // Cookies and user agent are copied as in setWebViewURL, so the download
                        // keeps the page's session.
                        String cookies = CookieManager.getInstance().getCookie(url);
                        request.addRequestHeader("cookie", cookies);
                        request.addRequestHeader("User-Agent", userAgent);
                        request.setDescription("درحال بارگیری ...");
                        request.setTitle(URLUtil.guessFileName(url, contentDisposition,
                                        mimeType));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(
                                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(
                                Environment.DIRECTORY_DOWNLOADS,
                                URLUtil.guessFileName(url, contentDisposition,
                                        mimeType));
                        // enqueue returns as soon as the system has the job, so the toast that
                        // follows reports that it is queued.
                        DownloadManager manager = (DownloadManager)
                                getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                        manager.enqueue(request);
                        Toast.makeText(getContext(), " دانلود شروع شد ", Toast.LENGTH_LONG).show();

                    } else {
                        // Links containing "videoplayback", or with ".bin" in the disposition,
                        // user agent or MIME type, get an extra toast before being queued.
                        Toast.makeText(getContext(), " درحال بارگذاری ", Toast.LENGTH_LONG).show();
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.setMimeType(mimeType);

                        // The request here is built exactly as in the branch above.
                        String cookies = CookieManager.getInstance().getCookie(url);
                        request.addRequestHeader("cookie", cookies);
                        request.addRequestHeader("User-Agent", userAgent);
                        request.setDescription("درحال بارگیری ...");
                        request.setTitle(URLUtil.guessFileName(url, contentDisposition,
                                        mimeType));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(
                                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(
                                Environment.DIRECTORY_DOWNLOADS,
                                URLUtil.guessFileName(url, contentDisposition, mimeType));
                        DownloadManager manager = (DownloadManager)
                                getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                        manager.enqueue(request);
                        // This second toast follows the one shown before the request was built.
                        Toast.makeText(getContext(), " درحال دانلود ", Toast.LENGTH_LONG).show();

                    }
                } else {
                    // A refused download is only reported by a toast; nothing is queued and the
                    // WebView stays on its page.
                    Toast.makeText(getContext(), "دانلود معتبر نیست", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

}
