/*
 * Marker interface with no members; types implement it only to be recognised as refreshable.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

interface Refreshable
