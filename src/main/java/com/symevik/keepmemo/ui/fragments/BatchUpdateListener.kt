package com.symevik.keepmemo.ui.fragments

import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener

/** Hears a cloud update: done(e) for one item, done(results, errors) for a batch. */
abstract class BatchUpdateListener : UpdateListener() {
    abstract fun done(results: MutableList<Any>?, errors: MutableList<BmobException>?)
}
