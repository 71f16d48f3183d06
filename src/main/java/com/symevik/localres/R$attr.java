/*
 * Holds int constants that name style attributes, one per field, and the private constructor keeps
 * the class from being instantiated. Values rise with the names' alphabetical order but are not
 * contiguous. As compile-time constants they are copied into any class that uses them, so a
 * changed value takes effect there only once that class is recompiled.
 */
package com.symevik.localres;

public final class R$attr {
    /**
     * The six album_ entries take consecutive values, as do the three bottomToolbar_ entries and
     * the three item_ entries.
     */
    public static final int album_dropdown_count_color = 2130968613;

    public static final int album_dropdown_title_color = 2130968614;

    public static final int album_element_color = 2130968615;

    public static final int album_emptyView = 2130968616;

    public static final int album_emptyView_textColor = 2130968617;

    public static final int album_thumbnail_placeholder = 2130968618;

    public static final int bottomToolbar_apply_textColor = 2130968683;

    public static final int bottomToolbar_bg = 2130968684;

    public static final int bottomToolbar_preview_textColor = 2130968685;

    public static final int capture_textColor = 2130968718;

    /**
     * These item_checkCircle names reappear as the suffix of color constants in R$color.
     */
    public static final int item_checkCircle_backgroundColor = 2130969086;

    public static final int item_checkCircle_borderColor = 2130969087;

    public static final int item_placeholder = 2130969088;

    public static final int listPopupWindowStyle = 2130969215;

    public static final int page_bg = 2130969372;

    public static final int preview_bottomToolbar_apply_textColor = 2130969402;

    public static final int preview_bottomToolbar_back_textColor = 2130969403;

    public static final int toolbar = 2130969714;

    private R$attr() {
    }
}
