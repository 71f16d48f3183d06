/*
 * Gson type token for ArrayList<RewardTipBean>, keeping the element type for deserialization.
 */
package com.symevik.keepmemo.ui.fragments

import com.google.gson.reflect.TypeToken
import com.symevik.keepmemo.bean.RewardTipBean

class RewardTipListType : TypeToken<ArrayList<RewardTipBean>>()
