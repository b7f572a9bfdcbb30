/*
 * Robolectric tests that drive the main screen through the Support helpers and check what it
 * reports, asks for, starts and shows. Scan results are handed to the next screen through the
 * statics in ASHA_Constant, so each scan test reads them once the selection screen has been
 * started. ConsentSDK keeps its EEA flag and dialog in statics, which is why the tests reset them.
 */
package asha.duplicate.fileremove;

import static asha.duplicate.fileremove.Support.nextStarted;
import static asha.duplicate.fileremove.Support.startMain;
import static asha.duplicate.fileremove.Support.waitUntil;
import static asha.duplicate.fileremove.Support.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import asha.duplicate.fileremove.activity.ASHA_DeleteActivityActivity;
import asha.duplicate.fileremove.activity.ASHA_PrivacyPolicyActivity;
import asha.duplicate.fileremove.activity.ASHA_SelectionActivity;
import asha.duplicate.fileremove.catloadinglibrary.ASHA_CatLoadingView;
import asha.duplicate.fileremove.utils.ASHA_Constant;
import asha.duplicate.fileremove.utils.ASHA_FindDuplicates;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void outsideEea() {
        ConsentSDK.setUserLocationWithinEea(false);
    }

    @Test
    public void startShowsStorageAndAsksForStorageAccess() {
        ASHA_MainActivity main = startMain(false);

        // These figures pass through formatFileSize for the storage the test setup reports; the
        // bar then holds (64 − 24) / 64 × 100 = 62.5.
        assertEquals("64.00 GB", ((TextView) main.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("24.00 GB", ((TextView) main.findViewById(R.id.tv_free)).getText().toString());
        assertEquals(62.5f, ((ASHA_ColorArcProgressBar) main.findViewById(R.id.bar_storage)).getCurrentValues(), 0.01f);
        // With startMain(false), the screen asks for exactly the permissions in Support.STORAGE.
        assertArrayEquals(Support.STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void consentIsAskedOnceInsideEea() {
        ConsentSDK.setUserLocationWithinEea(true);
        // Clearing the static dialog before each start lets the test tell whether that start built
        // a new one.
        ConsentSDK.Builder.dialog = null;
        ASHA_MainActivity main = startMain(true);

        // The first start inside the EEA stores isDone, and its dialog ends up dismissed.
        assertTrue(main.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));
        assertFalse(ConsentSDK.Builder.dialog.isShowing());

        ConsentSDK.Builder.dialog = null;
        startMain(true);
        // The stored flag keeps a second start from building a consent dialog.
        assertNull(ConsentSDK.Builder.dialog);
    }

    @Test
    public void photoScanGroupsIdenticalPhotosOnly() throws Exception {
        // one.jpg, two.JPG and four.jpg are all 4 bytes, so they share one length bucket and all
        // get hashed; MD5 then separates four.jpg, whose lone group is dropped. three.mp3 has the
        // same content but no picture extension, and two.JPG counts only because extensions are
        // lower-cased.
        File first = write("DCIM/one.jpg", "same");
        File copy = write("Download/two.JPG", "same");
        write("Music/three.mp3", "same");
        write("Pictures/four.jpg", "diff");
        ASHA_MainActivity main = startMain(true);

        main.findViewById(R.id.iv_photo).performClick();
        FragmentManager fragments = main.getSupportFragmentManager();
        // Dialog fragments are committed asynchronously, so pending transactions must run before
        // looking for the loading dialog.
        fragments.executePendingTransactions();
        assertTrue(loadingShown(fragments));

        Intent started = nextStarted(main);
        assertEquals(ASHA_SelectionActivity.class.getName(), started.getComponent().getClassName());
        // By the time the selection screen is started, the loading dialog must already be gone.
        assertFalse(loadingShown(fragments));
        assertEquals(ASHA_FindDuplicates.FORMAT_TYPE.PICTURES, ASHA_Constant.formatType);
        assertEquals(1, ASHA_Constant.duplicatImgList.size());
        // The paths are compared as sets because their order follows directory listing order.
        assertEquals(new HashSet<>(Arrays.asList(first.getPath(), copy.getPath())),
                new HashSet<>(ASHA_Constant.duplicatImgList.get(0).getPathList()));
    }

    @Test
    public void scanWithoutDuplicatesSaysSo() throws Exception {
        // Both files are 3 bytes, so both are hashed, but the hashes differ and no group survives.
        write("DCIM/one.jpg", "one");
        write("DCIM/two.jpg", "two");
        ASHA_MainActivity main = startMain(true);

        main.findViewById(R.id.iv_photo).performClick();
        // The result arrives asynchronously, so the test polls for the toast instead of reading it
        // at once.
        waitUntil(() -> "There is no duplicate photos..".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scanWithoutPermissionAsksAndScansNothing() throws Exception {
        write("DCIM/one.jpg", "same");
        write("DCIM/two.jpg", "same");
        ASHA_MainActivity main = startMain(false);
        shadowOf(main).clearNextStartedActivities();
        // Kept to prove the click makes a new request, rather than the start-up request staying
        // the latest.
        Object before = shadowOf(main).getLastRequestedPermission();

        main.findViewById(R.id.iv_video).performClick();
        main.getSupportFragmentManager().executePendingTransactions();

        assertNotSame(before, shadowOf(main).getLastRequestedPermission());
        assertFalse(loadingShown(main.getSupportFragmentManager()));
        // Gives any stray background work time to post a toast or start a screen before asserting
        // that none did.
        Thread.sleep(200);
        shadowOf(main.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void docsScanGroupsTextFilesByName() throws Exception {
        // Expects the docs scan to group by file name: the two notes.txt files differ in content
        // and length, yet they form one group keyed notes.txt, while other.txt stays out.
        File first = write("Documents/notes.txt", "first");
        File second = write("Download/notes.txt", "second version");
        write("Download/other.txt", "first");
        ASHA_MainActivity main = startMain(true);

        main.findViewById(R.id.iv_docs).performClick();
        Intent started = nextStarted(main);

        assertEquals(ASHA_SelectionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ASHA_FindDuplicates.FORMAT_TYPE.DOCS, ASHA_Constant.formatType);
        assertEquals(1, ASHA_Constant.duplicatImgList.size());
        assertEquals("notes.txt", ASHA_Constant.duplicatImgList.get(0).getKey());
        assertEquals(new HashSet<>(Arrays.asList(first.getPath(), second.getPath())),
                new HashSet<>(ASHA_Constant.duplicatImgList.get(0).getPathList()));

        // The detail screen reads its file from ASHA_Constant.path, so the test sets it by hand
        // here.
        ASHA_Constant.path = first.getPath();
        ASHA_DeleteActivityActivity detail = Robolectric.buildActivity(ASHA_DeleteActivityActivity.class).setup().get();
        detail.findViewById(R.id.btn_share).performClick();
        // Sharing goes through a chooser, so the real intent is read from the chooser's
        // EXTRA_INTENT; text/plain is the document type.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
    }

    @Test
    public void moreMenuSharesRatesAndShowsPrivacyPolicy() throws Exception {
        ASHA_MainActivity main = startMain(true);
        View more = main.findViewById(R.id.iv_more);
        ShadowActivity shadow = shadowOf(main);
        String pkg = main.getPackageName();

        PopupWindow popup = openMore(main);
        // The more icon stays selected while its popup is open.
        assertTrue(more.isSelected());
        // Below iv_extra, ending at its left edge.
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        int[] anchor = new int[2];
        main.findViewById(R.id.iv_extra).getLocationOnScreen(anchor);
        assertEquals(anchor[0], at.x + at.width);
        popup.getContentView().findViewById(R.id.iv_share).performClick();
        // Choosing an item closes the popup and clears the selected state of the more icon.
        assertFalse(popup.isShowing());
        assertFalse(more.isSelected());
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries the store link built from the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + pkg));

        openMore(main).getContentView().findViewById(R.id.iv_rate).performClick();
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());

        openMore(main).getContentView().findViewById(R.id.iv_privacy).performClick();
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(ASHA_PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());

        ASHA_PrivacyPolicyActivity policy =
                Robolectric.buildActivity(ASHA_PrivacyPolicyActivity.class, privacy).setup().get();
        WebView webView = policy.findViewById(R.id.wv_privacy_policy);
        ShadowWebView web = shadowOf(webView);
        // The policy page is a bundled asset loaded from android_asset.
        assertEquals("file:///android_asset/privacy_policy.html", web.getLastLoadedUrl());
        ProgressBar progress = policy.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Robolectric's WebView does not run client callbacks by itself, so the test calls
        // onPageFinished to check that it hides the progress bar.
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
        assertEquals(View.GONE, progress.getVisibility());
        // Also checks that the asset is packaged and mentions Privacy Policy.
        assertTrue(new String(policy.getAssets().open("privacy_policy.html").readAllBytes()).contains("Privacy Policy"));
        policy.findViewById(R.id.frame_back).performClick();
        assertTrue(policy.isFinishing());
    }

    /**
     * Opens the menu and returns the newest popup the application has shown, failing unless that
     * popup is showing.
     */
    private static PopupWindow openMore(ASHA_MainActivity main) {
        main.findViewById(R.id.iv_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * True only while an added ASHA_CatLoadingView has its dialog on screen; when there is no such
     * fragment, the result is false.
     */
    private static boolean loadingShown(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof ASHA_CatLoadingView && fragment.isAdded()) {
                return ((ASHA_CatLoadingView) fragment).getDialog().isShowing();
            }
        }
        return false;
    }
}
