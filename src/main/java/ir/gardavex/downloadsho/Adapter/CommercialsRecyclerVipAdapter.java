/*
 * Binds commercial entries to VIP rows that show a title, an image loaded with Picasso from the
 * entry's URL, and a detail button that opens the entry's link. Rows keep no state of their own.
 * Each bind sets the text, replaces the click listener and starts a new image load into the same
 * RoundedImageView.
 */
package ir.gardavex.downloadsho.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import ir.gardavex.downloadsho.Models.CommercialsModel;
import ir.gardavex.downloadsho.R;

import java.util.List;

public class CommercialsRecyclerVipAdapter extends RecyclerView.Adapter<CommercialsRecyclerVipAdapter.CommercialsRecyclerVipViewHolder> {
    private Context context;
    private List<CommercialsModel> models;

    public CommercialsRecyclerVipAdapter(Context context, List<CommercialsModel> models) {
        this.context = context;
        this.models = models;
    }


    @Override
    public CommercialsRecyclerVipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(this.context).inflate(R.layout.recycler_com_vip_commercials, parent, false);
        return new CommercialsRecyclerVipViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CommercialsRecyclerVipViewHolder holder, int position) {

        final CommercialsModel model = models.get(position);
        holder.txtTitle.setText(model.getTitle());
        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on the parsed link lets the system pick the app that handles it,
                // usually a browser for http links. If no activity matches, startActivity throws
                // ActivityNotFoundException and the toast below is never shown.
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getComLinkTo()));
                context.startActivity(launchBrowser);
                Toast.makeText(context, "لطفاً منتظر بمانید ...", Toast.LENGTH_SHORT).show();

            }
        });
        // The load runs asynchronously. When a recycled row is rebound, Picasso replaces the
        // pending request for the same ImageView, so an older image does not land in the new row.
        Picasso.with(context).load(Uri.parse(model.getComURL())).into(holder.icon);


    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated, so binding only has to set data.
     */
    public class CommercialsRecyclerVipViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView icon;
        TextView txtTitle;
        Button btnDetail;
        RelativeLayout relMain;

        public CommercialsRecyclerVipViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_rvVipCom_icon);
            txtTitle = itemView.findViewById(R.id.tv_rvVipCom_title);
            btnDetail = itemView.findViewById(R.id.tv_rvVipCom_detail);
            relMain = itemView.findViewById(R.id.rel_rvVipCom_main);

        }
    }
}
