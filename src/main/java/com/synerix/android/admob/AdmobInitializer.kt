/*
 * Adds AdmobAdFactory to AdFactoryRegistry.factories at most once and returns it either way.
 */
package com.synerix.android.admob

import adfactory.AdFactoryRegistry
import adsupport.AdmobAdFactory
import android.content.Context
import m2.b_2

class AdmobInitializer : b_2<Any> {
    override fun a(): List<Class<out b_2<*>>> = emptyList()

    override fun b(context: Context): Any {
        val factory = AdmobAdFactory
        val factories = AdFactoryRegistry.factories
        // Register the admob factory only once
        for (registered in factories) {
            // Any entry that reports platform "admob" counts as registered, even if it is not this
            // object.
            if (registered.platform() == "admob") {
                return factory
            }
        }
        factories.add(factory)
        return factory
    }
}
