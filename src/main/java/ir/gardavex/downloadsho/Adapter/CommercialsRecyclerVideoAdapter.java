/*
 * Binds a list of commercial entries to rows that each show a title and a VideoView loaded from
 * the entry's URL, with one button that toggles play and pause. onCreateViewHolder inflates the
 * row, and the holder looks up its three views once. onBindViewHolder then loads the clip, resets
 * the holder's play flag and saved position, and installs the toggle listener. Playback state
 * lives on each holder, so a recycled row starts over, paused at zero, when it is bound to a new
 * entry.
 */
package ir.gardavex.downloadsho.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import ir.gardavex.downloadsho.Models.CommercialsModel;
import ir.gardavex.downloadsho.R;

import java.util.List;

/**
 * Each row holds a VideoView and one play/pause button, and keeps its own playback state on its
 * holder.
 */
public class CommercialsRecyclerVideoAdapter extends RecyclerView.Adapter<CommercialsRecyclerVideoAdapter.CommercialsRecyclerVideoViewHolder> {
    private Context context;
    private List<CommercialsModel> models;
    /**
     * Shared by all rows: each time any row starts playing, it is set to that clip's length in
     * milliseconds, cast to float, so the row started last wins.
     */
    float durationTimeVideo;


    public CommercialsRecyclerVideoAdapter(Context context, List<CommercialsModel> models) {
        this.context = context;
        this.models = models;
    }


    @Override
    public CommercialsRecyclerVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.recycler_com_video_commercials, parent, false);
        return new CommercialsRecyclerVideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CommercialsRecyclerVideoViewHolder holder, int position) {
        CommercialsModel model = models.get(position);
        // Uri.parse does not validate the string, so a bad URL only shows up when the VideoView
        // tries to open it.
        final Uri uri = Uri.parse(model.getComURL());
        holder.vvClipFrame.setVideoURI(uri);
        // The new clip starts paused at its beginning.
        holder.isPlay = false;
        holder.currentTimeVideo = 0;
        // The icon must match isPlay: the play icon while paused and the pause icon while playing.
        // The toggle below keeps the two in step.
        holder.btnPlayPause.setImageResource(R.drawable.ic_play_com_video_red_24);
        holder.txtTitleVideo.setText(model.getTitle());
        // Each bind installs a new listener that replaces the old one. It reads the holder's
        // fields at click time, so it follows the holder's current state rather than values from
        // bind time.
        holder.btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!holder.isPlay) {
                    // Resumes from the position saved at the last pause, or from 0 after a bind.
                    // For example, after a pause at 12500 ms, the next tap seeks to 12500 and
                    // plays on from there.
                    holder.vvClipFrame.seekTo(holder.currentTimeVideo);
                    holder.vvClipFrame.start();
                    holder.btnPlayPause.setImageResource(R.drawable.ic_pause_com_video_red_24);
                    holder.isPlay = true;

                    durationTimeVideo = holder.vvClipFrame.getDuration();

                } else if (holder.isPlay) {
                    holder.vvClipFrame.pause();
                    // Read after pausing, so the next play tap resumes here. It is stored only on
                    // the holder, so it is reset when the row is rebound.
                    holder.currentTimeVideo = holder.vvClipFrame.getCurrentPosition();
                    holder.btnPlayPause.setImageResource(R.drawable.ic_play_com_video_red_24);
                    holder.isPlay = false;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class CommercialsRecyclerVideoViewHolder extends RecyclerView.ViewHolder {
        VideoView vvClipFrame;
        ImageView btnPlayPause;
        TextView txtTitleVideo;
        /**
         * This row's state: whether its clip plays, and where it was last paused.
         */
        boolean isPlay = false;
        int currentTimeVideo = 0;

        public CommercialsRecyclerVideoViewHolder(View itemView) {
            super(itemView);
            vvClipFrame = itemView.findViewById(R.id.vv_rvVideoCom_videoPlayer);
            btnPlayPause = itemView.findViewById(R.id.iv_rvVideoCom_btnPlayPause);
            txtTitleVideo = itemView.findViewById(R.id.tv_rvVideoCom_title);

        }
    }
}
