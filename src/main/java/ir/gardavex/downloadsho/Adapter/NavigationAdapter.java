/*
 * Drives the navigation menu: each row shows an entry's icon and title, and a tap acts on the
 * entry's numeric id. Ids 1 to 3 reuse one bottom sheet, setting its title and showing one of
 * three boxes while hiding the other two. Id 4 opens a share chooser with fixed text, id 5 shows a
 * toast with the version string, and any other id does nothing. The sheet and its views live in
 * adapter fields filled by setupViews. onCreateViewHolder calls setupViews before any row can be
 * bound, so the click handlers always find those fields set.
 */
package ir.gardavex.downloadsho.Adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ir.gardavex.downloadsho.Models.NavigationModel;
import ir.gardavex.downloadsho.R;

import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationViewHolder> {
    private Context context;
    private List<NavigationModel> models;
    /**
     * Shared by all rows. Every setupViews call builds a new sheet here, so clicks use the sheet
     * from the most recent call.
     */
    BottomSheetDialog bottomSheetDialogNavigation;
    ImageView bsDialogButtonClose;
    TextView bsDialogTitle;
    RelativeLayout relContact, relAbout, relUpdate;
    Button btnCopyInstagramIdCompany, btnCopyInstagramIdApplication;
    /**
     * A fixed string shown for id 5; it is not read from the installed package.
     */
    String versionName = "1.0.0";


    public NavigationAdapter(Context context, List<NavigationModel> models) {
        this.context = context;
        this.models = models;
    }


    @Override
    public NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(this.context).inflate(R.layout.recycler_navgaiton_menu_main, parent, false);
        // Runs once per inflated row, not once per adapter. Each call builds a fresh sheet and
        // overwrites the fields. Rows created earlier also get the newest sheet, because their
        // listeners read the fields at click time.
        setupViews();

        return new NavigationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NavigationViewHolder holder, int position) {
        final NavigationModel model = models.get(position);
        // getDrawable must return a drawable resource id, because it is passed straight to
        // setImageResource.
        holder.icon.setImageResource(model.getDrawable());
        holder.txtTitle.setText(model.getTitle());
        holder.relParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch sets the visibility of all three boxes. The one sheet is reused, so
                // without this it would keep the box shown by the previous tap.
                if (model.getId() == 1) {
                    bsDialogTitle.setText("تماس باما");
                    relContact.setVisibility(View.VISIBLE);
                    relUpdate.setVisibility(View.GONE);
                    relAbout.setVisibility(View.GONE);
                    bottomSheetDialogNavigation.show();
                    // The close listener is set again on each tap. Setting it replaces the
                    // previous listener, so listeners never stack.
                    bsDialogButtonClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheetDialogNavigation.dismiss();

                        }
                    });
                } else if (model.getId() == 2) {
                    bsDialogTitle.setText("درباره ی اپلیکیشن ");
                    relAbout.setVisibility(View.VISIBLE);
                    relContact.setVisibility(View.GONE);
                    relUpdate.setVisibility(View.GONE);
                    bottomSheetDialogNavigation.show();
                    bsDialogButtonClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheetDialogNavigation.dismiss();

                        }
                    });

                } else if (model.getId() == 3) {
                    bsDialogTitle.setText(" بروزرسانی اپلیکیشن ");
                    relUpdate.setVisibility(View.VISIBLE);
                    relAbout.setVisibility(View.GONE);
                    relContact.setVisibility(View.GONE);
                    // The clipboard manager is captured by the two copy listeners below, and each
                    // copy replaces the primary clip.
                    final ClipboardManager myClipBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    bottomSheetDialogNavigation.show();
                    // The listeners for both copy buttons are set only in this id-3 branch. Until
                    // a row with id 3 is tapped on the current sheet, the buttons have no
                    // listener.
                    btnCopyInstagramIdCompany.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipData clipData = ClipData.newPlainText("text", "example_studio");
                            myClipBoard.setPrimaryClip(clipData);
                            Toast.makeText(context, "ایدی کپی شد", Toast.LENGTH_SHORT).show();

                        }
                    });
                    btnCopyInstagramIdApplication.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipData clipData = ClipData.newPlainText("text", "example_application");
                            myClipBoard.setPrimaryClip(clipData);
                            Toast.makeText(context, "ایدی کپی شد", Toast.LENGTH_SHORT).show();
                        }
                    });
                    bsDialogButtonClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheetDialogNavigation.dismiss();

                        }
                    });

                } else if (model.getId() == 4) {
                    // A text/plain ACTION_SEND carrying EXTRA_TEXT is the standard way to share
                    // text. createChooser makes the system show its app picker every time instead
                    // of a saved default.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "https://downloads.example/app/release.apk");
                    context.startActivity(Intent.createChooser(intent, "اشتراک گذاری اپلیکیشن دانلودشو"));
                } else if (model.getId() == 5) {
                    Toast.makeText(context, "نسخه : " + versionName, Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Holds the row's icon, title and the parent layout that receives the tap.
     */
    public class NavigationViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relParent;
        ImageView icon;
        TextView txtTitle;


        public NavigationViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_navigationItem_icon);
            txtTitle = itemView.findViewById(R.id.tv_navigationItem_title);
            relParent = itemView.findViewById(R.id.rel_mainA_item_navigation_parent);
        }
    }

    /**
     * Inflates bs_dialog_detail into a new BottomSheetDialog and caches its views in the adapter's
     * fields. findViewById on the dialog returns null for any id missing from that layout, and the
     * click code would then throw on first use.
     */
    public void setupViews() {
        bottomSheetDialogNavigation = new BottomSheetDialog(context);
        bottomSheetDialogNavigation.setContentView(R.layout.bs_dialog_detail);

        bsDialogButtonClose = bottomSheetDialogNavigation.findViewById(R.id.iv_bsDialogDetail_btnCloseDialog);
        bsDialogTitle = bottomSheetDialogNavigation.findViewById(R.id.tv_bsDialogDetail_titleDialog);
        relContact = bottomSheetDialogNavigation.findViewById(R.id.rel_bsDialogDetail_relBoxContactUs);
        relAbout = bottomSheetDialogNavigation.findViewById(R.id.rel_bsDialogDetail_relBoxAboutApp);
        relUpdate = bottomSheetDialogNavigation.findViewById(R.id.rel_bsDialogDetail_relBoxUpdateApp);
        btnCopyInstagramIdCompany = bottomSheetDialogNavigation.findViewById(R.id.btn_bsDialogDetail_BoxUpdate_btnGetNewVersionApp);
        btnCopyInstagramIdApplication = bottomSheetDialogNavigation.findViewById(R.id.btn_bsDialogDetail_BoxUpdate_btnGetNewVersionApp2);

    }

}
