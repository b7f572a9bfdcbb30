/*
 * Each test starts from a real photo scan on the main screen, then drives the selection screen
 * through its controller, so lifecycle restarts stand in for coming back from the detail screen.
 * paths is the live path list of the only group in ASHA_Constant, so deletes made by the screens
 * show up in it directly. Loading is asynchronous, hence the waits and looper idles before any
 * text is read.
 */
package asha.duplicate.fileremove;

import static asha.duplicate.fileremove.Support.nextStarted;
import static asha.duplicate.fileremove.Support.startMain;
import static asha.duplicate.fileremove.Support.waitUntil;
import static asha.duplicate.fileremove.Support.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import asha.duplicate.fileremove.activity.ASHA_DeleteActivityActivity;
import asha.duplicate.fileremove.activity.ASHA_SelectionActivity;
import asha.duplicate.fileremove.utils.ASHA_Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The selection and detail screens, opened by a photo scan of three identical 7-byte photos. */
@RunWith(RobolectricTestRunner.class)
public class SelectionActivityTest {

    /**
     * Kept so tests can pause and restart the screen, which makes it reload.
     */
    private ActivityController<ASHA_SelectionActivity> controller;
    private ASHA_SelectionActivity selection;
    private ArrayList<String> paths;

    @Before
    public void scanPhotos() throws Exception {
        write("DCIM/one.jpg", "photo-1");
        write("Download/two.jpg", "photo-1");
        write("Pictures/three.jpg", "photo-1");
        ASHA_MainActivity main = startMain(true);
        main.findViewById(R.id.iv_photo).performClick();
        Intent started = nextStarted(main);

        controller = Robolectric.buildActivity(ASHA_SelectionActivity.class, started).setup();
        selection = controller.get();
        // Setup waits until the counters are filled and all three rows of the first group are laid
        // out.
        waitUntil(() -> text(selection, R.id.tv_info2).startsWith("Files") && subList() != null
                && subList().getChildCount() == 3);
        paths = ASHA_Constant.duplicatImgList.get(0).getPathList();
    }

    @Test
    public void groupsAreListedWithEveryCopyButTheFirstTicked() {
        View group = ((RecyclerView) selection.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("Group - 1", text(group, R.id.tv_group));
        assertEquals(" Files - 3", text(group, R.id.tv_total));
        assertEquals("Size : 14 B", text(selection, R.id.tv_info));
        // Every copy except the first starts ticked: two files of 7 bytes each, so 14 B over 2
        // files.
        assertEquals("Files : 2 files", text(selection, R.id.tv_info2));
        for (int i = 0; i < 3; i++) {
            View row = subList().getChildAt(i);
            // Rows follow the order of the group's path list.
            assertEquals(i > 0, row.findViewById(R.id.iv_check).isSelected());
            assertEquals(new File(paths.get(i)).getName(), text(row, R.id.tv_name));
            assertEquals("7 B", text(row, R.id.tv_size));
            assertEquals(paths.get(i), text(row, R.id.tv_path));
        }

        View tick = subList().getChildAt(1).findViewById(R.id.iv_check);
        tick.performClick();
        // Unticking the second copy drops the totals to 7 B and 1 file. Ticking the first copy
        // then brings them back to 14 B and 2 files.
        assertFalse(tick.isSelected());
        assertEquals("Size : 7 B", text(selection, R.id.tv_info));
        assertEquals("Files : 1 files", text(selection, R.id.tv_info2));
        subList().getChildAt(0).findViewById(R.id.iv_check).performClick();
        assertEquals("Size : 14 B", text(selection, R.id.tv_info));
        assertEquals("Files : 2 files", text(selection, R.id.tv_info2));
    }

    @Test
    public void deleteRemovesTickedCopiesAndReportsThem() throws Exception {
        selection.findViewById(R.id.btn_delete).performClick();
        // Deletion runs in the background, and the report dialog appearing marks its end.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertTrue(new File(paths.get(0)).exists());
        assertFalse(new File(paths.get(1)).exists());
        assertFalse(new File(paths.get(2)).exists());
        Dialog done = ShadowDialog.getLatestDialog();
        // The report counts the two ticked copies and their 14 bytes; the unticked first copy
        // survives.
        assertEquals(":   2 Files", text(done.findViewById(R.id.linear_main), R.id.tv_del));
        assertEquals(":   14 B", text(done.findViewById(R.id.linear_main), R.id.tv_space));
        done.findViewById(R.id.iv_done).performClick();
        assertFalse(done.isShowing());
        // Pressing done closes the report and finishes the selection screen.
        assertTrue(selection.isFinishing());
    }

    @Test
    public void detailScreenOpensSharesAndDeletesOneFile() throws Exception {
        String path = paths.get(1);
        ASHA_DeleteActivityActivity screen = openDetail(1);
        // Detail values are shown after a colon-and-space prefix.
        assertEquals(": 7 B", text(screen, R.id.tv_size));
        assertEquals(": " + new File(path).getName(), text(screen, R.id.tv_name));
        assertEquals(": " + path, text(screen, R.id.tv_path));
        ImageView preview = screen.findViewById(R.id.iv_img);
        // The preview is filled asynchronously, so the test polls for its drawable.
        waitUntil(() -> preview.getDrawable() != null);

        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.btn_open).performClick();
        Intent open = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(new File(path)), open.getData());
        // image/jpeg comes from the .jpg extension through MimeTypeMap.
        assertEquals("image/jpeg", open.getType());

