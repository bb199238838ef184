/*
 * Builds a screen of three server-fed lists: an image slider, a horizontal grid of three rows and
 * a horizontal strip. Each list is filled by its own Retrofit getCommercialsList request, with the
 * keys "pic", "vip" and "video". onCreateView inflates the layout and must call setupViews first,
 * because setupViews finds the views, sets their layout managers and creates the lists that the
 * request callbacks later write into. The requests run asynchronously, so their replies can arrive
 * in any order and only after onCreateView has returned.
 */
package ir.gardavex.downloadsho.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import ir.gardavex.downloadsho.Adapter.CommercialsRecyclerVideoAdapter;
import ir.gardavex.downloadsho.Adapter.CommercialsRecyclerVipAdapter;
import ir.gardavex.downloadsho.Models.CommercialsModel;
import ir.gardavex.downloadsho.R;
import ir.gardavex.downloadsho.Retrofit.ApiClient;
import ir.gardavex.downloadsho.Retrofit.ApiService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCommercials extends Fragment implements BaseSliderView.OnSliderClickListener {

    /**
     * Root view inflated in onCreateView; setupViews looks up every child through it, so it must
     * be set before setupViews runs.
     */
    View view;

    //SliderLayout
    SliderLayout sliderPicCom;

    /**
     * Image addresses collected from the "pic" reply in reply order; the second loop in that
     * callback turns every entry into one slide.
     */
    ArrayList<String> sliderArray;
    /**
     * Holds the empty list from setupViews until the "pic" reply replaces it with the server's
     * list.
     */
    List<CommercialsModel> picModels;

    //VipRecycler
    List<CommercialsModel> vipModels;
    /**
     * Its adapter is set only when the "vip" reply arrives, so until then the grid shows nothing.
     */
    RecyclerView rvVipCom;

    //VideoRecycler
    List<CommercialsModel> videoModels;
    /**
     * Its adapter is set only when the "video" reply arrives; until then the strip shows nothing.
     */
    RecyclerView rvVideoCom;

    public FragmentCommercials() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_commercials, container, false);

        // Has to come before the three loaders, whose callbacks use sliderPicCom, rvVipCom,
        // rvVideoCom and sliderArray, all of which it sets.
        setupViews();

        // The three requests are only started here; returning the view does not wait for any of
        // them.
        setSlideForSlider();

        setRecyclerVideoCom();

        setRecyclerVipCom();

        return view;
    }

    private void setupViews() {

        //SliderLayout
        sliderArray = new ArrayList<>();
        picModels = new ArrayList<>();
        sliderPicCom = view.findViewById(R.id.sv_commercials_comPicItemSlider);
        // Transformer and indicator are fixed once, before the "pic" reply adds any slide.
        sliderPicCom.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderPicCom.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

        //RecyclerViewVip
        vipModels = new ArrayList<>();
        rvVipCom = view.findViewById(R.id.rv_commercials_comVipItemRecycler);
        // With spanCount 3 and HORIZONTAL orientation, items fill three rows column by column, so
        // seven items take columns of 3, 3 and 1.
        rvVipCom.setLayoutManager(new GridLayoutManager(getContext(), 3,
                LinearLayoutManager.HORIZONTAL, false));

        //RecyclerViewVideo
        videoModels = new ArrayList<>();
        rvVideoCom = view.findViewById(R.id.rv_commercials_comVideoItemRecycler);
        rvVideoCom.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
    }

    private void setSlideForSlider() {

        // Each loader builds its own ApiService from ApiClient.getClient(); the "pic" key asks for
        // the slider's items.
        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<List<CommercialsModel>> call = service.getCommercialsList("pic");
        // enqueue returns at once, and onResponse or onFailure runs later on the main thread, as
        // Retrofit does by default on Android.
        call.enqueue(new Callback<List<CommercialsModel>>() {
            @Override
            public void onResponse(Call<List<CommercialsModel>> call, Response<List<CommercialsModel>> response) {
                // An error status brings no list, and a fragment that has left its screen has no
                // context for slides: both leave the slider empty.
                if (response.body() == null || getContext() == null) {
                    return;
                }
                picModels = response.body();
                // There are two passes: the URLs are gathered into sliderArray first, then one
                // DefaultSliderView is built per URL, so a reply of three items gives three slides
                // in that order.
                for (int i = 0; i < picModels.size(); i++) {
                    sliderArray.add(picModels.get(i).getComURL());
                }
                for (int i = 0; i < sliderArray.size(); i++) {
                    DefaultSliderView sliderView = new DefaultSliderView(getContext());
                    sliderView.image(sliderArray.get(i))
                            .setScaleType(BaseSliderView.ScaleType.Fit)
                            .setOnSliderClickListener(FragmentCommercials.this);
                    // Each slide gets its own empty Bundle as its extra data; nothing is put into
                    // it here.
                    sliderView.bundle(new Bundle());
                    sliderPicCom.addSlider(sliderView);
                }
            }

            // A network failure leaves the slider empty with no message, unlike the two list
            // loaders, which show a toast.
            @Override
            public void onFailure(Call<List<CommercialsModel>> call, Throwable t) {
            }
        });


    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    private void setRecyclerVipCom() {
        ApiService service = ApiClient.getClient().create(ApiService.class);
        // The "vip" key fills the three-row grid.
        Call<List<CommercialsModel>> call = service.getCommercialsList("vip");
        call.enqueue(new Callback<List<CommercialsModel>>() {
            @Override
            public void onResponse(Call<List<CommercialsModel>> call, Response<List<CommercialsModel>> response) {
                // A new adapter is built on every reply, and the list is handed to it as received.
                // An error status brings no list and leaves the grid empty.
                if (response.body() == null) {
                    return;
                }
                vipModels = response.body();
                CommercialsRecyclerVipAdapter adapter = new CommercialsRecyclerVipAdapter(getContext(), vipModels);
                rvVipCom.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<List<CommercialsModel>> call, Throwable t) {
                // After the fragment has left its screen there is no context to show it in.
                if (getContext() != null) {
                    // The toast text is the throwable's toString, which is its class name followed
                    // by its message, if it has one.
                    Toast.makeText(getContext(), "" + t.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setRecyclerVideoCom() {
        ApiService service = ApiClient.getClient().create(ApiService.class);
        // The "video" key fills the horizontal strip.
        Call<List<CommercialsModel>> call = service.getCommercialsList("video");
        call.enqueue(new Callback<List<CommercialsModel>>() {
            @Override
            public void onResponse(Call<List<CommercialsModel>> call, Response<List<CommercialsModel>> response) {
                // As in the grid loader, an error status brings no list and leaves the strip
                // empty, and each reply gets a new adapter.
                if (response.body() == null) {
                    return;
                }
                videoModels = response.body();
                CommercialsRecyclerVideoAdapter adapter = new CommercialsRecyclerVideoAdapter(getContext(), videoModels);
                rvVideoCom.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<List<CommercialsModel>> call, Throwable t) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "" + t.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

}
