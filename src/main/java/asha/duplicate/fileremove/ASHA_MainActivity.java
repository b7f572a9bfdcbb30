/*
 * Runs the home screen of a duplicate-file finder. It shows internal storage use, offers four scan
 * tiles and a small menu, and loads ads after an optional consent check. On creation it may run
 * that consent check before loading four interstitials and a banner, then binds views, fills the
 * storage readout and wires the buttons. Each scan tile shows its own interstitial first and scans
 * only when that ad is closed, or scans at once if no ad is loaded; storage permission is checked
 * before any scan. Photo, video and audio scans go through DuplicateTask, and document scans
 * through LoadDocsTask; both store their groups and format type in ASHA_Constant, then open
 * ASHA_SelectionActivity when any group exists or show a toast otherwise.
 */
package asha.duplicate.fileremove;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import asha.duplicate.fileremove.activity.ASHA_PrivacyPolicyActivity;
import asha.duplicate.fileremove.activity.ASHA_SelectionActivity;
import asha.duplicate.fileremove.catloadinglibrary.ASHA_CatLoadingView;
import asha.duplicate.fileremove.utils.ASHA_AppHelper;
import asha.duplicate.fileremove.utils.ASHA_Constant;
import asha.duplicate.fileremove.utils.ASHA_DisplayHelper;
import asha.duplicate.fileremove.utils.ASHA_FileHelper;
import asha.duplicate.fileremove.utils.ASHA_FindDuplicates;
import asha.duplicate.fileremove.utils.ASHA_MemoryHelper;
import asha.duplicate.fileremove.utils.ASHA_Permission;
import asha.duplicate.fileremove.utils.ASHA_RelativePopupWindow;
import asha.duplicate.fileremove.utils.ASHA_UiHelper;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the view references, one interstitial per scan tile and the consent helper. The
 * interstitial fields are assigned only when goToMain runs, which on a first online launch inside
 * the EEA happens in the consent callback.
 */
public class ASHA_MainActivity extends FragmentActivity {
    private Context mContext;
    private ImageView ivBg, ivPhoto, ivVideo, ivAudio, ivDocs, ivMore, ivTotal, ivFree, iv_extra;
    private TextView tvTotal, tvFree;
    private ASHA_ColorArcProgressBar barStorage;
    private ASHA_CatLoadingView mView;
    ASHA_MemoryHelper memoryHelper;

    /**
     * Both storage permissions are checked and requested together with request code 0, and every
     * scan path needs the whole array granted.
     */
    private String[] app_permission = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    AdView adView;
    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Built by initConsentSDK, which onCreate calls before the consent check reads this field.
     */
    private ConsentSDK consentSDK;
    /**
     * One ad per scan tile, in the order photo, video, audio, docs. Each is replaced by its own
     * loadInterstitial method after it is closed.
     */
    InterstitialAd interstitialAd, interstitialAd1, interstitialAd2, interstitialAd3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ASHA_DisplayHelper.hideStatusBar(this);
        setContentView(R.layout.asha_activity_main);
        initConsentSDK(this);

