/*
 * Captures the generic type ArrayList<NotePicBean> so that Gson can deserialize picture lists.
 */
package com.symevik.keepmemo.ui.adapter

import com.google.gson.reflect.TypeToken
import com.symevik.keepmemo.bean.NotePicBean

class PicListTypeToken:TypeToken<ArrayList<NotePicBean>>()
