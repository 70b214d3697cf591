/*
 * Base for runnables that carry their own delay in milliseconds for whoever posts them.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

abstract class DelayedRunnable(val delayMillis: Long) : Runnable
