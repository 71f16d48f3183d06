/*
 * Stateless Function0 whose invoke does nothing; usable as an empty callback.
 */
package com.symevik.keepmemo.ui.fragments

internal object NoOpCallbackA : Function0<Unit> {

  override operator fun invoke() {
    // Do nothing.
  }
}
