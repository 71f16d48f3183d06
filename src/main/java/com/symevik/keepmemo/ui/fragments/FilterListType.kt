/*
 * Gson TypeToken capturing ArrayList<NotePicFilterBean>, so JSON arrays deserialize to that typed
 * list.
 */
package com.symevik.keepmemo.ui.fragments

import com.google.gson.reflect.TypeToken
import com.symevik.keepmemo.bean.NotePicFilterBean
import java.util.ArrayList

class FilterListType internal constructor() : TypeToken<ArrayList<NotePicFilterBean>>() {
}
