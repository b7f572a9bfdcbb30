/*
 * Lists the files of one duplicate group, and lets the user open a file or mark it for deletion.
 * The thumbnail depends on the shared ASHA_Constant.formatType. Pictures and videos load the path
 * itself through Glide, audio looks up the album art through MediaStore, and documents use a fixed
 * drawable. Tapping the thumbnail or the row stores the path in ASHA_Constant.path and opens
 * ASHA_DeleteActivityActivity. Tapping the check toggles the path in ASHA_Constant.delPathList,
 * adjusts ASHA_Constant.total_size and refreshes the summary text on ASHA_SelectionActivity.
 */
package asha.duplicate.fileremove.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import asha.duplicate.fileremove.R;
import asha.duplicate.fileremove.activity.ASHA_DeleteActivityActivity;
import asha.duplicate.fileremove.activity.ASHA_SelectionActivity;
import asha.duplicate.fileremove.utils.ASHA_Constant;
import asha.duplicate.fileremove.utils.ASHA_FileHelper;
import asha.duplicate.fileremove.utils.ASHA_FindDuplicates;
import asha.duplicate.fileremove.utils.ASHA_UiHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;

public class ASHA_DuplicateSubAdapter extends RecyclerView.Adapter<ASHA_DuplicateSubAdapter.MyViewHolder> {

    /**
     * Static and overwritten by each new adapter. Glide, the content resolver and the activity
     * launches all use it.
     */
    private static Context mContext;

    /**
     * File paths of this group. The same strings are used as File paths, as the MediaStore DATA
     * match value and as entries in delPathList.
     */
    private ArrayList<String> subDupList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, iv_check;
        public LinearLayout card, linear_container;
        private TextView tvName;
        private TextView tvSize;
        private TextView tvPath;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_smoke);
            iv_check = view.findViewById(R.id.iv_check);
            card = view.findViewById(R.id.card);

            linear_container = view.findViewById(R.id.linear_container);

            tvName = view.findViewById(R.id.tv_name);
            tvSize = view.findViewById(R.id.tv_size);
            tvPath = view.findViewById(R.id.tv_path);

        }
    }

    public ASHA_DuplicateSubAdapter(Context mContext, final ArrayList<String> subDupList) {
        this.mContext = mContext;
        this.subDupList = subDupList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.asha_rv_duplicate_sub, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final String path = subDupList.get(position);

        ASHA_UiHelper.setHeight(mContext, holder.card, 240);
        ASHA_UiHelper.setHeightWidth(mContext, holder.thumbnail, 180, 180);
        ASHA_UiHelper.setHeightWidth(mContext, holder.iv_check, 80, 80);

        // The format is read from shared state on every bind. If it matches none of the four
        // branches, the thumbnail is left as it was.
        if (ASHA_Constant.formatType == ASHA_FindDuplicates.FORMAT_TYPE.PICTURES) {

            Glide.with(mContext)
                    .load(path)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning true marks the failure as handled, so Glide applies no
                            // error drawable of its own and this fallback image stays.
                            holder.thumbnail.setImageResource(R.drawable.music_thumb);
                            holder.thumbnail.setPadding(25, 25, 25, 25);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into the view as
                            // usual.
                            return false;
                        }
                    })
                    .into(holder.thumbnail);

        } else if (ASHA_Constant.formatType == ASHA_FindDuplicates.FORMAT_TYPE.VIDEOS) {

            Glide.with(mContext)
                    .load(path)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.thumbnail.setImageResource(R.drawable.video_thumb);
                            holder.thumbnail.setPadding(25, 25, 25, 25);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.thumbnail);

        } else if (ASHA_Constant.formatType == ASHA_FindDuplicates.FORMAT_TYPE.AUDIOS) {

            final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            final String[] cursor_cols = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID };
            // The path is bound to the placeholder, so the query finds the audio row whose stored
            // file path equals this path.
            final String where = MediaStore.Audio.Media.DATA + "=? ";
            final String[] where_val = { path };
            Cursor cursor = mContext.getContentResolver().query(uri, cursor_cols, where, where_val, null);
            if (cursor != null) {

                // When no row matches, nothing is loaded into the thumbnail for this audio file.
                if (cursor.moveToFirst()) {
                    // the album id gives the album art URI that Glide loads
                    final int albumIdIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                    final long albumId = cursor.getLong(albumIdIndex);
                    final Uri albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
                    Log.d("IMAGE", "AudioCoverImgUri = " + albumArtUri.toString());

                    Glide.with(mContext)
                            .load(albumArtUri)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    holder.thumbnail.setImageResource(R.drawable.music_thumb);
                                    holder.thumbnail.setPadding(25, 25, 25, 25);
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(holder.thumbnail);
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }

        } else if (ASHA_Constant.formatType == ASHA_FindDuplicates.FORMAT_TYPE.DOCS) {

            Glide.with(mContext)
                    .load(R.drawable.docs_thumb)
                    .into(holder.thumbnail);
            // Documents always get the padding, while the other branches pad only in their failure
            // fallback.
            holder.thumbnail.setPadding(25, 25, 25, 25);

        }

        // The check state is rebuilt from delPathList on every bind rather than kept in the
        // holder, so recycled rows show the correct selection.
        if (ASHA_Constant.delPathList.contains(path)) {
            holder.iv_check.setSelected(true);
        } else {
            holder.iv_check.setSelected(false);
        }

        holder.tvName.setText(ASHA_FileHelper.getFileName(path));
        // File.length() returns 0 for a path that does not exist, so a missing file shows a zero
        // size.
        holder.tvSize.setText(ASHA_FileHelper.formatFileSize(new File(path).length()));
        holder.tvPath.setText(path);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is handed to the next screen through this shared static field, not
                // through an Intent extra.
                ASHA_Constant.path = path;
                mContext.startActivity(new Intent(mContext, ASHA_DeleteActivityActivity.class));
            }
        });

        holder.linear_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ASHA_Constant.path = path;
                mContext.startActivity(new Intent(mContext, ASHA_DeleteActivityActivity.class));
            }
        });

        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound to look up the path.
                String p = subDupList.get(position);
                // The view's selected flag decides the direction of the toggle. Suppose a
                // 2048-byte file and then a 1024-byte file are checked: total_size becomes 3072
                // and the count reads "2 files". Unchecking the first brings them back to 1024 and
                // "1 files".
                if (holder.iv_check.isSelected()) {
                    holder.iv_check.setSelected(false);
                    ASHA_Constant.delPathList.remove(p);
                    File f = new File(p);
                    // The size is read from disk at the moment of the tap, not taken from the
                    // bind.
                    ASHA_Constant.total_size = ASHA_Constant.total_size - f.length();
                } else {
                    holder.iv_check.setSelected(true);
                    ASHA_Constant.delPathList.add(p);
                    File f = new File(p);
                    ASHA_Constant.total_size = ASHA_Constant.total_size + f.length();
                }

                // Both summary strings are rebuilt from the shared totals, so they reflect
                // selections made in every group, not just this one.
                String formattedSize = ASHA_FileHelper.formatFileSize(ASHA_Constant.total_size);
                String fileCount = ASHA_Constant.delPathList.size() + " files";

                String totalSize = "Size : " + formattedSize;
                String totalFile = "Files : " + fileCount;

                // The summary is updated through static TextView fields on ASHA_SelectionActivity.
                ASHA_SelectionActivity.tv_info.setText(totalSize);
                ASHA_SelectionActivity.tv_info2.setText(totalFile);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subDupList.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, as in the outer adapter, so holders are never shared between
        // positions.
        return position;
    }

}