        screen.findViewById(R.id.btn_share).performClick();
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.btn_delete).performClick();
        assertFalse(new File(path).exists());
        // Deleting removes both the file and its entry in the shared path list, and it closes the
        // detail screen.
        assertFalse(paths.contains(path));
        assertTrue(screen.isFinishing());

        // Cycling the lifecycle makes the selection screen reload, leaving one ticked copy of 7
        // bytes.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> "Files : 1 files".equals(text(selection, R.id.tv_info2)));
        assertEquals("Size : 7 B", text(selection, R.id.tv_info));

        // A later selection screen counts each copy once, not once per load.
        ASHA_SelectionActivity again = Robolectric.buildActivity(ASHA_SelectionActivity.class).setup().get();
        waitUntil(() -> text(again, R.id.tv_info2).startsWith("Files"));
        // The wait and the idle let any second load finish as well, so a copy counted twice would
        // show up as 2 files.
        Thread.sleep(300);
        shadowOf(again.getMainLooper()).idle();
        assertEquals("Files : 1 files", text(again, R.id.tv_info2));
    }

    @Test
    public void reloadAfterSingleDeleteKeepsLaterTicksAndLeavesTheShownListAlone() throws Exception {
        // Deleting the second copy leaves two rows after the reload.
        openDetail(1).findViewById(R.id.btn_delete).performClick();
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> subList() != null && subList().getChildCount() == 2);

        // Unticked, then a file is viewed and the screen is back without a delete.
        subList().getChildAt(1).findViewById(R.id.iv_check).performClick();
        openDetail(0);
        controller.pause().stop().restart().start().resume();
        Thread.sleep(300);
        shadowOf(selection.getMainLooper()).idle();
        // The remaining ticked copy was unticked, so nothing is counted, and a reload without a
        // delete must not tick it again.
        assertEquals("Files : 0 files", text(selection, R.id.tv_info2));
        assertFalse(subList().getChildAt(1).findViewById(R.id.iv_check).isSelected());

        // The next delete leaves one file, so the reload drops the group while it runs.
        List<Runnable> background = new ArrayList<>();
        // Background tasks are collected instead of run, so the adapter can be read while the
        // reload is still pending.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        openDetail(1).findViewById(R.id.btn_delete).performClick();
        controller.pause().stop().restart().start().resume();
        RecyclerView.Adapter<?> shown = ((RecyclerView) selection.findViewById(R.id.recycler_view)).getAdapter();
        int groups = shown == null ? 0 : shown.getItemCount();
        background.forEach(Runnable::run);
        // The item count seen before the collected work ran must be the same after it.
        assertEquals(groups, shown == null ? 0 : shown.getItemCount());
    }

    /**
     * Clicking a row's container must start the detail screen, which is then built from that
     * intent.
     */
    private ASHA_DeleteActivityActivity openDetail(int row) {
        subList().getChildAt(row).findViewById(R.id.linear_container).performClick();
        Intent detail = shadowOf(selection).getNextStartedActivity();
        assertEquals(ASHA_DeleteActivityActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(ASHA_DeleteActivityActivity.class, detail).setup().get();
    }

    /**
     * Returns the nested list inside the first group's row, or null before that row is laid out.
     */
    private RecyclerView subList() {
        View group = ((RecyclerView) selection.findViewById(R.id.recycler_view)).getChildAt(0);
        return group == null ? null : group.findViewById(R.id.recycler_view);
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        // Fails at once when the id is missing from that view, instead of with a null pointer
        // later.
        assertNotNull(view);
        return view.getText().toString();
    }
}
