/*
 * Shows the details of one file picked from a duplicate group, which are its size, name, path and
 * a preview, and lets the user open, share or delete it. The file path and its media kind come
 * from static fields in ASHA_Constant, which are set before this screen opens. onCreate must bind
 * the views before the data, click-handler and sizing steps use them. Deleting writes back into
 * shared state. The path leaves ASHA_Constant's marked-for-deletion list and its group in
 * duplicatImgList, and ASHA_SelectionActivity.isDelete is raised so that screen rescans when it
 * resumes.
 */
package asha.duplicate.fileremove.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import asha.duplicate.fileremove.R;
import asha.duplicate.fileremove.utils.ASHA_Constant;
import asha.duplicate.fileremove.utils.ASHA_DisplayHelper;
import asha.duplicate.fileremove.utils.ASHA_FileHelper;
import asha.duplicate.fileremove.utils.ASHA_FindDuplicates;
import asha.duplicate.fileremove.utils.ASHA_ShareHelper;
import asha.duplicate.fileremove.utils.ASHA_UiHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class ASHA_DeleteActivityActivity extends Activity {

    private Context mContext;
    /**
     * Absolute file path taken from ASHA_Constant.path. Every button uses it, and DeletePath uses
     * it as the match key.
     */
    private String path;
    private ImageView ivBack,ivImg,ivRed,ivBlue,ivPurple;
    private ImageView btnOpen,btnShare,btnDelete;
    private TextView tvTitle,tvSize,tvName,tvPath;
    private LinearLayout linearInfo;

    private RelativeLayout relative_top;
    private FrameLayout frame_bg,frame_back;

    private ImageView ivBg;

    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asha_activity_delete_activity);
        mContext = this;

        ASHA_DisplayHelper.hideStatusBar(mContext);

        imageLoader.displayImage("drawable://" + R.drawable.bg_main, (ImageView) findViewById(R.id.iv_bg));

        // Order matters here. initViews fills the view fields that initData, initActions and
        // initDesign all dereference, so calling it later would throw NullPointerException.
        initViews();
        initData();
        initActions();
        initDesign();
    }

    private void initDesign() {

        // The sizes are raw numbers passed as-is to ASHA_UiHelper, in the argument order its
        // method names give. For example, the info panel gets 1020 by 940 and each action button
        // gets 300 by 215.
        ASHA_UiHelper.setHeight(mContext, relative_top, 160);
        ASHA_UiHelper.setHeightWidth(mContext, frame_back, 160, 160);
        ASHA_UiHelper.setHeightWidth(mContext, ivBack, 110, 110);

        ASHA_UiHelper.setHeightWidth(mContext, linearInfo, 1020, 940);
        ASHA_UiHelper.setMarginTop(mContext, linearInfo, 30);
        ASHA_UiHelper.setHeightWidth(mContext, ivImg, 468, 468);
        ASHA_UiHelper.setHeightWidth(mContext, frame_bg, 468, 468);
        ASHA_UiHelper.setHeightWidth(mContext, btnOpen, 300, 215);
        ASHA_UiHelper.setHeightWidth(mContext, btnShare, 300, 215);
        ASHA_UiHelper.setHeightWidth(mContext, btnDelete, 300, 215);

        ASHA_UiHelper.setHeightWidth(mContext, ivBlue, 25, 25);
        ASHA_UiHelper.setHeightWidth(mContext, ivRed, 25, 25);
        ASHA_UiHelper.setHeightWidth(mContext, ivPurple, 25, 25);

    }

    private void initViews() {

        ivBg = findViewById(R.id.iv_bg);
        frame_bg = findViewById(R.id.frame_bg);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        linearInfo = findViewById(R.id.linear_info);
        relative_top = findViewById(R.id.relative_top);
        frame_back = findViewById(R.id.frame_back);

        ivImg = findViewById(R.id.iv_img);
        ivRed = findViewById(R.id.iv_red);
        ivBlue = findViewById(R.id.iv_blue);
        ivPurple = findViewById(R.id.iv_pp);

        tvName = findViewById(R.id.tv_name);
        tvSize = findViewById(R.id.tv_size);
        tvPath = findViewById(R.id.tv_path);

        btnOpen = findViewById(R.id.btn_open);
        btnShare = findViewById(R.id.btn_share);
        btnDelete = findViewById(R.id.btn_delete);

    }

    private void initData() {

        // The path is read once, here, so later changes to ASHA_Constant.path don't reach this
        // screen. File.length() returns 0 for a missing file, so a vanished file shows a zero size
        // instead of failing.
        path = ASHA_Constant.path;

        tvTitle.setText("Duplicate File Remover");
        tvSize.setText(": " + ASHA_FileHelper.formatFileSize(new File(path).length()));
        tvName.setText(": " + ASHA_FileHelper.getFileName(path));
        tvPath.setText(": " + path);

        // The preview depends on ASHA_Constant.formatType. Any other value leaves ivImg as the
        // layout defines it.
        if (ASHA_Constant.formatType == ASHA_FindDuplicates.FORMAT_TYPE.PICTURES) {

            // Glide decodes the file straight from its path. Returning true from onLoadFailed
            // tells Glide the failure is handled, so it won't apply its own error drawable over
            // the bundled thumbnail set here. Returning false from onResourceReady lets Glide put
            // the loaded image into ivImg as usual.
            Glide.with(mContext)
                    .load(path)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ivImg.setImageResource(R.drawable.music_thumb);
                            ivImg.setPadding(25,25,25,25);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(ivImg);

        }  else if (ASHA_Constant.formatType == ASHA_FindDuplicates.FORMAT_TYPE.VIDEOS) {

            // Same pattern as pictures: Glide takes a frame from the video file, and a failed load
            // falls back to the bundled video thumbnail with 25-pixel padding.
            Glide.with(mContext)
                    .load(path)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ivImg.setImageResource(R.drawable.video_thumb);
                            ivImg.setPadding(25,25,25,25);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(ivImg);

        } else if (ASHA_Constant.formatType == ASHA_FindDuplicates.FORMAT_TYPE.AUDIOS) {

            // The cover comes from MediaStore. The row whose _data column equals the path gives
            // album_id, which is appended to the album-art content URI. If no row matches, ivImg
            // is left unchanged. The cursor is closed in both cases.
            Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = mContext.getContentResolver();
            String[] projection = {"_id", "album_id"};
            Cursor cursor = contentResolver.query(audioUri, projection, "_data=? ", new String[] { path }, null);
            if (cursor != null)
            {
                if (cursor.moveToFirst()) {
                    long album_id =cursor.getLong(cursor.getColumnIndex("album_id"));
                    Uri audioCoverImgUri =ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), album_id);
                    Log.d("IMAGE", "AudioCoverImgUri = " + audioCoverImgUri.toString());

                    Glide.with(mContext)
                            .load(audioCoverImgUri)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    ivImg.setImageResource(R.drawable.music_thumb);
                                    ivImg.setPadding(25,25,25,25);
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(ivImg);
                }
                cursor.close();
            }

        } else if (ASHA_Constant.formatType == ASHA_FindDuplicates.FORMAT_TYPE.DOCS) {

            // Documents get a fixed bundled icon, and the padding is set right away because there
            // is no failure callback to wait for.
            Glide.with(mContext)
                    .load(R.drawable.docs_thumb)
                    .into(ivImg);

            ivImg.setPadding(25,25,25,25);
        }

    }


    private void initActions() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The steps run in order: raise the flag that ASHA_SelectionActivity.onResume checks,
        // delete the file, drop its path from the shared lists, then leave. All of this runs on
        // the UI thread.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ASHA_SelectionActivity.isDelete = true;
                ASHA_FileHelper.delete(path);
                DeletePath(path);
                onBackPressed();
            }
        });

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ASHA_FileHelper.openFile(mContext, path);
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The share call is chosen by the same formatType as the preview. A type that
                // matches no branch does nothing.
                if (ASHA_Constant.formatType == ASHA_FindDuplicates.FORMAT_TYPE.PICTURES) {
                    ASHA_ShareHelper.image(mContext,path);
                } else if (ASHA_Constant.formatType == ASHA_FindDuplicates.FORMAT_TYPE.VIDEOS) {
                    ASHA_ShareHelper.video(mContext,path);
                } else if (ASHA_Constant.formatType == ASHA_FindDuplicates.FORMAT_TYPE.AUDIOS) {
                    ASHA_ShareHelper.audio(mContext,path);
                } else if (ASHA_Constant.formatType == ASHA_FindDuplicates.FORMAT_TYPE.DOCS) {
                    ASHA_ShareHelper.document(mContext,path);
                }

            }
        });

    }


    /**
     * Removes str from delPathList, then from the first group in duplicatImgList whose path list
     * holds it, and stops after that one match. That group is replaced at the same index by a new
     * Duplicate with the same key and the same, now shorter, list, which keeps the group order.
     * Example: group 2 holds [a, b, c], and deleting b leaves [a, c] at index 2. A group left with
     * one path, say [a], is removed by ASHA_SelectionActivity.LoadTask on its next run.
     */
    private void DeletePath(String str) {

        ASHA_Constant.delPathList.remove(str);

        for (int i = 0; i < ASHA_Constant.duplicatImgList.size(); i++) {

            ArrayList<String> list = ASHA_Constant.duplicatImgList.get(i).getPathList();
            for (int j = 0; j < list.size(); j++) {
                String s = list.get(j);
                if (s.equals(str)) {
                    list.remove(j);

                    ASHA_FindDuplicates.Duplicate duplicate = new ASHA_FindDuplicates.Duplicate();
                    duplicate.setKey(ASHA_Constant.duplicatImgList.get(i).getKey());
                    duplicate.setPathList(list);

                    ASHA_Constant.duplicatImgList.remove(i);
                    ASHA_Constant.duplicatImgList.add(i,duplicate);

                    // Returning right after the index-based removal means the loop never carries
                    // on over a list that just shrank.
                    return;
                }
            }

        }

    }

}
