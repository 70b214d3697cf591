/*
 * Uses reflection to reach Android's hidden QueuedWork bookkeeping on API levels up to 33, and
 * does nothing above that. Below API 26 it swaps the pending-finisher queue for a proxy. From API
 * 26 it records the queue handler's looper, the sWork field and the sLock object, swaps the
 * finisher list, and then wraps sWork in ProxySWork while holding that lock. The proxies forward
 * add and remove to the real collections but report themselves empty and poll nothing. ProxySWork
 * later reuses the recorded lock, field and looper to move queued work onto that looper and to
 * rewrap sWork, and hookFailed stops any rewrapping once a step has failed.
 */
package com.synerix.android.recorder.base.hook

import android.os.Build
import android.os.Handler
import android.os.Looper
import com.synerix.android.recorder.base.AppLogger
import java.lang.reflect.Field
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue
import org.lsposed.hiddenapibypass.HiddenApiBypass

/**
 * Replaces the finisher and work lists of [android.app.QueuedWork] with proxies
 * that report themselves as empty.
 */
internal object SharedPreferencesHook {

    /**
     * Lock read from sLock; ProxySWork.size synchronizes on it and skips its API 31+ branch while
     * it is null.
     */
    private var queueLock: Any? = null

    private var workField: Field? = null

    /**
     * Looper of the QueuedWork handler; every ProxySWork posts its flushed batches to a Handler on
     * it.
     */
    private var queueLooper: Looper? = null

    /**
     * Once set, neither the initial wrap nor later rewraps in ProxySWork.size touch sWork again.
     */
    private var hookFailed: Boolean = false

    fun hookQueuedWork() {
        // Above API 33 the method returns before any reflection, so every field keeps its default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            return
        }

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val clazz = Class.forName("android.app.QueuedWork")
                val finisherField = clazz.getDeclaredField("sPendingWorkFinishers")
                finisherField.isAccessible = true

                val queue = finisherField[clazz]

                // as? yields null when the field holds another type, and in that case only a
                // warning is logged.
                val realQueue = queue as? ConcurrentLinkedQueue<Runnable?>

                if (realQueue != null) {
                    finisherField[realQueue] = ConcurrentLinkedQueueProxy(realQueue)

                    AppLogger.logVerbose("SharedPreferencesHook") { "hook success" }
                } else {
                    AppLogger.logWarn("SharedPreferencesHook") { "queue is null" }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // From API 28, hidden QueuedWork members need this exemption; if it is
                    // refused, hookFailed is set and nothing is replaced.
                    if (!HiddenApiBypass.addHiddenApiExemptions("Landroid/app/QueuedWork;")) {
                        hookFailed = true
                        return
                    }
                }

                val clazz = Class.forName("android.app.QueuedWork")
                val handlerMethod = clazz.getDeclaredMethod("getHandler")
                handlerMethod.isAccessible = true
                val handler = handlerMethod.invoke(null)
                // The looper is kept so ProxySWork can post flushed work onto the thread that
                // QueuedWork's handler uses.
                queueLooper = (handler as Handler).looper

                workField = clazz.getDeclaredField("sWork")
                workField!!.isAccessible = true

                val lockField = clazz.getDeclaredField("sLock")
                lockField.isAccessible = true
                queueLock = lockField.get(null)

                val finisherField = clazz.getDeclaredField("sFinishers")
                finisherField.isAccessible = true

                // If sFinishers holds another type, this cast throws and the outer catch sets
                // hookFailed.
                val realList = finisherField[clazz] as LinkedList<Runnable>

                finisherField[realList] = LinkedListProxy(realList)

