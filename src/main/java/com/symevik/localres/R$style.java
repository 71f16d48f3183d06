package com.symevik.localres;

/**
 * Int constants naming styles: three pairs that share a prefix and differ only by suffix, plus one
 * unpaired TranslucentTheme.
 */
public final class R$style {
    public static final int Matisse_Dracula = 2131886393;

    public static final int Matisse_Zhihu = 2131886394;

    public static final int Popup_Dracula = 2131886410;

    public static final int Popup_Zhihu = 2131886411;

    public static final int Toolbar_Dracula = 2131886781;

    public static final int Toolbar_Zhihu = 2131886782;

    public static final int TranslucentTheme = 2131886783;

    private R$style() {
    }
}
