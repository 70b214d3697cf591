/*
 * Process-wide holder of the Application; app must be assigned before either getter runs,
 * otherwise lateinit access throws UninitializedPropertyAccessException.
 */
package appcontext

import android.app.Application
import android.content.Context

object ApplicationProvider {

    lateinit var app: Application

    @JvmStatic
    fun getApplication(): Application = app

    @JvmStatic
    fun getContext(): Context = app.applicationContext
}
