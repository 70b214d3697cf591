/*
 * Groups three separate helpers. One is a LocalStore.Function that maps a Cursor to whether it has
 * rows. One is a static reporter that queues an IllegalStateException for Crashlytics. The third
 * is a static pass-through that feeds request.b the value of b_2.d().h().
 */
package com.synerix.android.screen.recorder.ui.base;

import android.database.Cursor;

import androidx.camera.camera2.internal.compat.q0_2;

import com.google.firebase.crashlytics.internal.common.f_2;

import crash.CrashlyticsProvider;

import format.DataFormat;

import report.ExceptionRecord;

import store.LocalStore;

/** @noinspection rawtypes */
public final class CursorRowsChecker implements LocalStore.Function {
    @Override
    public final Object apply(Object cursor) {
        DataFormat defaultFormat = LocalStore.defaultFormat;
        final Cursor cursor2 = (Cursor) cursor;
        // A cursor with a count of 0 gives FALSE and any positive count gives TRUE. The cursor is
        // neither moved nor closed here, so the caller still owns it.
        return cursor2.getCount() > 0;
    }

    /**
     * The current thread and time are captured here, before queuing, so the record keeps the
     * reporting thread and moment.
     */
    public static void recordIllegalState(IllegalStateException ex) {
        final f_2 crashlytics = CrashlyticsProvider.getInstance().core.g;
        final Thread currentThread = Thread.currentThread();
        final long currentTimeMillis = System.currentTimeMillis();
        // Hands the exception record to the crash reporter's executor
        q0_2.d(crashlytics.e, new ExceptionRecord(crashlytics, currentTimeMillis, ex, currentThread));
    }

    public static com.mbridge.msdk.c.c_2 resolveMbridgeAd(com.mbridge.msdk.c.d_2 request) {
        return request.b(com.mbridge.msdk.foundation.controller.b_2.d().h());
    }
}
