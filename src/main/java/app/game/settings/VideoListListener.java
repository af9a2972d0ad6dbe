/*
 * Handles the options button of a recorded video: a popup offers play, share and delete for the
 * entry in the fragment's items list. contentUri maps a file path to its MediaStore uri, which
 * both sharing and deleting use. Deleting also edits the fragment's list and refreshes its
 * adapter.
 */
package app.game.settings;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;

import app.adapters.VideoAdapter;
import app.models.VideoItem;

import com.alratec.igamer.R;
import com.alratec.igamer.VideoScreenActivity;

import java.io.File;

public class VideoListListener implements VideoAdapter.VideoClickListener {
    public final RecorderFragment fragment;

    public VideoListListener(RecorderFragment fragment) {
        this.fragment = fragment;
    }

    // Offers play, share and delete for the video at this position
    public void onOptionsMenuClick(int position, View view) {
        // The item is captured once here, so the menu acts on this video even if the list changes
        // before a choice is made.
        VideoItem item = (VideoItem) fragment.items.get(position);
        PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), view);
        popupMenu.getMenu().add(0, 1, 0, R.string.video_play);
        popupMenu.getMenu().add(0, 2, 1, R.string.video_share);
        popupMenu.getMenu().add(0, 3, 2, R.string.video_delete);
        // Item ids 1 to 3 added above select the action; returning true marks every click as
        // handled.
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case 1:
                    Intent playIntent = new Intent(fragment.getActivity(), VideoScreenActivity.class);
                    playIntent.putExtra("video_path", item.path);
                    fragment.startActivity(playIntent);
                    break;
                case 2:
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/mp4");
                    // Shares the MediaStore uri rather than the file path, and grants the
                    // receiving app read access to it.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri(item.path));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    fragment.startActivity(Intent.createChooser(shareIntent, fragment.getText(R.string.video_share)));
                    break;
                case 3:
                    // Removes the MediaStore row, the file and the list entry, then redraws the
                    // list; remove(item) matches by object, not position.
                    fragment.getActivity().getContentResolver().delete(contentUri(item.path), null, null);
                    new File(item.path).delete();
                    fragment.items.remove(item);
                    fragment.videoAdapter.notifyDataSetChanged();
                    break;
            }
            return true;
        });
        popupMenu.show();
    }

    // The MediaStore uri of the video file
    public final Uri contentUri(String path) {
        // Looks up the row whose _data column equals the path and reads only its _id.
        Cursor cursor = fragment.getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=?", new String[]{path}, null);
        // With no matching row the id becomes -1, so the returned uri ends in -1 instead of a real
        // id.
        long id = cursor.moveToFirst() ? cursor.getLong(0) : -1;
        cursor.close();
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }
}
