/*
 * Shows saved videos in a list, one row per item with a thumbnail, title and check box. Each row's
 * tap opens streaming, and its check box toggles selection. The adapter keeps the list given by
 * DownloadActivity and shares it with VideoItemClickListener and VideoCheckListener through
 * package fields, so their writes to an item's selected flag are what later binds read. A null
 * list counts as empty.
 */
package com.sytatia.vidmtubedownloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatia.vidmtubedownloader.DownloadActivity;
import com.sytatia.vidmtubedownloader.R;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
    public static final int ID_DELETE = 3;
    public static final int ID_SHARE = 2;
    DownloadActivity activity;
    private Context context;
    /**
     * A field rather than a local, reassigned in every getView call before any use, so it only
     * refers to the row being bound.
     */
    ViewHolder holder;
    ArrayList<VideoItem> videos;

    public VideoListAdapter(DownloadActivity activity, Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
        this.activity = activity;
    }

    public int getCount() {
        return videos != null ? videos.size() : 0;
    }

    public Object getItem(int position) {
        return videos != null ? videos.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // New rows are inflated and their views cached in a ViewHolder stored as the tag; reused
        // rows read the holder back instead of calling findViewById again.
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_video_adapter, null);
            this.holder = new ViewHolder();
            this.holder.layout = (RelativeLayout) view.findViewById(R.id.layout_video_item);
            this.holder.thumbnail = (ImageView) view.findViewById(R.id.fileManagerFileTypeImage);
            this.holder.title = (TextView) view.findViewById(R.id.fileManagerFileName);
            this.holder.checkBox = (CheckedTextView) view.findViewById(R.id.fileManagerFileMarkCheckBox);
            view.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) view.getTag();
        }
        this.holder.thumbnail.setImageBitmap(this.videos.get(position).getThumbnail());
        this.holder.title.setText(this.videos.get(position).getTitle());
        // Listeners are replaced on every bind, so a recycled row acts on its new position rather
        // than the one it was built for.
        this.holder.layout.setOnClickListener(new VideoItemClickListener(this, position));
        // The check mark is set on every bind because a recycled row may still show the previous
        // item's state; 1 means checked and any other value means unchecked.
        if (this.videos.get(position).getSelected() == 1) {
            this.holder.checkBox.setChecked(true);
        } else {
            this.holder.checkBox.setChecked(false);
        }
        this.holder.checkBox.setOnClickListener(new VideoCheckListener(this, position));
        return view;
    }
}
