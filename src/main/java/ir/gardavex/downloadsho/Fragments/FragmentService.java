/*
 * Shows a list of services fetched from the server next to a WebView that browses a site inside
 * the fragment. onCreateView inflates the layout and binds the views. It then starts the
 * asynchronous list request, wires the buttons and loads the default address. When arguments
 * exist, it loads their "target" address in the same WebView instead. The list is attached later,
 * from the Retrofit callback, while the buttons act on the WebView and the list.
 */
package ir.gardavex.downloadsho.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.gardavex.downloadsho.Adapter.ServiceAdapter;
import ir.gardavex.downloadsho.Models.ServiceModel;
import ir.gardavex.downloadsho.R;
import ir.gardavex.downloadsho.Retrofit.ApiClient;
import ir.gardavex.downloadsho.Retrofit.ApiService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentService extends Fragment {
    View view;
    CardView cvListItem;
    ImageView btnBackWebSite,btnRefreshWebSite,btnFullScreenWebSite;
    WebView webSiteLoader;
    List<ServiceModel> models;
    RecyclerView rvListServiceItem;
    String webLinkServiceItem;
    String webLink="https://service-site.example/";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every later step reads views from this root, so it is assigned first, and setupViews
        // must run before the list request and the listeners touch those fields.
        view = inflater.inflate(R.layout.fragment_service,container,false);
        setupViews();
        setRecyclerItemService();
        setOnClickViews();
        setWebViews(webLink);

        // The default page was already requested above, so this second load replaces it. A bundle
        // without "target" falls back to the default address again.
        Bundle bun=getArguments();
        if (bun!=null) {
            webLinkServiceItem = bun.getString("target", "https://service-site.example/");
            setWebViews(webLinkServiceItem);
        }
        return view;
    }
    private void setupViews(){
        cvListItem=view.findViewById(R.id.cv_fragmentService_listItemService);
        webSiteLoader=view.findViewById(R.id.wv_fragmentService_siteLoader);
        btnBackWebSite=view.findViewById(R.id.iv_cvWebLoader_flashBackWebPage);
        btnRefreshWebSite=view.findViewById(R.id.iv_cvWebLoader_refreshWebPage);
        btnFullScreenWebSite=view.findViewById(R.id.iv_cvWebLoader_fitScreenWebPage);
        // Starts empty and is replaced wholesale by the response body.
        models=new ArrayList<>();
        rvListServiceItem=view.findViewById(R.id.rv_fragmentService_serviceList);
        // Vertical and not reversed, so services stack top to bottom.
        rvListServiceItem.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }
    private void setRecyclerItemService(){
        ApiService service=ApiClient.getClient().create(ApiService.class);
        Call<List<ServiceModel>> call=service.getServiceList("getList");
        call.enqueue(new Callback<List<ServiceModel>>() {
            @Override
            public void onResponse(Call<List<ServiceModel>> call, Response<List<ServiceModel>> response) {
                // This runs after onCreateView has returned, so the adapter is only attached here
                // and the list stays blank until then.
                models=response.body();
                rvListServiceItem.setAdapter(new ServiceAdapter(getContext(),models));
            }

            @Override
            public void onFailure(Call<List<ServiceModel>> call, Throwable t) {

            }
        });
    }
    private void setOnClickViews(){
        btnBackWebSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webSiteLoader.goBack();
            }
        });
        btnRefreshWebSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webSiteLoader.reload();
            }
        });
        btnFullScreenWebSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the list is shown, it is set to GONE so it takes no space, and the exit
                // icon appears. Pressing again shows the list and restores the full-screen icon.
                if (rvListServiceItem.getVisibility()==View.VISIBLE) {
                    rvListServiceItem.setVisibility(View.GONE);
                    btnFullScreenWebSite.setImageResource(R.drawable.ic_fullscreen_exit_service_web_view_24);
                }else{
                    rvListServiceItem.setVisibility(View.VISIBLE);
                    btnFullScreenWebSite.setImageResource(R.drawable.ic_fullscreen_service_web_view_24);
                }
            }
        });
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViews(String URL) {
        WebSettings webSettings=webSiteLoader.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        webSiteLoader.setWebViewClient(new WebViewClient());
        webSiteLoader.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            }
        });
        webSiteLoader.getSettings().setDomStorageEnabled(true);
        // Each call redoes the same client, listener and settings setup before loading, so when
        // onCreateView calls this twice the later load wins.
        webSiteLoader.loadUrl(URL);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }
}
