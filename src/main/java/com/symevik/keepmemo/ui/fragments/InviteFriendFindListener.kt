/*
 * Handles the result of a find over InviteFriend records. On success with an empty result it saves
 * a new record for the given user with a count of zero; a query error does nothing.
 */
package com.symevik.keepmemo.ui.fragments

import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import com.symevik.keepmemo.bean.InviteFriend
import com.symevik.keepmemo.bean.User

class InviteFriendFindListener(private val user: User?) : FindListener<InviteFriend>() {
    override fun done(mutableList: MutableList<InviteFriend>?, e: BmobException?) {
        if (e == null) {
            if (mutableList!!.size > 0) {
                // 已经存在
                return
            }

            // 没有记录就新建
            val inviteFriend = InviteFriend()
            inviteFriend.inviter = user
            inviteFriend.inviteFriendNum = 0
            inviteFriend.save(InviteSaveListener())
        }
    }
}
