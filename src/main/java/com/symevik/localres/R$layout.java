/*
 * Eight int constants naming layouts, in alphabetical order with rising values. The private
 * constructor blocks instantiation, and as inlined constants they reach users only on
 * recompilation.
 */
package com.symevik.localres;

public final class R$layout {
    public static final int activity_matisse = 2131492900;

    public static final int activity_media_preview = 2131492901;

    public static final int album_list_item = 2131492927;

    public static final int fragment_media_selection = 2131492975;

    public static final int fragment_preview_item = 2131492981;

    public static final int media_grid_content = 2131493024;

    public static final int media_grid_item = 2131493025;

    public static final int photo_capture_item = 2131493063;

    private R$layout() {
    }
}
