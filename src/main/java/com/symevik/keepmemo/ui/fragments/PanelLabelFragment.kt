package com.symevik.keepmemo.ui.fragments

import androidx.fragment.app.Fragment

/** The label panel of the note picture editor: its label kinds and the label it lists. */
class PanelLabelFragment : Fragment() {

    /** One label of the panel. */
    class SimpleBean {
        var tag: String? = null
    }

    companion object {
        const val TYPE_LABEL = 0
        const val TYPE_LIGHT_LABEL = 1
        const val TYPE_CHANGE_LABEL = 2
        const val TYPE_WWAN_LIBRARY = 3
    }
}
