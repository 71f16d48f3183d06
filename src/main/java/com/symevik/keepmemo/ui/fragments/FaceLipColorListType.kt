/*
 * Gson TypeToken capturing ArrayList<NotePicFaceLipColorBean>, so JSON arrays deserialize to that
 * typed list.
 */
package com.symevik.keepmemo.ui.fragments

import com.google.gson.reflect.TypeToken
import com.symevik.keepmemo.bean.NotePicFaceLipColorBean
import java.util.ArrayList

class FaceLipColorListType internal constructor() : TypeToken<ArrayList<NotePicFaceLipColorBean>>() {
}
