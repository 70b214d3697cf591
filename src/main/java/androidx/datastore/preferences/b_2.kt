package androidx.datastore.preferences

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.android.gms.internal.ads.cx0
import com.google.android.gms.internal.ads.fl0
import com.google.android.gms.internal.ads.gx0
import com.google.android.gms.internal.ads.i01
import com.google.android.gms.internal.ads.la0
import com.google.android.gms.internal.ads.op0
import com.google.android.gms.internal.measurement.ab_2
import com.google.android.gms.internal.measurement.za_2
import com.google.firebase.storage.FirebaseStorage
import java.io.UnsupportedEncodingException
import java.net.InetAddress
import java.net.UnknownHostException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlinx.coroutines.CoroutineContextKt
import kotlinx.coroutines.e0_2
import kotlinx.coroutines.internal.ThreadContextKt
import kotlinx.coroutines.internal.o_2
import kotlinx.coroutines.p1_2
import kotlinx.coroutines.s_2
import okhttp3.Dns
import t9.x0
import t9.z0

object b_2 : Dns, x0 {

    @JvmField
    val VERTEX_POSITIONS = floatArrayOf(
        -1.0f, 1.0f,    // top left
        1.0f, 1.0f,    // top right
        1.0f, -1.0f,    // bottom right
        -1.0f, -1.0f     // bottom left
    )

    @JvmField
    val TEXTURE_COORDS = floatArrayOf(
        0.0f, 0.0f,     // top left
        1.0f, 0.0f,     // top right
        1.0f, 1.0f,     // bottom right
        0.0f, 1.0f      // bottom left
    )

    @JvmField
    val QUAD_INDICES = shortArrayOf(0, 1, 2, 0, 2, 3)

    @JvmField
    val defaultFactory = op0()
    @JvmField
    val defaultLoader = gx0(0)
    @JvmField
    val defaultConverter = la0(1)
    @JvmField
    val defaultHandler = cx0(1)

    @JvmStatic
    fun getDefaultPreferences(context: Context): SharedPreferences {
        return context.applicationContext.getSharedPreferences(
            "app_default",
            Context.MODE_PRIVATE
        )
    }

    @JvmStatic
    fun getStorageInstance(): FirebaseStorage {
        val firebaseApp = ib.e_2.b()
        firebaseApp.a()
        val firebaseOptions = firebaseApp.c
        val storageBucket = firebaseOptions.f
        if (storageBucket == null) {
            return FirebaseStorage.c(firebaseApp, null)
        }
        try {
            firebaseApp.a()
            return FirebaseStorage.c(firebaseApp, zc.g_2.c("gs://" + firebaseOptions.f))
        } catch (e: UnsupportedEncodingException) {
            Log.e("FirebaseStorage", "Unable to parse bucket:$storageBucket", e)
            throw IllegalArgumentException("The storage Uri could not be parsed.")
        }
    }

    @JvmStatic
    fun injectScript(script: String, html: String): String {
        jd.c_2.a
        val scriptTag = "<script type=\"text/javascript\">$script</script>"
        androidx.lifecycle.o_2.b(html, "HTML is null or empty")
        // Start and end offsets of the HTML comments in the page
        val commentRanges = ArrayList<IntArray>()
        val length = html.length
        var index = 0
        while (index < length) {
            val commentStart = html.indexOf("<!--", index)
            if (commentStart >= 0) {
                val commentEnd = html.indexOf("-->", commentStart)
                if (commentEnd >= 0) {
                    commentRanges.add(intArrayOf(commentStart, commentEnd))
                    index = commentEnd + 3
                    continue
                }
                commentRanges.add(intArrayOf(commentStart, length))
            }
            index = length
        }
        val ranges = commentRanges.toTypedArray()
        val builder = StringBuilder(scriptTag.length + html.length + 16)
        return if (jd.c_2.b(html, builder, jd.c_2.b, scriptTag, ranges) || jd.c_2.a(html, builder, jd.c_2.a, scriptTag, ranges)
            || jd.c_2.b(html, builder, jd.c_2.d, scriptTag, ranges) || jd.c_2.a(html, builder, jd.c_2.c, scriptTag, ranges)
            || jd.c_2.b(html, builder, jd.c_2.f, scriptTag, ranges) || jd.c_2.a(html, builder, jd.c_2.e, scriptTag, ranges)
            || jd.c_2.a(html, builder, jd.c_2.g, scriptTag, ranges)
        ) builder.toString() else scriptTag + html
    }

    @JvmStatic
    fun resumeUndispatched(
        state: e0_2,
        continuation: Continuation<Any?>,
        useUndispatchedResume: Boolean,
    ) {
        val currentValue = state.j()
        val currentException = state.g(currentValue)
        val undispatchedResult: Result<Any?> =
            if (currentException != null) Result.failure(currentException)
            else Result.success(state.h(currentValue))
        if (useUndispatchedResume) {
            // Resume the wrapped continuation directly, with its thread context installed meanwhile.
            val resumeWithContinuation =
                continuation as kotlinx.coroutines.internal.e_2<Any?>
            val context = resumeWithContinuation.g.context
            val oldValue = ThreadContextKt.b(context, resumeWithContinuation.i)
            val newContext: p1_2? = if (oldValue !== ThreadContextKt.a) CoroutineContextKt.c(resumeWithContinuation.g, context, oldValue) else null
            try {
                resumeWithContinuation.g.resumeWith(undispatchedResult)
            } finally {
                if (newContext == null || newContext.Z()) {
                    ThreadContextKt.a(context, oldValue)
                }
            }
        } else {
            continuation.resumeWith(undispatchedResult)
        }
    }

    @JvmStatic
    fun runWithResume(
        completion: o_2,
        receiver: o_2,
        block: (o_2, o_2) -> Any?
    ): Any? {
        val result: Any? = try {
            block(receiver, completion)
        } catch (e: Throwable) {
            s_2(e, false)
        }
        if (result === CoroutineSingletons.COROUTINE_SUSPENDED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED
        }
        val state = completion.D(result)
        if (state === fl0.j) {
            return CoroutineSingletons.COROUTINE_SUSPENDED
        }
        if (state is s_2) {
            throw state.a
        }
        return fl0.e(state)
    }

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        return try {
            val addresses = InetAddress.getAllByName(hostname)
            when (addresses.size) {
                0 -> emptyList()
                1 -> i01.h(addresses[0])
                else -> ArrayList<InetAddress>(kotlin.collections.d_2(addresses, false))
            }
        } catch (e: NullPointerException) {
            val unknownHostException =
                UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            unknownHostException.initCause(e)
            throw unknownHostException
        }
    }

    override fun zza_5(): Any? {
        z0.a
        return (za_2.d.c.zza() as ab_2).E()
    }

}
