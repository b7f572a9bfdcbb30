/*
 * A dialog fragment that back presses and outside taps cannot dismiss, showing one caller-set line
 * of text.
 */
package asha.duplicate.fileremove.catloadinglibrary;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import asha.duplicate.fileremove.R;

/**
 * The loading dialog shown while a scan runs: a spinning progress with a line of text.
 */
public class ASHA_CatLoadingView extends DialogFragment {

    /**
     * The text is read only when the view is created, so setText must come before the dialog is
     * shown. Later calls do not change a dialog already on screen.
     */
    private String text = "";

    public ASHA_CatLoadingView() {
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, 0);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.asha_catloading_view, container, false);
        ((TextView) view.findViewById(R.id.tv_loading)).setText(text);
        return view;
    }
}
