/*
 * Shows a Toast, first replacing the handler inside the toast's private mTN object on API 25
 * (N_MR1). The replacement is a HandlerProxy that wraps the original handler. The swap uses
 * reflection on hidden fields, so any failure is printed and the toast is still shown without the
 * swap.
 */
package androidx.datastore.preferences.core

import android.os.Build
import android.os.Handler
import android.widget.Toast
import com.synerix.android.common.lib.ext.HandlerProxy

class c_2 {

    companion object {
        @JvmStatic
        fun showToastSafely(toast: Toast) {
            // On API 25 the toast's internal handler is wrapped before showing.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                try {
                    val mTN = Toast::class.java.getDeclaredField("mTN")
                    mTN.isAccessible = true
                    // mHandler is then looked up on the runtime class of the object read from this
                    // toast.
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
            // Runs on every API level, whether or not the swap succeeded.
            toast.show()
        }
    }

}
