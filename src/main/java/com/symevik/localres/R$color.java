/*
 * Holds int constants that name colors, most of them split into two prefix groups that share the
 * same suffixes. The first group has 23 entries and the second has 24, the extra one being
 * check_original_radio_disable. The values inside each group are consecutive, and two unprefixed
 * entries sit between the groups. Like every static final int here, they are inlined into the
 * classes that use them, so a changed value reaches those classes only after they are recompiled.
 * The private constructor blocks instantiation.
 */
package com.symevik.localres;

public final class R$color {
    /**
     * The first prefix group runs without gaps up to primary_dark at the end of its range.
     */
    public static final int dracula_album_dropdown_count_text = 2131099752;

    public static final int dracula_album_dropdown_thumbnail_placeholder = 2131099753;

    public static final int dracula_album_dropdown_title_text = 2131099754;

    public static final int dracula_album_empty_view = 2131099755;

    public static final int dracula_album_popup_bg = 2131099756;

    public static final int dracula_bottom_toolbar_apply = 2131099757;

    public static final int dracula_bottom_toolbar_apply_text = 2131099758;

    public static final int dracula_bottom_toolbar_apply_text_disable = 2131099759;

    public static final int dracula_bottom_toolbar_bg = 2131099760;

    public static final int dracula_bottom_toolbar_preview = 2131099761;

    public static final int dracula_bottom_toolbar_preview_text = 2131099762;

    public static final int dracula_bottom_toolbar_preview_text_disable = 2131099763;

    public static final int dracula_capture = 2131099764;

    public static final int dracula_item_checkCircle_backgroundColor = 2131099765;

    public static final int dracula_item_checkCircle_borderColor = 2131099766;

    public static final int dracula_item_placeholder = 2131099767;

    public static final int dracula_page_bg = 2131099768;

    public static final int dracula_preview_bottom_toolbar_apply = 2131099769;

    public static final int dracula_preview_bottom_toolbar_apply_text = 2131099770;

    public static final int dracula_preview_bottom_toolbar_apply_text_disable = 2131099771;

    public static final int dracula_preview_bottom_toolbar_back_text = 2131099772;

    public static final int dracula_primary = 2131099773;

    public static final int dracula_primary_dark = 2131099774;

    /**
     * These two unprefixed entries take consecutive values and belong to neither prefix group.
     */
    public static final int preview_bottom_size = 2131100252;

    public static final int preview_bottom_toolbar_bg = 2131100253;

    /**
     * The second prefix group repeats the first group's suffixes in the same order, with
     * check_original_radio_disable inserted after capture.
     */
    public static final int zhihu_album_dropdown_count_text = 2131100308;

    public static final int zhihu_album_dropdown_thumbnail_placeholder = 2131100309;

    public static final int zhihu_album_dropdown_title_text = 2131100310;

    public static final int zhihu_album_empty_view = 2131100311;

    public static final int zhihu_album_popup_bg = 2131100312;

    public static final int zhihu_bottom_toolbar_apply = 2131100313;

    public static final int zhihu_bottom_toolbar_apply_text = 2131100314;

    public static final int zhihu_bottom_toolbar_apply_text_disable = 2131100315;

    public static final int zhihu_bottom_toolbar_bg = 2131100316;

    public static final int zhihu_bottom_toolbar_preview = 2131100317;

    public static final int zhihu_bottom_toolbar_preview_text = 2131100318;

    public static final int zhihu_bottom_toolbar_preview_text_disable = 2131100319;

    public static final int zhihu_capture = 2131100320;

    /**
     * This is the only suffix with no counterpart in the first prefix group.
     */
    public static final int zhihu_check_original_radio_disable = 2131100321;

    public static final int zhihu_item_checkCircle_backgroundColor = 2131100322;

    public static final int zhihu_item_checkCircle_borderColor = 2131100323;

    public static final int zhihu_item_placeholder = 2131100324;

    public static final int zhihu_page_bg = 2131100325;

    public static final int zhihu_preview_bottom_toolbar_apply = 2131100326;

    public static final int zhihu_preview_bottom_toolbar_apply_text = 2131100327;

    public static final int zhihu_preview_bottom_toolbar_apply_text_disable = 2131100328;

    public static final int zhihu_preview_bottom_toolbar_back_text = 2131100329;

    public static final int zhihu_primary = 2131100330;

    public static final int zhihu_primary_dark = 2131100331;

    private R$color() {
    }
}
