package com.synerix.android.lib.feedback

import android.util.Log
import android.view.View
import androidx.lifecycle.q_2
import com.google.android.gms.internal.ads.a8_2
import com.google.android.gms.internal.ads.ka0
import com.google.android.gms.internal.ads.zs1
import com.google.android.gms.internal.ads.zzgpy
import com.google.android.gms.internal.measurement.nc_2
import config.ConfigProvider
import kotlin.coroutines.Continuation
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

object Utf8Util: ConfigProvider {
    suspend fun waitMillis(millis: Long) {
        if (millis > 0) {
            delay(millis)
        }
    }

    fun roundFloat(f: Float): Int {
        require(!f.isNaN()) { "Cannot round NaN value." }
        return f.roundToInt()
    }

    fun setViewTreeLifecycleOwner(
        view: View,
        owner: q_2,
    ) {
        view.setTag(R.id.view_tree_lifecycle_owner, owner)
    }

    fun <A, T> runCoroutine(block: (A, Continuation<T>) -> Any?, receiver: A, completion: Continuation<T>) {
        try {
            // resume the intercepted coroutine with a successful Unit result
            a8_2.e(ka0.e(ka0.d(block, receiver, completion)), Unit, null)
        } catch (e: Throwable) {
            completion.resumeWith(Result.failure(e))
            throw e
        }
    }

    fun toSampleValue(value: Int): Int {
        for (size in intArrayOf(1,2,3,4,5,6)) {
            if (size-1==value){
                return size
            }
        }
        return 1
    }

    @Throws(zzgpy::class)
    fun decode4Bytes(byte0: Byte, byte1: Byte, byte2: Byte, byte3: Byte, resultArr: CharArray, resultPos: Int) {
        if (!isMalformed(byte1) && (byte1 + 112 + (byte0.toInt() shl 28)) shr 30 == 0 && !isMalformed(byte2) && !isMalformed(byte3)) {
            val value = byte0.toInt() and 7 shl 18 or (byte1.toInt() and 63 shl 12) or (byte2.toInt() and 63 shl 6) or (byte3.toInt() and 63)
            resultArr[resultPos] = (0xD7C0 + (value ushr 10)).toChar() // 110110xxxxxxxxxx
            resultArr[resultPos + 1] = (0xDC00 + (value and 0x03FF)).toChar() // 110111yyyyyyyyyy
        } else {
            throw zzgpy.zzd()
        }
    }

    @Throws(zzgpy::class)
    fun decode3Bytes(byte0: Byte, byte1: Byte, byte2: Byte, resultArr: CharArray, resultPos: Int) {
        if (isMalformed(byte1)
            || byte0 == (-32).toByte() && byte1 < -96
            || byte0 == (-19).toByte() && byte1 >= -96
            || isMalformed(byte2)
        ) {
            throw zzgpy.zzd()
        }
        resultArr[resultPos] =
            (byte0.toInt() and 15 shl 12 or (byte1.toInt() and 63 shl 6) or (byte2.toInt() and 63)).toChar()
    }

    fun logError(message: String, e: Exception) {
        Log.e("OMIDLIB", message, e);
    }

    fun isMalformed(byte: Byte): Boolean {
        return byte > -65
    }

    override fun zza(): Any? {
        return nc_2.d.zza().zzc()
    }
}
