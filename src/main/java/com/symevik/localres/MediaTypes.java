/*
 * Maps each media kind to the lowercase file extensions it covers. ofImage, ofVideo and ofDefault
 * each build a new EnumSet of kinds, and accepts checks a path's extension against every extension
 * of the kinds in whichever set the caller passes.
 */
package com.symevik.localres;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/** The file types the media picker can list, told apart by file extension. */
public enum MediaTypes {
    JPEG("jpg", "jpeg"), PNG("png"), GIF("gif"), BMP("bmp"), WEBP("webp"),
    MPEG("mpeg", "mpg"), MP4("mp4", "m4v"), QUICKTIME("mov"), THREEGPP("3gp", "3gpp"),
    MKV("mkv"), WEBM("webm"), AVI("avi");

    private final String[] extensions;

    MediaTypes(String... extensions) {
        this.extensions = extensions;
    }

    public static Set<MediaTypes> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static Set<MediaTypes> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, MKV, WEBM, AVI);
    }

    public static Set<MediaTypes> ofDefault() {
        return EnumSet.allOf(MediaTypes.class);
    }

    public static boolean accepts(Set<MediaTypes> types, String path) {
        // The extension is the text after the last dot, lowercased in the root locale, so
        // "clip.MP4" gives "mp4", which MP4 matches. A path with no dot is compared whole.
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (MediaTypes type : types) {
            for (String e : type.extensions) {
                if (e.equals(ext)) return true;
            }
        }
        return false;
    }
}
