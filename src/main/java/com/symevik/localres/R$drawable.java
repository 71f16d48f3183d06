/*
 * Int constants naming drawables, kept in alphabetical order with rising values. Two empty-view
 * entries differ only by suffix, matching the two prefix groups in R$color. The private
 * constructor blocks instantiation.
 */
package com.symevik.localres;

public final class R$drawable {
    public static final int fanhui = 2131230958;

    public static final int ic_arrow_drop_down_white_24dp = 2131230961;

    public static final int ic_check_white_18dp = 2131230963;

    public static final int ic_empty_dracula = 2131230965;

    public static final int ic_empty_zhihu = 2131230966;

    public static final int ic_gif = 2131230967;

    public static final int ic_photo_camera_white_24dp = 2131230978;

    public static final int ic_play_circle_outline_white_48dp = 2131230979;

    public static final int ic_preview_radio_off = 2131230980;

    public static final int ic_preview_radio_on = 2131230981;

    private R$drawable() {
    }
}
