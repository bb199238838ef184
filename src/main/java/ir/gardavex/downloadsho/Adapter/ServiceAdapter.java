/*
 * Lists services as rows that show a title. A tap either opens the service or shows a message,
 * chosen per entry by whether its show value equals "1". For an enabled entry, the tap builds a
 * FragmentService with the entry's link under the "target" key and puts it in the main fragment
 * container in place of what was there. Otherwise the tap shows the entry's message as a toast.
 */
package ir.gardavex.downloadsho.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import ir.gardavex.downloadsho.Fragments.FragmentService;
import ir.gardavex.downloadsho.Models.ServiceModel;
import ir.gardavex.downloadsho.R;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {
    private Context context;
    private List<ServiceModel> models;
    /**
     * Reassigned on every tap of an enabled row, because a transaction can be committed only once
     * and each tap must start a new one.
     */
    FragmentTransaction transaction;

    public ServiceAdapter(Context context, List<ServiceModel> models) {
        this.context = context;
        this.models = models;
    }


    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(this.context).inflate(R.layout.recycler_service_item, parent, false);
        return new ServiceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        final ServiceModel model = models.get(position);
        // getShow() must not be null, or equals throws. Any value other than exactly "1", such as
        // "0" or " 1", takes the message branch.
        if (model.getShow().equals("1")) {
            holder.relParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putString("target", model.getLinkTo());
                    FragmentService fragmentService = new FragmentService();
                    // The cast requires the adapter to have been built with an AppCompatActivity
                    // as its context. Any other Context throws ClassCastException on tap.
                    FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    // Arguments are set before the fragment is added, as the fragment API
                    // requires.
                    fragmentService.setArguments(bundle);
                    // replace first removes every fragment in the container. The transaction is
                    // not added to the back stack, so Back does not return to the previous
                    // fragment.
                    transaction.replace(R.id.rel_mainA_fragmentContainer, fragmentService);
                    transaction.commit();


                }
            });

            holder.txtTitle.setText(model.getTitle());
        } else {
            holder.relParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // throwing.
                    Toast.makeText(context, "" + model.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            holder.txtTitle.setText(model.getTitle());
        }


    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relParent;
        TextView txtTitle;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            relParent = itemView.findViewById(R.id.rel_rvServiceListItem_parent);
            txtTitle = itemView.findViewById(R.id.tv_rvServiceListItem_title);
        }
    }
}
