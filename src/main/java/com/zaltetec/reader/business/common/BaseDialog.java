/*
 * Base dialog fragment that the user can dismiss and that is shown without a title bar; theme 0
 * keeps the style's default theme.
 */
package com.zaltetec.reader.business.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class BaseDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, 0);
    }

}
