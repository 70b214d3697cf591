/*
 * Fragment subclass that adds no behaviour and serves as a shared base.
 */
package com.synerix.android.recorder.base

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment()
