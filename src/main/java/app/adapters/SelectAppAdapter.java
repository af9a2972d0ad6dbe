/*
 * Shows installed apps as a checkable RecyclerView list: each row shows the app's icon, its name
 * and a checkbox that mirrors the item's checked flag, with the title colour picked by the dark
 * flag. Each holder keeps the listener that was current when it was created. Clicking the row
 * toggles the checkbox, and clicking either the row or the checkbox reports the position, the row
 * view and the new checked state to that listener. The adapter itself writes nothing back to
 * items.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.model.AppItem;

import com.alratec.igamer.R;
import com.alratec.igamer.utils.GbUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAppAdapter extends RecyclerView.Adapter{

    public ArrayList<AppItem> items;
    public Context context;

    /**
     * Handed to each SelectViewHolder in its constructor, so a holder keeps whatever value this
     * had when that holder was created.
     */
    public OnAppClickListener listener;

    public boolean dark;

    /**
     * Only holders created after this call get the new listener, so it must be set before the list
     * creates its rows.
     */
    public void setListener(OnAppClickListener listener) {
        this.listener = listener;
    }

    public interface OnAppClickListener {
        void onAppClick(int position, View v, boolean isChecked);
    }

    public SelectAppAdapter(ArrayList<AppItem> items, Context context, boolean dark) {

        this.items = items;
        this.context = context;
        this.dark = dark;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 1 for every position, so the first case is the one taken; both
        // branches inflate the same row layout.
        switch (viewType){
            case 1:
                View view = LayoutInflater.from(context).inflate(R.layout.item_select_app,parent,false);
                SelectViewHolder selectViewHolder = new SelectViewHolder(view,listener);
                return selectViewHolder;

            default:
                View viewAd = LayoutInflater.from(context).inflate(R.layout.item_select_app,parent,false);
                SelectViewHolder viewHolderAd = new SelectViewHolder(viewAd,listener);
                return viewHolderAd;

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SelectViewHolder viewHolder = (SelectViewHolder) holder;

        // The icon is looked up by package name on every bind rather than being cached in the
        // item.
        Drawable drawable = GbUtils.getAppIcon(items.get(position).packageName,context);
        Glide.with(context).load(drawable).into(viewHolder.icon);
        viewHolder.title.setText(items.get(position).name);
        // Bind sets the box from the model so that a recycled row does not keep the state of its
        // previous item; the box has only a click listener, so this call does not notify the
        // listener.
        viewHolder.checkBox.setChecked(items.get(position).checked);

        // The colour choice is fixed by the dark flag passed to the constructor.
        if (dark){
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.fontColorDark));
        } else {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.fontColorLight));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Payloads are ignored, so a partial update rebinds the whole row.
        onBindViewHolder((SelectViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public static class SelectViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public CheckBox checkBox;
        public SelectViewHolder(View itemView, final OnAppClickListener listener) {
            super(itemView);
            icon = itemView.findViewById(R.id.game_icon);
            ImageView startButton = itemView.findViewById(R.id.start_game_btn);
            ImageView settingsButton = itemView.findViewById(R.id.game_settings_btn);
            title = itemView.findViewById(R.id.game_title);
            checkBox = itemView.findViewById(R.id.add_app_checkBox);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box is flipped before the listener is called, so the listener gets the
                    // new state, for example true after a click on an unchecked row.
                    checkBox.setChecked(!checkBox.isChecked());
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or laid out.
                    listener.onAppClick(getAdapterPosition(),itemView,checkBox.isChecked());
                }
            });

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox has already toggled itself when its click handler runs, so
                    // isChecked here is the state after the click.
                    listener.onAppClick(getAdapterPosition(),itemView,checkBox.isChecked());
                }
            });
        }
    }
}
