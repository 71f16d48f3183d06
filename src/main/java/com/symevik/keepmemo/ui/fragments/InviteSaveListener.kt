/*
 * Save callback that ignores both the returned string and any error.
 */
package com.symevik.keepmemo.ui.fragments

import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.SaveListener

class InviteSaveListener : SaveListener<String>() {
    override fun done(p0: String?, p1: BmobException?) {
    }
}
