package com.symevik.keepmemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame around a picture that can be deleted, also the note editor's cloud-backup button: its
 * callers only show, hide and tap it.
 */
public class DelParentView extends FrameLayout {

    public DelParentView(Context context) {
        super(context);
    }

    public DelParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
