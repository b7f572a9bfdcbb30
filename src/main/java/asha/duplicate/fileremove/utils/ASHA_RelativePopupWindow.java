/*
 * Turns the two position codes into drop-down offsets using the width and height set on the popup,
 * so those must be real pixel sizes for the offsets to hold.
 */
package asha.duplicate.fileremove.utils;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow shown at a place relative to an anchor view.
 * Vertical codes: 0 centre, 1 above, 2 below, 3 top edges aligned, 4 bottom edges aligned.
 * Horizontal codes: 0 centre, 1 left of it, 2 right of it, 3 left edges aligned, 4 right edges aligned.
 */
public class ASHA_RelativePopupWindow extends PopupWindow {

    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        int width = getWidth();
        int height = getHeight();
        int[] yOffsets = {-(anchor.getHeight() + height) / 2, -(anchor.getHeight() + height), 0,
                -anchor.getHeight(), -height};
        int[] xOffsets = {(anchor.getWidth() - width) / 2, -width, anchor.getWidth(), 0,
                anchor.getWidth() - width};
        // showAsDropDown measures from the anchor's bottom-left corner, which is why 0 means below
        // and -(anchor height + height) means above. With vertical 2 and horizontal 1 the popup
        // sits under the anchor, ending at its left edge. Codes outside 0..4 throw
        // ArrayIndexOutOfBoundsException.
        showAsDropDown(anchor, xOffsets[horizPos], yOffsets[vertPos]);
    }
}
