/*
 * Runs a consent flow through one app-wide instance. requestConsentInfo submits a consent-info
 * update, and on success, when a form is reported, passes control to loadConsentForm.
 * loadConsentForm builds a JavaScript-enabled web view and loads the form HTML into it. Both steps
 * send events to EventAgent and do nothing while isUnavailable is true, and the lifecycle
 * callbacks toggle paused and clear activity.
 */
package com.synerix.android.admob.consent

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.ads.lib.core.AdLogger
import app.ads.lib.core.consent.FormLoadFailureListener
import app.ads.lib.core.consent.FormLoadSuccessListener
import app.ads.lib.core.event.EventAgent

import com.google.android.gms.internal.consent_sdk.zzk

import j.e.b.c.f.e.b0
import j.e.b.c.f.e.b1
import j.e.b.c.f.e.b2
import j.e.b.c.f.e.e0
import j.e.b.c.f.e.f0
import j.e.b.c.f.e.s
import j.e.b.c.f.e.v
import j.e.b.c.f.e.v1
import j.e.b.c.f.e.w
import j.e.b.c.f.e.y
import j.e.b.c.f.e.y1
import j.e.b.c.f.e.z0
import j.e.b.e.b
import j.e.b.e.c
import j.e.b.e.d

import java.util.Objects

class ConsentManager(context: Context) : LifecycleObserver {

    /**
     * Set once in init as the negation of isConsentObtained, and nothing here updates it later.
     */
    var requiresConsent: Boolean = false
    val context: Context = context
    /**
     * The caller must assign this, since while it is null both request methods return early;
     * onDestroy sets it back to null.
     */
    var activity: Activity? = null
    val consentInformation: c = z0.a(context.applicationContext).b()
    var consentForm: b? = null
    /**
     * Set by onPause and cleared by onResume, and requests made while it is true are dropped, not
     * queued.
     */
    var paused: Boolean = false
    var lifecycle: Lifecycle? = null

    init {
        if (isConsentObtained()) {
            requiresConsent = false
        } else {
            requiresConsent = true
        }
    }

    /**
     * Both request methods check this first, so neither starts work for a missing, finishing or
     * paused activity.
     */
    fun isUnavailable() =
        activity == null || (activity?.isFinishing == true) || paused

    fun requestConsentInfo(showForm: Boolean) {
        if (isUnavailable()) return
        if (AdLogger.isLoggable(Log.WARN)) {
            Log.w("EventAgent", "event=consent_info_request, bundle=null")
        }
        EventAgent.listener?.onEvent("consent_info_request", null)

        val info: c = consentInformation
        val currentActivity = activity
        val paramsBuilder = d.a()
        paramsBuilder.a = null
        val params = d(paramsBuilder, null)

        // A form load follows only a successful update, and showForm is passed through unchanged.
        val successListener = c.b {
            if (AdLogger.isLoggable(Log.DEBUG)) Log.d("ConsentManager", "onConsentInfoUpdateSuccess")
            // a consent form is available
            if ((consentInformation as v1).c.b.get() != null) {
                loadConsentForm(showForm)
            }
        }
        // Failure only reports and logs, with no retry and no form load; for example, an error
        // whose a is 2 is sent as consent_info_request_error with errorCode 2.
        val failureListener = c.a {
            logEventWithErrorCode("consent_info_request_error", it.a)
            if (AdLogger.isLoggable(Log.ERROR)) {
                Log.e(
                    "ConsentManager",
                    "onConsentInfoUpdateFailure.errorCode: ${it.a} message: ${it.b}"
                )
            }
        }
        val updater: y1 = (info as v1).b
        // The update is handed to the executor in updater.c, not run inline in this method.
        updater.c.execute(b2(updater, currentActivity, params, successListener, failureListener))
    }

    fun isConsentObtained(): Boolean {
        if (AdLogger.isLoggable(Log.DEBUG)) {
            Log.d(
                "ConsentManager",
                "consentStatus: ${(consentInformation as v1).a()} consentType: ${(consentInformation as v1).a.a.getInt(
                    "consent_type",
                    0
                )}"
            )
        }
        // True only when the status equals exactly 3; any other value counts as not obtained.
        return (consentInformation as v1).a() == 3
    }

    /**
     * A call off the main thread sends the consent_form_load event and then throws
     * IllegalStateException at the looper check below.
     */
    internal fun loadConsentForm(showForm: Boolean) {
        if (isUnavailable()) return
        if (AdLogger.isLoggable(Log.WARN)) {
            Log.w("EventAgent", "event=consent_form_load, bundle=null")
        }
        EventAgent.listener?.onEvent("consent_form_load", null)

        val successListener = FormLoadSuccessListener(this, showForm)
        val failureListener = FormLoadFailureListener(this)
        val formLoader: y = z0.a(context).c()
        Objects.requireNonNull(formLoader)
        val mainHandler: Handler = b1.a
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("Method must be call on main thread.")
        }
        val formTemplate: b0? = formLoader.b.get()
        // With no template, nothing is loaded and the failure listener is called at once with an
        // error built here.
        if (formTemplate == null) {
            failureListener.b(zzk(3, "No available form can be built.").zza())
        } else {
            // Build the form web view and load the form template into it
            val form: s = formLoader.a.zza().a(formTemplate).zza().c.zza()
            val webView: e0 = form.e.zza()
            form.g = webView
            // Colour 0 is fully transparent, so the view paints no background of its own.
            webView.setBackgroundColor(0)
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = f0(webView, null)
            form.i.set(w(successListener, failureListener, null))
            val formWebView: WebView = form.g
            val template: b0 = form.d
            // template.a is the base URL, and template.b is the HTML content, read as UTF-8.
            formWebView.loadDataWithBaseURL(template.a, template.b, "text/html", "UTF-8", null)
            // Posts v(form) to run 10000 ms later, whether or not the page load has finished.
            b1.a.postDelayed(v(form), 10000L)
        }
    }

    internal fun logEventWithErrorCode(event: String, errorCode: Int) {
        // When applicationContext is null, the event is neither logged nor sent.
        val applicationContext: Context? = context.applicationContext
        val bundle = Bundle().apply {
            putInt("errorCode", errorCode)
        }
        if (applicationContext != null) {
            if (AdLogger.isLoggable(Log.WARN)) {
                Log.w("EventAgent", "event=$event, bundle=$bundle")
            }
            EventAgent.listener?.onEvent(event, bundle)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (AdLogger.isLoggable(Log.DEBUG)) Log.d("ConsentManager", "onResume")
        paused = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (AdLogger.isLoggable(Log.DEBUG)) Log.d("ConsentManager", "onPause")
        paused = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (AdLogger.isLoggable(Log.DEBUG)) Log.d("ConsentManager", "onDestroy")
        lifecycle?.c(this)
        activity = null
    }

    companion object {
        /**
         * Volatile together with the second null check inside synchronized makes concurrent first
         * calls create exactly one instance.
         */
        @Volatile
        private var instance: ConsentManager? = null

        fun getInstance(context: Context): ConsentManager =
            instance ?: synchronized(this) {
                // Only the application context is kept, so no caller's activity context is held;
                // later calls ignore their context argument.
                instance ?: ConsentManager(context.applicationContext)
                    .also { instance = it }
            }
    }
}
