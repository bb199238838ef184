/*
 * Runs the main screen: a toolbar whose buttons open a right-side drawer and a support bottom
 * sheet, a drawer list of five fixed menu items, a developer link whose visibility the server
 * decides, and a bottom navigation bar that swaps fragments into one container. onCreate fills
 * every view field first, and all later setup reads those fields. The developer-link check is an
 * asynchronous Retrofit call, so its result is applied only when the callback runs. Tab switches
 * go on the fragment back stack, and the back key closes the drawer before it unwinds them.
 */
package ir.gardavex.downloadsho;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ss.bottomnavigation.BottomNavigation;
import com.ss.bottomnavigation.events.OnSelectedItemChangeListener;

import ir.gardavex.downloadsho.Adapter.NavigationAdapter;
import ir.gardavex.downloadsho.Fragments.FragmentCommercials;
import ir.gardavex.downloadsho.Fragments.FragmentDownloader;
import ir.gardavex.downloadsho.Fragments.FragmentGoogle;
import ir.gardavex.downloadsho.Fragments.FragmentHome;
import ir.gardavex.downloadsho.Fragments.FragmentService;
import ir.gardavex.downloadsho.Models.NavigationModel;
import ir.gardavex.downloadsho.Retrofit.ApiClient;
import ir.gardavex.downloadsho.Retrofit.ApiService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity started by the splash screen when a phone number is stored, and by the register
 * screen after the server accepts the number.
 */
public class MainActivity extends AppCompatActivity {

    // Navigation Menu Item Section
    TextView btnDevBox;

    ImageView btnHamberMenu;
    ImageView btnHelpApp;
    DrawerLayout drawerLayout;

    RecyclerView rvNavigationMenu;
    /**
     * Created empty in setupViews and filled once by setRecyclerNavigationMenuItem, so that method
     * must run after setupViews.
     */
    List<NavigationModel> navigationModels;

