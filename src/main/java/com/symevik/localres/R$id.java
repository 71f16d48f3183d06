/*
 * Int constants naming view ids, in alphabetical order with rising values. button_apply,
 * button_back and button_preview also exist in R$string with different values. The holder class
 * that qualifies a name therefore decides which value is used, so an import must pick the right
 * class. The private constructor blocks instantiation, and changed values reach users only when
 * they are recompiled.
 */
package com.symevik.localres;

public final class R$id {
    public static final int album_cover = 2131296409;

    public static final int album_media_count = 2131296410;

    public static final int album_name = 2131296411;

    public static final int bottom_toolbar = 2131296463;

    public static final int button_apply = 2131296467;

    public static final int button_back = 2131296468;

    public static final int button_preview = 2131296469;

    public static final int check_view = 2131296487;

    public static final int container = 2131296508;

    public static final int empty_view = 2131296576;

    public static final int empty_view_content = 2131296577;

    /**
     * Not the same value as R$drawable.ic_gif, because ids and drawables are separate constant
     * sets.
     */
    public static final int gif = 2131296608;

    public static final int hint = 2131296618;

    public static final int image_view = 2131296632;

    public static final int matisse_close = 2131296753;

    public static final int matisse_select_statusBar = 2131296754;

    public static final int matisse_title_layout = 2131296755;

    public static final int media_thumbnail = 2131296756;

    public static final int original = 2131296968;

    public static final int originalLayout = 2131296969;

    public static final int pager = 2131296974;

    public static final int recyclerview = 2131297050;

    public static final int root = 2131297065;

    /**
     * A view id distinct from R$color.preview_bottom_size despite the similar name.
     */
    public static final int size = 2131297111;

    public static final int top_toolbar = 2131297245;

    public static final int video_duration = 2131297354;

    public static final int video_play_button = 2131297374;

    private R$id() {
    }
}
