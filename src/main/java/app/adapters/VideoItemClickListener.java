/*
 * Handles clicks on a video row by reading the holder's adapter position at click time and passing
 * it, with the clicked view, to the listener's options-menu callback.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.game.settings.VideoListListener;

public class VideoItemClickListener implements View.OnClickListener{
    public final VideoAdapter.VideoViewHolder viewHolder;
    public final VideoAdapter.VideoClickListener listener;

    public VideoItemClickListener(VideoAdapter.VideoViewHolder viewHolder, VideoAdapter videoAdapter, VideoAdapter.VideoClickListener listener){
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v){
        if (listener != null) {
            int position = viewHolder.getAdapterPosition();
            // Clicks on a holder that has no valid position, such as one being removed, are
            // dropped.
            if (position != RecyclerView.NO_POSITION) {
                ((VideoListListener) listener).onOptionsMenuClick(position, v);
            }
        }
    }
}