    // Bottom Navigation Section
    BottomNavigation bottomNavigation;
    RelativeLayout fragmentContainer;
    /**
     * Holds the transaction built by the latest tab selection. It is replaced on each change and
     * committed at the end of the listener.
     */
    FragmentTransaction transaction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // setupViews must come first, because each of the next calls dereferences a view or the
        // list it assigns.
        setupViews();
        setDevBox();
        setOnClickViews();
        setRecyclerNavigationMenuItem();
        setOnClickBottomNavigationMenu();

    }

    private void setupViews() {
        btnHamberMenu = findViewById(R.id.iv_toolbar_menu);
        btnHelpApp= findViewById(R.id.iv_toolbar_support);
        drawerLayout = findViewById(R.id.drawer_main);
        navigationModels = new ArrayList<>();
        rvNavigationMenu = findViewById(R.id.rv_mainA_navigation_listMenu);
        // A vertical, non-reversed list, so items show top to bottom in the order they were added.
        rvNavigationMenu.setLayoutManager(new LinearLayoutManager(MainActivity.this,RecyclerView.VERTICAL,false));
        fragmentContainer=findViewById(R.id.rel_mainA_fragmentContainer);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        btnDevBox=findViewById(R.id.tv_mainNavigation_Group_BuilderApp_Title);
    }

    private void setDevBox() {


        // Sends the fixed argument "DevBox" and returns at once. Until the reply arrives,
        // btnDevBox keeps the visibility set in the layout.
        ApiClient.getClient()
                .create(ApiService.class)
                .statusDevBox("DevBox")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // Stays null when there is no body or reading it throws, and a null value
                        // takes the hide branch below.
                        String statusResult = null;
                        try {
                            if (response.body() != null) {
                                statusResult = response.body().string();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Only the exact text "ActiveDevBox" shows the link. Any other text, an
                        // empty or unreadable body, or a non-success response (whose body()
                        // Retrofit returns as null) hides it.
                        if ("ActiveDevBox".equals(statusResult)){

                            btnDevBox.setVisibility(View.VISIBLE);
                        }else {
                            btnDevBox.setVisibility(View.GONE);
                        }

                    }

                    // On a network failure nothing is changed, so the link keeps its layout
                    // visibility.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });

    }


    private void setOnClickViews() {
        btnHamberMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the drawer on the right edge, the same side that onBackPressed checks.
                drawerLayout.openDrawer(Gravity.RIGHT);

            }
        });

        btnHelpApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new sheet is built on each tap. It is final so the close listener below can
                // dismiss it.
                final BottomSheetDialog moneyDialog = new BottomSheetDialog(MainActivity.this);
                moneyDialog.setContentView(R.layout.bs_dialog_money_support);

                ImageView btnCloseDialog = moneyDialog.findViewById(R.id.iv_bsDialogMoneySupport_btnCloseDialog);
                TextView btnToCallCommercial = moneyDialog.findViewById(R.id.tv_bsDialogMoneySupport_N1);
                moneyDialog.show();

                btnToCallCommercial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Toast.makeText(MainActivity.this, " لطفاً صبر کنید ... ", Toast.LENGTH_SHORT).show();
                        // ACTION_VIEW hands the URI to whichever installed app handles it, after a
                        // short wait toast.
                        Intent telegramIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://payment.example/support"));

                        startActivity(telegramIntent);
                    }
                });

                btnCloseDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        moneyDialog.dismiss();
                    }
                });

            }
        });

        btnDevBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(MainActivity.this, " لطفاً منتظر بمانید ... ", Toast.LENGTH_SHORT).show();

                // Opens the developer page the same way as the support link: a toast, then an
                // ACTION_VIEW intent.
                Intent telegramIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://developer.example/"));

                startActivity(telegramIntent);

            }
        });

    }


    private void setRecyclerNavigationMenuItem() {

        // Five entries with ids 1 to 5. The order they are added to the list is the order the
        // drawer shows.
        NavigationModel nm1 = new NavigationModel();
        nm1.setId(1);
        nm1.setDrawable(R.drawable.ic_contact_navgiation_menu_black_24);
        nm1.setTitle("تماس باما");

        NavigationModel nm2 = new NavigationModel();
        nm2.setId(2);
        nm2.setDrawable(R.drawable.ic_about_navgiation_menu_black_24);
        nm2.setTitle("درباره ی اپلیکیشن");

        NavigationModel nm3 = new NavigationModel();
        nm3.setId(3);
        nm3.setDrawable(R.drawable.ic_update_navgiation_menu_black_24);
        nm3.setTitle("بروز رسانی اپلیکیشن");

        NavigationModel nm4 = new NavigationModel();
        nm4.setId(4);
        nm4.setDrawable(R.drawable.ic_share_navgiation_menu_black_24);
        nm4.setTitle("اشتراک گذاری اپلیکیشن");

        NavigationModel nm5 = new NavigationModel();
        nm5.setId(5);
        nm5.setDrawable(R.drawable.ic_phone_register_black_24);
        nm5.setTitle("نسخه اپلیکیشن");



        navigationModels.add(nm1);
        navigationModels.add(nm2);
        navigationModels.add(nm3);
        navigationModels.add(nm4);
        navigationModels.add(nm5);


        // The adapter gets the filled list, so it must be built after all five items are added.
        NavigationAdapter adapter=new NavigationAdapter(MainActivity.this,navigationModels);
        rvNavigationMenu.setAdapter(adapter);


    }
    // Bottom Navigation Menu
    private void setOnClickBottomNavigationMenu(){

        // Sets item 2 as the default before the listener below is registered.
        bottomNavigation.setDefaultItem(2);
        bottomNavigation.setOnSelectedItemChangeListener(new OnSelectedItemChangeListener() {
            @Override
            public void onSelectedItemChanged(int itemId) {

                // Each case starts a new transaction that replaces the container's current
                // fragment with a new instance, so returning to a tab rebuilds its fragment.
                switch (itemId) {
                    case R.id.tab_commercials:
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.rel_mainA_fragmentContainer, new FragmentCommercials());
                        break;

                    case R.id.tab_downloader:
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.rel_mainA_fragmentContainer, new FragmentDownloader());
                        break;

                    case R.id.tab_google:
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.rel_mainA_fragmentContainer, new FragmentGoogle());
                        break;

                    case R.id.tab_home:
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.rel_mainA_fragmentContainer, new FragmentHome());
                        break;

                    case R.id.tab_service:
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.rel_mainA_fragmentContainer, new FragmentService());
                        break;
                }

                // With each switch on the back stack, the back key undoes tab changes one at a
                // time before it leaves the activity. commit runs the transaction asynchronously.
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });
    }

    @Override
    public void onBackPressed() {

        // An open drawer takes the back press, so closing it never pops a fragment or finishes the
        // activity.
        if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }else {
            super.onBackPressed();
        }
    }


}
