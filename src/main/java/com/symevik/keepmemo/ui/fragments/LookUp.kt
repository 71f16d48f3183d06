package com.symevik.keepmemo.ui.fragments

/** Base of the look-ups that fetch what a picture needs from the cloud store. */
open class LookUp
