/*
 * Gson type token for ArrayList<MineSign>, keeping the element type for deserialization.
 */
package com.symevik.keepmemo.ui.fragments

import com.google.gson.reflect.TypeToken
import com.symevik.keepmemo.bean.MineSign

class MineSignListType : TypeToken<ArrayList<MineSign>>()
