@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.datastore.preferences.core

import android.os.Build
import android.os.Handler
import android.widget.Toast
import com.synerix.android.common.lib.ext.HandlerProxy
import com.google.android.gms.internal.ads.ac2
import com.google.android.gms.internal.ads.df2
import com.google.android.gms.internal.ads.g82
import com.google.android.gms.internal.ads.l62
import com.google.android.gms.internal.ads.n62
import com.google.android.gms.internal.ads.pp0
import com.google.android.gms.internal.ads.qb2
import com.google.android.gms.internal.ads.sq1
import com.google.android.gms.internal.ads.t82
import com.google.android.gms.internal.ads.t_2
import com.google.android.gms.internal.ads.to2
import com.google.android.gms.internal.ads.vd1
import com.google.android.gms.internal.ads.zzgpy
import com.google.android.gms.internal.measurement.ad_2
import com.google.android.gms.internal.measurement.zc_2
import gf.f_2
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import t9.x0
import t9.z0

@Suppress("unused")
class c_2 : g82, vd1, x0 {

    @Throws(GeneralSecurityException::class)
    override fun d(t: t82): t_2 {
        val registry = n62.a
        val keyFormat: ac2 = t.b
        val typeUrl = keyFormat.D()
        if (typeUrl != "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key") {
            throw IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters: $typeUrl")
        }
        try {
            qb2.z(
                keyFormat.C(),
                df2.c
            )
        } catch (e: zzgpy) {
            throw GeneralSecurityException("Parsing ChaCha20Poly1305Parameters failed: ", e)
        }
        return l62(n62.a(keyFormat.B()))
    }

    override fun zza_3(ad: Any?) {
        val adImpl = ad as to2?
    }

    override fun zza_5(): Any? {
        z0.a
        return (zc_2.d.c.zza() as ad_2).zza()
    }

    companion object {
        @JvmField
        val PROTO_TAG_PARSER = pp0()
        @JvmField
        val RANGE_CHECKER = sq1(1)
        @JvmField
        val INSTANCE_A = c_2()
        @JvmField
        val INSTANCE_B = c_2()

        @JvmStatic
        fun toFailure(exception: Throwable): Result.Failure {
            return Result.Failure(exception)
        }

        /**
         * Returns the last element of the progression from [initialFirst] towards [initialLast]
         * with the given [step].
         *
         * @throws IllegalArgumentException if step is zero.
         */
        @JvmStatic
        fun alignEnd(initialFirst: Int, initialLast: Int, step: Int): Int {
            return when  {
                step > 0 -> when {
                    initialFirst < initialLast ->   {
                        val diff = initialLast.mod(step) - initialFirst.mod(step)
                        initialLast.minus(diff.mod(step))
                    }
                    else -> initialLast
                }
                step < 0 -> when {
                    initialFirst > initialLast ->   {
                        val diff = initialFirst.mod(-step) - initialLast.mod(-step)
                        initialLast.plus(diff.mod(-step))
                    }
                    else -> initialLast
                }
                else -> throw IllegalArgumentException(
                    "Step is zero."
                )
            }
        }

        @JvmStatic
        fun showToastSafely(toast: Toast) {
            // On API 25 the toast's internal handler is wrapped before showing.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                try {
                    val mTN = Toast::class.java.getDeclaredField("mTN")
                    mTN.isAccessible = true
                    val mTNO = mTN[toast]
                    val tnType: Class<*> = mTNO.javaClass
                    val field = tnType.getDeclaredField("mHandler")
                    field.isAccessible = true
                    val oldHandler = field[mTNO] as Handler
                    val newHandler = HandlerProxy(oldHandler)
                    field[mTNO] = newHandler
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            toast.show()
        }

        @JvmStatic
        fun throwIfFailed(result: Any?) {
            if (result is Result.Failure) {
                throw result.exception
            }
        }

        @JvmStatic
        fun parseField(buf: ByteBuffer): gf.c_2? {
            if (buf.remaining() < 2) {
                return null
            }
            val type = buf.get()
            val typeInt = type.toInt() and 0xFF
            var size = 0
            // The size takes up to four 7-bit groups; a clear high bit ends it
            for (i in 0 until 4) {
                val sizePart = buf.get()
                size = size shl 7
                size = size or (sizePart.toInt() and 0x7F)
                if ((sizePart.toInt() and 0xFF shr 7) == 0) {
                    break
                }
            }
            val data = jf.c_2.b(size, buf)

            when (typeInt) {
                4 -> {
                    val vmType = data.get().toInt() and 0xFF
                    data.get()
                    val sectionType =
                        ((data.get().toInt() and 0xFF) shl 16) or (data.short.toInt() and 0xFFFF)
                    val startAddr = data.int
                    val endAddr = data.int
                    val children = ArrayList<gf.c_2>()
                    do {
                        val child = parseField(data)
                        if (child != null) {
                            children.add(child)
                        }
                    } while (child != null)
                    return gf.a_2(vmType, sectionType, startAddr, endAddr, children)
                }
                5 -> {
                    return gf.b_2(data.duplicate().also {
                        data.position(data.limit())
                    })
                }
                6 -> {
                    if (2 != (data.get().toInt() and 0xFF)) throw IllegalStateException()
                    return f_2()
                }
                3 -> {
                    val functionLimit = data.short
                    data.get()
                    val children = ArrayList<gf.c_2>()
                    var child: gf.c_2?
                    do {
                        child = parseField(data).also {
                            if (it != null) {
                                children += it
                            }
                        }
                    } while (child != null)
                    return gf.d_2(functionLimit, children)
                }
                else -> throw RuntimeException(i.c_2.b("unknown tag ", typeInt))
            }
        }
    }

}