        // The consent dialog is considered only when the stored flag is unset and a network is
        // connected. If either condition fails, ads load at once.
        if (!isConsentDone() && isNetworkAvailable()) {
            // Inside the EEA, ads load only from the callback, after setPref stores the flag, so
            // later launches take the else path.
            if (ConsentSDK.isUserLocationWithinEea(this)) {
                consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                    @Override
                    public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                        setPref();
                        ConsentSDK.Builder.dialog.dismiss();
                        goToMain();
                    }
                });
            } else {
                goToMain();
            }
        } else {
            goToMain();
        }

        // Set after the consent branch; goToMain and the load methods it calls use this directly
        // rather than mContext.
        mContext = this;
        memoryHelper = new ASHA_MemoryHelper(mContext);

        Log.d("JNP__WIDTHHH", "" + ASHA_DisplayHelper.getDisplayWidth(mContext));
        Log.d("JNP__HEIGHT", "" + ASHA_DisplayHelper.getDisplayHeight(mContext));
        // Loads the background by its layout id; ivBg, found later in initViews, is the same view.
        imageLoader.displayImage("drawable://" + R.drawable.bg_main, (ImageView) findViewById(R.id.iv_bg));
        mView = new ASHA_CatLoadingView();
        mView.setText("LOADING...");
        // Order matters: initViews finds the views that initData and initActions use, and
        // memoryHelper must already exist when initData runs.
        initViews();
        initData();
        initActions();

        // A missing permission only triggers a request here. Setup still finishes, and each scan
        // tile checks again on tap.
        if (!ASHA_Permission.hasPermission(mContext, app_permission)) {
            ASHA_Permission.requestPermission(mContext, app_permission, 0);
        }
        initDesign();
    }

    /**
     * Passes fixed size pairs to ASHA_UiHelper.setHeightWidth. The four scan tiles share one size,
     * and ivMore shares its size with iv_extra, the popup anchor.
     */
    private void initDesign() {
        ASHA_UiHelper.setHeightWidth(mContext, barStorage, 643, 626);

        ASHA_UiHelper.setHeightWidth(mContext, ivTotal, 30, 30);
        ASHA_UiHelper.setHeightWidth(mContext, ivFree, 30, 30);

        ASHA_UiHelper.setHeightWidth(mContext, ivPhoto, 450, 300);
        ASHA_UiHelper.setHeightWidth(mContext, ivVideo, 450, 300);
        ASHA_UiHelper.setHeightWidth(mContext, ivAudio, 450, 300);
        ASHA_UiHelper.setHeightWidth(mContext, ivDocs, 450, 300);

        ASHA_UiHelper.setHeightWidth(mContext, ivMore, 60, 60);
        ASHA_UiHelper.setHeightWidth(mContext, iv_extra, 60, 60);
    }

    /**
     * Binds every field view from asha_activity_main and loads the four scan-tile icons through
     * the image loader.
     */
    private void initViews() {
        ivBg = findViewById(R.id.iv_bg);

        barStorage = findViewById(R.id.bar_storage);

        ivTotal = findViewById(R.id.iv_total);
        tvTotal = findViewById(R.id.tv_total);

        ivFree = findViewById(R.id.iv_free);
        tvFree = findViewById(R.id.tv_free);

        ivPhoto = findViewById(R.id.iv_photo);

        ivAudio = findViewById(R.id.iv_audio);

        ivVideo = findViewById(R.id.iv_video);

        ivDocs = findViewById(R.id.iv_docs);

        ivMore = findViewById(R.id.iv_more);
        iv_extra = findViewById(R.id.iv_extra);

        imageLoader.displayImage("drawable://" + R.drawable.ic_audio, ivAudio);
        imageLoader.displayImage("drawable://" + R.drawable.ic_video, ivVideo);
        imageLoader.displayImage("drawable://" + R.drawable.ic_photo, ivPhoto);
        imageLoader.displayImage("drawable://" + R.drawable.ic_docs, ivDocs);
    }

    /**
     * Sets the gauge to the value from getUsedInternalMemoryper and shows total and available
     * internal sizes as formatted by formatSize.
     */
    private void initData() {
        barStorage.setCurrentValues(memoryHelper.getUsedInternalMemoryper());
        tvTotal.setText(memoryHelper.formatSize(memoryHelper.getTotalInternalMemorySize()));
        tvFree.setText(memoryHelper.formatSize(memoryHelper.getAvailableInternalMemorySize()));
    }

    /**
     * Scans one media type off the main thread, with the loading dialog shown from onPreExecute
     * until onPostExecute. As an inner class, its callbacks reach mView, mContext and
     * startActivity of the enclosing activity.
     */
    public class DuplicateTask extends AsyncTask<Void, Void, Void> {
        ASHA_FindDuplicates.FORMAT_TYPE formatType;
        /**
         * Starts empty and stays empty for any type other than PICTURES, VIDEOS or AUDIOS, which
         * ends in the toast branch.
         */
        ArrayList<ASHA_FindDuplicates.Duplicate> duplicateList = new ArrayList<>();

        DuplicateTask(ASHA_FindDuplicates.FORMAT_TYPE formatType) {
            this.formatType = formatType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mView.show(getSupportFragmentManager(), "");
            // Resets the shared selection state in ASHA_Constant, so the lists and running total
            // from an earlier scan are gone before the new one.
            ASHA_Constant.delPathList.clear();
            ASHA_Constant.total_size = 0;
            ASHA_Constant.duplicatImgList.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each branch passes the same type it tests. DOCS matches none of them, because the
            // docs tile uses LoadDocsTask.
            if (formatType == ASHA_FindDuplicates.FORMAT_TYPE.PICTURES) {
                duplicateList = ASHA_FindDuplicates.getDuplicateList(ASHA_FindDuplicates.FORMAT_TYPE.PICTURES);
            } else if (formatType == ASHA_FindDuplicates.FORMAT_TYPE.VIDEOS) {
                duplicateList = ASHA_FindDuplicates.getDuplicateList(ASHA_FindDuplicates.FORMAT_TYPE.VIDEOS);
            } else if (formatType == ASHA_FindDuplicates.FORMAT_TYPE.AUDIOS) {
                duplicateList = ASHA_FindDuplicates.getDuplicateList(ASHA_FindDuplicates.FORMAT_TYPE.AUDIOS);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mView.dismiss();
            // Result and type are stored in ASHA_Constant before the selection screen starts. The
            // new list replaces the one cleared in onPreExecute.
            ASHA_Constant.duplicatImgList = duplicateList;
            ASHA_Constant.formatType = formatType;
            if (ASHA_Constant.duplicatImgList.size() > 0) {
                startActivity(new Intent(mContext, ASHA_SelectionActivity.class));
            } else {
                if (formatType == ASHA_FindDuplicates.FORMAT_TYPE.PICTURES) {
                    Toast.makeText(mContext, "There is no duplicate photos..", Toast.LENGTH_SHORT).show();
                } else if (formatType == ASHA_FindDuplicates.FORMAT_TYPE.VIDEOS) {
                    Toast.makeText(mContext, "There is no duplicate videos..", Toast.LENGTH_SHORT).show();
                } else if (formatType == ASHA_FindDuplicates.FORMAT_TYPE.AUDIOS) {
                    Toast.makeText(mContext, "There is no duplicate Audios..", Toast.LENGTH_SHORT).show();
                } else if (formatType == ASHA_FindDuplicates.FORMAT_TYPE.DOCS) {
                    Toast.makeText(mContext, "There is no duplicate documents..", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Wires the four scan tiles and the menu button. All four tiles follow one pattern: show the
     * ad and scan on close, or scan at once.
     */
    private void initActions() {
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a loaded ad, the scan waits in onAdClosed until the user closes it, and a
                // fresh ad is then loaded for the next tap. With no loaded ad, the scan starts
                // immediately and nothing is reloaded here.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Without permission, this tap only asks for it, and a scan needs a
                            // later tap.
                            if (ASHA_Permission.hasPermission(mContext, app_permission)) {
                                new DuplicateTask(ASHA_FindDuplicates.FORMAT_TYPE.PICTURES).execute();
                            } else {
                                ASHA_Permission.requestPermission(mContext, app_permission, 0);
                            }
                            loadInterstitial();
                        }
                    });
                    interstitialAd.show();
                } else {
                    if (ASHA_Permission.hasPermission(mContext, app_permission)) {
                        new DuplicateTask(ASHA_FindDuplicates.FORMAT_TYPE.PICTURES).execute();

                    } else {
                        ASHA_Permission.requestPermission(mContext, app_permission, 0);
                    }
                }
            }
        });
        ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the photo tile, using interstitialAd1 and the VIDEOS type, and
                // reloading through loadInterstitial1.
                if (interstitialAd1.isLoaded()) {
                    interstitialAd1.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if (ASHA_Permission.hasPermission(mContext, app_permission)) {
                                new DuplicateTask(ASHA_FindDuplicates.FORMAT_TYPE.VIDEOS).execute();
                            } else {
                                ASHA_Permission.requestPermission(mContext, app_permission, 0);
                            }
                            loadInterstitial1();
                        }
                    });
                    interstitialAd1.show();
                } else {
                    if (ASHA_Permission.hasPermission(mContext, app_permission)) {
                        new DuplicateTask(ASHA_FindDuplicates.FORMAT_TYPE.VIDEOS).execute();

                    } else {
                        ASHA_Permission.requestPermission(mContext, app_permission, 0);
                    }
                }
            }
        });
        ivAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow again with interstitialAd2 and the AUDIOS type.
                if (interstitialAd2.isLoaded()) {
                    interstitialAd2.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if (ASHA_Permission.hasPermission(mContext, app_permission)) {
                                new DuplicateTask(ASHA_FindDuplicates.FORMAT_TYPE.AUDIOS).execute();
                            } else {
                                ASHA_Permission.requestPermission(mContext, app_permission, 0);
                            }
                            loadInterstitial2();
                        }
                    });
                    interstitialAd2.show();
                } else {
                    if (ASHA_Permission.hasPermission(mContext, app_permission)) {
                        new DuplicateTask(ASHA_FindDuplicates.FORMAT_TYPE.AUDIOS).execute();

                    } else {
                        ASHA_Permission.requestPermission(mContext, app_permission, 0);
                    }
                }
            }
        });
        ivDocs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Documents use LoadDocsTask, which is static and cannot reach mView. The loading
                // dialog is therefore shown here and dismissed inside the callback.
                if (interstitialAd3.isLoaded()) {
                    interstitialAd3.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if (ASHA_Permission.hasPermission(mContext, app_permission)) {
                                mView.show(getSupportFragmentManager(), "");
                                new LoadDocsTask(new LoadDocsTask.onFinish() {
                                    @Override
                                    public void onFinished(ArrayList<ASHA_FindDuplicates.Duplicate> duplicatImgList) {
                                        // Mirrors DuplicateTask.onPostExecute: the groups and the
                                        // DOCS type go to ASHA_Constant, then the selection screen
                                        // opens or a toast appears.
                                        ASHA_Constant.duplicatImgList = duplicatImgList;
                                        ASHA_Constant.formatType = ASHA_FindDuplicates.FORMAT_TYPE.DOCS;
                                        if (ASHA_Constant.duplicatImgList.size() > 0) {
                                            startActivity(new Intent(mContext, ASHA_SelectionActivity.class));
                                        } else {
                                            Toast.makeText(mContext, "There is no duplicate documents..", Toast.LENGTH_SHORT).show();
                                        }
                                        mView.dismiss();
                                    }
                                }).execute();
                            } else {
                                ASHA_Permission.requestPermission(mContext, app_permission, 0);
                            }
                            loadInterstitial3();
                        }
                    });
                    interstitialAd3.show();
                } else {
                    // No ad loaded: the same document scan runs at once, and interstitialAd3 is
                    // not reloaded on this path.
                    if (ASHA_Permission.hasPermission(mContext, app_permission)) {
                        mView.show(getSupportFragmentManager(), "");
                        new LoadDocsTask(new LoadDocsTask.onFinish() {
                            @Override
                            public void onFinished(ArrayList<ASHA_FindDuplicates.Duplicate> duplicatImgList) {
                                ASHA_Constant.duplicatImgList = duplicatImgList;
                                ASHA_Constant.formatType = ASHA_FindDuplicates.FORMAT_TYPE.DOCS;
                                if (ASHA_Constant.duplicatImgList.size() > 0) {
                                    startActivity(new Intent(mContext, ASHA_SelectionActivity.class));
                                } else {
                                    Toast.makeText(mContext, "There is no duplicate documents..", Toast.LENGTH_SHORT).show();
                                }
                                mView.dismiss();
                            }
                        }).execute();
                    } else {
                        ASHA_Permission.requestPermission(mContext, app_permission, 0);
                    }
                }
            }
        });
        // Builds and shows a fresh menu popup on each tap. ivMore stays selected while the popup
        // is open.
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivMore.setSelected(true);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflated with a null parent, so the root's layout params are not applied. The
                // popup size comes from setWidth and setHeight below.
                final View popupView = inflater.inflate(R.layout.asha_more_menu, null, false);
                final ASHA_RelativePopupWindow window = new ASHA_RelativePopupWindow();
                window.setContentView(popupView);

                // Scales the popup from a 1080 by 1920 reference, multiplying before the integer
                // division. A 1080 by 1920 screen gets 391 by 405. A 720-pixel-wide screen gets
                // 720 * 391 / 1080 = 260 pixels wide.
                int width = getResources().getDisplayMetrics().widthPixels * 391 / 1080;
                int height = getResources().getDisplayMetrics().heightPixels * 405 / 1920;
                window.setWidth(width);
                window.setHeight(height);

                // Focusable plus outside-touchable lets a touch outside close the popup. That
                // fires the dismiss listener, which clears ivMore's selected state.
                window.setFocusable(true);
                window.setOutsideTouchable(true);
                // Anchored to iv_extra, not to the tapped ivMore.
                window.showOnAnchor(iv_extra, 2, 1);

                View iv_share = popupView.findViewById(R.id.iv_share);
                View iv_rate = popupView.findViewById(R.id.iv_rate);
                View iv_privacy = popupView.findViewById(R.id.iv_privacy);
                // The popup's own iv_bg view, separate from the activity's background view with
                // the same id.
                View iv_share_bg = popupView.findViewById(R.id.iv_bg);
                imageLoader.displayImage("drawable://" + R.drawable.bg_more_menu, (ImageView) iv_share_bg);

                iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.dismiss();
                        ASHA_AppHelper.shareApp(mContext);
                    }
                });
                iv_rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.dismiss();
                        ASHA_AppHelper.rateApp(mContext);
                    }
                });
                iv_privacy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Privacy starts its activity before dismissing, while share and rate
                        // dismiss first. Each entry closes the popup either way.
                        startActivity(new Intent(mContext, ASHA_PrivacyPolicyActivity.class));
                        window.dismiss();
                    }
                });
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ivMore.setSelected(false);
                    }
                });

                ASHA_UiHelper.setHeightWidth(mContext, iv_share, 290, 60);
                ASHA_UiHelper.setHeightWidth(mContext, iv_rate, 290, 60);
                ASHA_UiHelper.setHeightWidth(mContext, iv_privacy, 290, 60);
            }
        });
    }

    /**
     * Groups documents by file name. Every .txt file under external storage is listed, names are
     * compared without case, and each name shared by two or more files becomes one group of paths.
     * Being static, it holds no activity reference and reports only through the onFinish callback.
     */
    public static class LoadDocsTask extends AsyncTask<Void, Void, Void> {
        ArrayList<String> list;
        ArrayList<ASHA_FindDuplicates.Duplicate> dupList = new ArrayList<>();

        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> dupNames = new ArrayList<>();

        /**
         * Set once in the constructor and called by onPostExecute with the finished groups.
         */
        LoadDocsTask.onFinish onFinish;

        public interface onFinish {
            public void onFinished(ArrayList<ASHA_FindDuplicates.Duplicate> duplicatImgList);
        }

        public LoadDocsTask(LoadDocsTask.onFinish onFinish) {
            this.onFinish = onFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Example: if getFileName yields "Notes.txt", "notes.txt" and "x.txt" for three listed
            // paths, names holds notes.txt twice and x.txt once. Only notes.txt reaches dupNames,
            // and its group holds both of the first two paths.
            list = getListOfFiles(Environment.getExternalStorageDirectory());
            for (int i = 0; i < list.size(); i++) {
                names.add(ASHA_FileHelper.getFileName(list.get(i)).toLowerCase(Locale.ROOT));
            }
            // Each lower-case name maps to its occurrence count. A repeated name simply overwrites
            // its entry with the same count.
            Map<String, Integer> map = new HashMap<>();
            for (String name : names) {
                map.put(name, Collections.frequency(names, name));
            }
            // Only names counted more than once become groups. Their order follows the HashMap
            // iteration and is not sorted.
            for (String key : map.keySet()) {
                if (map.get(key) > 1 && !dupNames.contains(key)) {
                    dupNames.add(key);
                }
            }
            for (int i = 0; i < dupNames.size(); i++) {
                String key = dupNames.get(i);
                ASHA_FindDuplicates.Duplicate duplicate = new ASHA_FindDuplicates.Duplicate();
                duplicate.setKey(key);
                ArrayList<String> pathList = new ArrayList<>();
                for (int j = 0; j < list.size(); j++) {
                    // Names were counted in lower case, and paths are collected
                    // case-insensitively. A group keyed "a.txt" therefore also takes any "A.txt".
                    if (key.equalsIgnoreCase(ASHA_FileHelper.getFileName(list.get(j)))) {
                        pathList.add(list.get(j));
                    }
                }
                duplicate.setPathList(pathList);
                dupList.add(duplicate);
            }
            Log.d("JNP__TOTAL GROUP", dupNames.size() + "");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so the callback may touch views and start
            // activities.
            onFinish.onFinished(dupList);
        }
    }

    /**
     * Walks the tree depth-first by recursion and returns the paths of files whose names end in
     * ".txt". The suffix test is case-sensitive, so "A.TXT" is left out. Order follows listFiles,
     * which does not sort, and an unreadable root gives an empty list.
     */
    public static ArrayList<String> getListOfFiles(File parentDir) {
        ArrayList<String> files = new ArrayList<>();
        File[] fileList = parentDir.listFiles();
        // listFiles() returns null for unreadable directories
        if (fileList == null) {
            return files;
        }
        for (File file : fileList) {
            if (file.isDirectory()) {
                files.addAll(getListOfFiles(file));
            } else {
                if (file.getName().endsWith(".txt")) {
                    files.add(file.getPath());
                    Log.d("JNP__PATH", file.getPath());
                }
            }
        }
        return files;
    }

    /**
     * Replaces interstitialAd with a new instance and starts loading it with the request from
     * ConsentSDK.getAdRequest. Until that load finishes, isLoaded() is false, so a tap before then
     * scans without an ad.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Same as loadInterstitial, for the video tile's ad. All four ads use the same ad unit id.
     */
    private void loadInterstitial1() {
        interstitialAd1 = new InterstitialAd(this);
        interstitialAd1.setAdUnitId(getString(R.string.admob_fullscreen_id));
        interstitialAd1.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Same again, for the audio tile's ad.
     */
    private void loadInterstitial2() {
        interstitialAd2 = new InterstitialAd(this);
        interstitialAd2.setAdUnitId(getString(R.string.admob_fullscreen_id));
        interstitialAd2.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Same again, for the docs tile's ad.
     */
    private void loadInterstitial3() {
        interstitialAd3 = new InterstitialAd(this);
        interstitialAd3.setAdUnitId(getString(R.string.admob_fullscreen_id));
        interstitialAd3.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Builds the ConsentSDK instance from string resources for the privacy link and publisher id,
     * with this activity passed to the builder.
     */
    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(getString(R.string.admob_publisher_id))
                .build();

    }

    /**
     * Starts loading all four interstitials and the banner. onCreate calls it on each consent
     * path, directly or from the consent callback.
     */
    private void goToMain() {
        loadInterstitial();
        loadInterstitial1();
        loadInterstitial2();
        loadInterstitial3();
        loadBanner();
    }

    /**
     * Marks consent as handled in the private "consentpreff" file. isConsentDone reads the same
     * key, so later launches skip the consent check; apply() writes in the background.
     */
    void setPref() {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = this.getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * Defaults to false, so a fresh install takes the consent path when online.
     */
    boolean isConsentDone() {
        SharedPreferences settings;
        settings = this.getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        return settings.getBoolean("isDone", false);
    }

    /**
     * False when there is no active network, since getActiveNetworkInfo returns null then.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Loads the layout's banner with the same ConsentSDK request used for the interstitials.
     */
    private void loadBanner() {
        adView = findViewById(R.id.adView);
        AdRequest request = ConsentSDK.getAdRequest(this);
        adView.loadAd(request);
    }
}