                // Reading the old sWork list and installing the proxy happen under sLock; if sLock
                // held null, sWork stays unwrapped and no success is logged.
                queueLock?.let {
                    synchronized(it) {
                        if (!hookFailed) {
                            val field = workField
                            val looper = queueLooper
                            if (field != null && looper != null) {
                                try {
                                    val works = field.get(null) as LinkedList<*>
                                    field[null] = ProxySWork(works, looper)
                                } catch (e: Throwable) {
                                    hookFailed = true
                                }
                            }
                        }
                    }

                    AppLogger.logVerbose("SharedPreferencesHook") { "hook QueuedWork success" }

                }

            }
        } catch (e: Throwable) {
            // Only a failure of the API 26+ path marks the hook as failed
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                hookFailed = true
            }
            AppLogger.logErrorWithThrowable("SharedPreferencesHook", { "hook error" }, e)
        }
    }

    /**
     * Finishers are still added to and removed from the real queue, but isEmpty is always true and
     * poll always returns null, so anything draining this queue gets nothing.
     */
    private class ConcurrentLinkedQueueProxy(private val sPendingWorkFinishers: ConcurrentLinkedQueue<Runnable?>) :
        ConcurrentLinkedQueue<Runnable?>() {

        override fun add(element: Runnable?) : Boolean {
            return sPendingWorkFinishers.add(element)
        }

        override fun poll(): Runnable? {
            return null
        }

        override fun isEmpty()=true

        override fun contains(element: Runnable?): Boolean {
            return super.contains(element)
        }

        override fun remove(element: Runnable?): Boolean {
            return sPendingWorkFinishers.remove(element)
        }
    }


    /** @see android.app.QueuedWork */
    private class LinkedListProxy(private val sFinishers: LinkedList<Runnable>) :
        LinkedList<Runnable>() {

        /**
         * Follows the same pattern for the list used from API 26: add and remove reach the real
         * list, while isEmpty and poll present it as empty.
         */
        override fun add(element: Runnable) : Boolean {
            return sFinishers.add(element)
        }

        override fun poll(): Runnable? {
            return null
        }

        override fun isEmpty()=true

        override fun contains(element: Runnable): Boolean {
            return super.contains(element)
        }

        override fun indexOf(element: Runnable): Int {
            return super.indexOf(element)
        }

        override fun lastIndexOf(element: Runnable): Int {
            return super.lastIndexOf(element)
        }

        override fun remove(element: Runnable): Boolean {
            return sFinishers.remove(element)
        }
    }

    /** @see android.app.QueuedWork */
    private class ProxySWork<T>(private val proxy: LinkedList<T>, looper: Looper) :
        LinkedList<T>(), Cloneable {

        /**
         * Handler on the recorded QueuedWork looper; flush posts each batch of work through it.
         */
        private val sHandler: Handler = Handler(looper)

        /**
         * New work goes into the wrapped list, not into this object's own inherited storage.
         */
        override fun add(element: T): Boolean {
            return proxy.add(element)
        }

        override fun clone(): Any {
            // Below Android 12, pending work is posted to the handler and an empty copy is returned
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                flush()
                LinkedList<T>()
            } else {
                // From Android 12 the caller receives a copy of the wrapped list, and the list
                // itself is left unchanged.
                proxy.clone()
            }
        }

        /**
         * Clearing acts on the wrapped list, so any work not already copied out by flush is
         * dropped.
         */
        override fun clear() {
            proxy.clear()
        }

        override fun isEmpty(): Boolean {
            return true
        }

        /**
         * On API 31+ with a known lock, reading size flushes pending work to the looper, wraps
         * whatever sWork now holds in a fresh ProxySWork and reports 0; otherwise it returns the
         * wrapped list's real count. Example: with three queued tasks on API 31, size posts one
         * WorksRunnable holding all three and returns 0.
         */
        override val size: Int
            get() {
                val lock = queueLock
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && lock != null) {
                    synchronized(lock) {
                        flush()
                        // Wrap the current sWork list again
                        if (!hookFailed) {
                            val field = workField
                            val looper = queueLooper
                            if (field != null && looper != null) {
                                try {
                                    val works = field[null] as LinkedList<*>
                                    field[null] = ProxySWork(works, looper)
                                } catch (e: Throwable) {
                                    hookFailed = true
                                }
                            }
                        }
                        0
                    }
                } else {
                    proxy.size
                }
            }

        /**
         * The list is copied before it is cleared, so the posted batch keeps every task; an empty
         * list posts nothing, and each batch runs as a single message.
         */
        private fun flush() {
            if (proxy.size == 0) {
                return
            }
            val dummyList = proxy.clone() as LinkedList<Runnable>
            proxy.clear()
            sHandler.post(WorksRunnable(dummyList))
        }
    }
}
