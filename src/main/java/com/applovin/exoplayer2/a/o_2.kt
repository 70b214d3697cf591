package com.applovin.exoplayer2.a

import android.database.sqlite.SQLiteDatabase
import android.net.Uri

import androidx.concurrent.futures.CallbackToFutureAdapter

import com.applovin.exoplayer2.l.p
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.storage.d_2
import com.google.firebase.storage.h_2
import com.google.firebase.storage.s_2
import com.google.firebase.storage.t_2
import com.google.firebase.storage.u_2
import com.google.firebase.storage.y_2

/** Holds one captured object for callbacks of several libraries; each callback casts it to the type it needs. */
@Suppress("UNCHECKED_CAST")
class o_2(@JvmField val captured: Any) : p.a_2<Any?>, Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>,
    CallbackToFutureAdapter.Resolver<Any?>, d8.u_2.a_2<Any?, Any?>, y_2.a_2<Any?, s_2.a_2> {

    override fun a(listener: Any?, snapshot: s_2.a_2) {
        val task = captured as s_2<*>
        val completeListener = listener as OnCompleteListener<Any?>
        t_2.c.b(task)
        completeListener.onComplete(task as Task<Any?>)
    }

    override fun apply(obj: Any?): Any? {
        val store = captured as d8.u_2
        val database = obj as SQLiteDatabase
        database.compileStatement("DELETE FROM log_event_dropped").execute()
        database.compileStatement(
            "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.d.a()
        ).execute()
        return null
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        (captured as t.l0_2.e_2).a = completer
        return "waitFor3AResult"
    }

    override fun invoke(obj: Any?) {
        a_2.I(captured as b_2.a_2, obj as b_2)
    }

    override fun then(task: Task<Any?>): Any? {
        val reference = captured as h_2
        return if (task.isSuccessful) {
            val source = TaskCompletionSource<Uri>()
            val downloadUrlTask = d_2(reference, source)
            u_2.c.execute(downloadUrlTask)
            source.task
        } else {
            val exception = task.exception
            if (exception != null) {
                throw exception
            }
            null
        }
    }

    override fun then(result: Any?): Task<Any?> {
        val response = captured as ConfigFetchHandler.a_2
        return Tasks.forResult<Any?>(response)
    }
}
