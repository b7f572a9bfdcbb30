/*
 * Lists groups of duplicate files from the shared ASHA_Constant.duplicatImgList and deletes every
 * copy except the first in each group. LoadTask drops groups with fewer than two paths, rebuilds
 * delPathList and total_size from the copies that remain, then binds a fresh adapter and updates
 * the summary labels. DeleteTask deletes every path in delPathList off the UI thread and then
 * shows a summary dialog. The static isDelete flag lets the single-file screen ask for a rescan:
 * it sets the flag, and onResume runs LoadTask again when it sees it.
 */
package asha.duplicate.fileremove.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import asha.duplicate.fileremove.R;
import asha.duplicate.fileremove.adapter.ASHA_DuplicateMainAdapter;
import asha.duplicate.fileremove.utils.ASHA_Constant;
import asha.duplicate.fileremove.utils.ASHA_DisplayHelper;
import asha.duplicate.fileremove.utils.ASHA_FileHelper;
import asha.duplicate.fileremove.utils.ASHA_UiHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class ASHA_SelectionActivity extends Activity {

    /**
     * Public and static, so other classes can reach the title and summary labels. They point at
     * the views of the most recently created instance.
     */
    public static TextView tv_title,tv_info,tv_info2;
    private Context mContext;
    private ImageView ivBack;
    private FrameLayout frameBack;
    private ProgressBar progress_bar;
    private RecyclerView recycler_view;
    private LinearLayout btnDelete,linearDelete;
    private RelativeLayout relativeTop;
    /**
     * Set to true by ASHA_DeleteActivityActivity after it deletes a file; onResume reads it and
     * clears it.
     */
    public static boolean isDelete;
    private ASHA_DuplicateMainAdapter subAdapter;

    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asha_activity_selection);
        mContext = this;

        imageLoader.displayImage("drawable://" + R.drawable.bg_main, (ImageView) findViewById(R.id.iv_bg));

        ASHA_DisplayHelper.hideStatusBar(mContext);

        initViews();
        initData();
        initActions();
        // Cleared before the first load so the onResume that follows onCreate doesn't start a
        // second LoadTask.
        isDelete = false;
        new LoadTask().execute();
    }

    private void initViews() {
        relativeTop = findViewById(R.id.relative_top);
        frameBack = findViewById(R.id.frame_back);
        ivBack = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_info = findViewById(R.id.tv_info);
        tv_info2 = findViewById(R.id.tv_info2);

        linearDelete = findViewById(R.id.linear_delete);
        btnDelete = findViewById(R.id.btn_delete);

        progress_bar = findViewById(R.id.progress_bar);
        recycler_view = findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(linearLayoutManager);

        ASHA_UiHelper.setHeight(mContext, relativeTop, 160);
        ASHA_UiHelper.setHeight(mContext, linearDelete, 205);
        ASHA_UiHelper.setHeightWidth(mContext, frameBack, 160, 160);
        ASHA_UiHelper.setHeightWidth(mContext, ivBack, 110, 110);
        ASHA_UiHelper.setHeightWidth(mContext, btnDelete, 881, 165);
    }

    private void initData() {
        tv_title.setText("Duplicate File Remover");
    }

    private void initActions() {

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DeleteTask().execute();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after a single-file delete on the other screen. A plain return to this
        // screen keeps the current list.
        if (isDelete) {
            isDelete = false;
            new LoadTask().execute();
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    public class DeleteTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Deletes each marked path in list order. The list itself isn't emptied, so the done
            // dialog can still count it.
            for (int i = 0; i < ASHA_Constant.delPathList.size(); i++) {
                ASHA_FileHelper.delete(ASHA_Constant.delPathList.get(i));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progress_bar.setVisibility(View.GONE);
            // The dialog opens only after all deletions finish, since onPostExecute runs after
            // doInBackground returns.
            donePopup();
        }
    }

    private void donePopup() {

        final Dialog dialog = new Dialog(mContext);
        // A transparent window background lets the dialog layout's own shape show. requestFeature
        // must come before setContentView, or Android throws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.asha_dialog_done);

        LinearLayout linearMain = dialog.findViewById(R.id.linear_main);
        RelativeLayout relativeTop = dialog.findViewById(R.id.relative_top);
        TextView tvDel = dialog.findViewById(R.id.tv_del);
        TextView tvSpace = dialog.findViewById(R.id.tv_space);
        ImageView ivDone = dialog.findViewById(R.id.iv_done);

        ASHA_UiHelper.setHeightWidth(mContext, linearMain, 866, 636);
        ASHA_UiHelper.setHeightWidth(mContext, ivDone, 315, 99);
        ASHA_UiHelper.setHeight(mContext, relativeTop, 115);

        // Both figures are what the last LoadTask collected: the number of marked paths and their
        // total size in bytes.
        String totalSize = ":   " + ASHA_FileHelper.formatFileSize(ASHA_Constant.total_size);
        String deletedFiles = ":   " + ASHA_Constant.delPathList.size() + " Files";

        tvDel.setText(deletedFiles);
        tvSpace.setText(totalSize);

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the activity first and then dismissing closes the dialog along with the
                // screen.
                onBackPressed();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    public class LoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the scan, so the marked list and size start from empty
            // on every load. The list is detached first: the scan changes the lists it shows.
            recycler_view.setAdapter(null);
            ASHA_Constant.delPathList.removeAll(ASHA_Constant.delPathList);
            ASHA_Constant.total_size = 0;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The first pass drops groups with fewer than two paths, and i-- re-checks the index
            // the next group shifted into. Example with sizes [1, 3, 1, 2]: index 0 goes, leaving
            // [3, 1, 2]. The 3 stays, the 1 at index 1 goes, leaving [3, 2], and the 2 stays.
            for (int i = 0; i < ASHA_Constant.duplicatImgList.size(); i++) {
                Log.d("SIZEEE", "doInBackground: " + ASHA_Constant.duplicatImgList.get(i).getPathList().size());
                if (ASHA_Constant.duplicatImgList.get(i).getPathList().size() < 2) {
                    ASHA_Constant.duplicatImgList.remove(i);
                    i--;
                }
            }

            for (int i = 0; i < ASHA_Constant.duplicatImgList.size(); i++) {
                ArrayList<String> pathList = ASHA_Constant.duplicatImgList.get(i).getPathList();
                for (int j = 0; j < pathList.size(); j++) {
                    // the first copy of each group is kept, the rest are marked for deletion
                    if (j > 0) {
                        // Only copies that still exist and are non-empty are marked. A group of [a
                        // 10 B, b 10 B, c 0 B] therefore marks b alone and adds 10 to total_size.
                        if (new File(pathList.get(j)).exists()) {
                            File file = new File(pathList.get(j));
                            if (file.length() > 0) {
                                ASHA_Constant.delPathList.add(pathList.get(j));
                                ASHA_Constant.total_size = ASHA_Constant.total_size + file.length();
                            }
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A new adapter is built on every load over the now-pruned shared list, replacing any
            // earlier one.
            if (subAdapter != null){
                subAdapter=null;
            }

            subAdapter = new ASHA_DuplicateMainAdapter(mContext, ASHA_Constant.duplicatImgList);
            recycler_view.setAdapter(subAdapter);
            String totalSize = "Size : " + ASHA_FileHelper.formatFileSize(ASHA_Constant.total_size);
            String totalFile = "Files : " + ASHA_Constant.delPathList.size() + " files";
            tv_info.setText(totalSize);
            tv_info2.setText(totalFile);

        }

    }

}
