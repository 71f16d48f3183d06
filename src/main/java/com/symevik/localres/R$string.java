/*
 * Int constants naming strings, in alphabetical order with rising values. Three names come as
 * pairs with a _default variant (button_apply, button_sure, error_over_count), so callers choose
 * one or the other. The ten error_ entries group the messages whose names mark them as errors. The
 * private constructor blocks instantiation.
 */
package com.symevik.localres;

public final class R$string {
    /**
     * Its value differs from R$id.button_apply.
     */
    public static final int album_name_all = 2131820587;

    public static final int button_apply = 2131820632;

    public static final int button_apply_default = 2131820633;

    public static final int button_back = 2131820634;

    public static final int button_ok = 2131820635;

    public static final int button_original = 2131820636;

    public static final int button_preview = 2131820637;

    public static final int button_sure = 2131820638;

    public static final int button_sure_default = 2131820639;

    public static final int empty_text = 2131820646;

    public static final int error_file_type = 2131820647;

    public static final int error_no_video_activity = 2131820649;

    /**
     * error_over_count has two variants, _cause and _default, besides the base entry.
     */
    public static final int error_over_count = 2131820650;

    public static final int error_over_count_cause = 2131820651;

    public static final int error_over_count_default = 2131820652;

    public static final int error_over_original_count = 2131820653;

    public static final int error_over_original_size = 2131820654;

    public static final int error_over_quality = 2131820655;

    public static final int error_type_conflict = 2131820656;

    public static final int error_under_quality = 2131820657;

    public static final int photo_grid_capture = 2131820757;

    private R$string() {
    }
}
