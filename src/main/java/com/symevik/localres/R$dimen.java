/*
 * Three int constants naming dimensions; the last two take consecutive values.
 */
package com.symevik.localres;

public final class R$dimen {
    public static final int album_item_height = 2131165267;

    public static final int media_grid_size = 2131165539;

    public static final int media_grid_spacing = 2131165540;

    private R$dimen() {
    }
}
