/*
 * Shows picked media as RecyclerView grid tiles, with a trailing "add" tile while the list holds
 * fewer than maxSelectNum items. getItemCount and isAddItem together place that tile at index
 * mediaList.size(). onBindViewHolder wires the add tile to deleteListener and every media tile to
 * delete, click and long-click handlers. The inflater, list, limit and listeners are public fields
 * assigned from outside; inflater and mediaList must be set before the grid binds, and
 * deleteListener before the add tile is tapped. Deleting edits mediaList in place and notifies the
 * RecyclerView.
 */
package com.welbeno.wckc.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.tools.DateUtils;
import com.stx.xhb.xbanner.R;

import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public int maxSelectNum;

    public LayoutInflater inflater;
    public OnItemClickListener itemClickListener;
    public ItemLongClickListener longClickListener;
    public DeleteListener deleteListener;

    public interface ItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, int i, View v);
    }

    public List<LocalMedia> mediaList;

    public interface DeleteListener {
        void onDelete();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        View view = inflater.inflate(R.layout.item_filter_image, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Both branches of the ternary yield mediaList.size(), so only the slot just past the last
     * media item counts as the add tile; with 3 items that is position 3.
     */
    public final boolean isAddItem(int position) {
        return position == ((mediaList.size() == 0) ? 0 : mediaList.size());
    }

    @Override
    public int getItemCount() {
        // With 3 items and maxSelectNum 9 the count is 4, the extra slot being the add tile; at 9
        // items the count stays 9, so no position equals size and no add tile is shown.
        if (mediaList.size() < maxSelectNum) {
            return mediaList.size() + 1;
        } else {
            return mediaList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the add tile and type 2 a media tile; onBindViewHolder branches on these
        // values.
        return isAddItem(position) ? 1 : 2;
    }

    private void onAddClick(View view) {
        // Tapping the add tile calls deleteListener.onDelete(), so that listener carries the add
        // action.
        deleteListener.onDelete();
    }

    private void onDeleteClick(ViewHolder holder, View v) {
        // Reads the live adapter position rather than a captured one, because earlier removals
        // shift later items; the guard skips holders that are detached or point past the list.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && mediaList.size() > position) {
            mediaList.remove(position);
            notifyItemRemoved(position);
            // Rebinds every item from the removed slot onward so their views and view types match
            // the shorter list.
            notifyItemRangeChanged(position, mediaList.size());
        }
    }

    private void onItemClicked(ViewHolder holder, View v) {
        int position = holder.getAdapterPosition();
        itemClickListener.onItemClick(v, position);
    }

    private boolean onItemLongClicked(ViewHolder holder, View v) {
        int position = holder.getAdapterPosition();
        longClickListener.onItemLongClick(holder, position, v);
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            // Recycled holders can reach this branch, so the delete icon is hidden here
            // explicitly.
            holder.ivImage.setImageResource(R.drawable.add_image);
            holder.ivImage.setOnClickListener(view -> onAddClick(view));
            holder.ivDelete.setVisibility(View.INVISIBLE);
        } else {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(v -> onDeleteClick(holder, v));
            LocalMedia media = mediaList.get(position);
            if (media == null || TextUtils.isEmpty(media.getPath())) {
                return;
            }
            int mediaType = media.getChooseModel();
            String path;
            // Picks the image source: a cut but uncompressed item uses the cut path, any
            // compressed item uses the compress path, and anything else uses the original path.
            if (media.isCut() && !media.isCompressed()) {
                path = media.getCutPath();
            } else {
                path = media.isCompressed()
                        || (media.isCut() && media.isCompressed()) ? media.getCompressPath() : media.getPath();
            }
            Object imagePath = path;
            long duration = media.getDuration();
            // Video types show the duration label; audio forces it visible below and swaps the
            // icon.
            holder.tvDuration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType()) ? View.VISIBLE : View.GONE);
            if (mediaType == PictureMimeType.ofAudio()) {
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.audio_icon, 0, 0, 0);
            } else {
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.video_icon, 0, 0, 0);
            }
            holder.tvDuration.setText(DateUtils.formatDurationTime(duration));
            if (mediaType == PictureMimeType.ofAudio()) {
                holder.ivImage.setImageResource(R.drawable.audio_placeholder);
            } else {
                // A content-scheme path is parsed as a Uri only when it is the original path; cut
                // or compressed paths are loaded as plain strings.
                Glide.with(holder.itemView.getContext())
                        .load(PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed()
                                ? Uri.parse(path) : imagePath)
                        .centerCrop()
                        .placeholder(R.color.gray_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivImage);
            }
            //itemClick事件
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(v -> onItemClicked(holder, v));
            }
            // 长按事件
            if (longClickListener != null) {
                holder.itemView.setOnLongClickListener(v ->
                        onItemLongClicked(holder, v));
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage, ivDelete;
        public TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            ivDelete = view.findViewById(R.id.ivDelete);
            tvDuration = view.findViewById(R.id.tvDuration);
        }
    }
}
