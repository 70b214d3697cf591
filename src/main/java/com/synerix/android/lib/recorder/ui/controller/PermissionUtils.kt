package com.synerix.android.lib.recorder.ui.controller

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.a_2
import androidx.core.content.ContextCompat
import com.synerix.android.common.lib.util.osSdkVersion
import com.synerix.android.lib.media.editor.widget.ErrorMessage
import com.synerix.android.lib.media.editor.widget.RectLogger
import com.synerix.android.lib.recorder.util.RomUtils
import com.synerix.android.recorder.base.AppLogger

fun Context.hasAllPermissions(vararg permissions: String): Boolean {
    for (permission in permissions) {
        if (permission.isEmpty()) {
            continue
        }
        if (ContextCompat.checkSelfPermission(
                this,
                permission
            ) == PackageManager.PERMISSION_DENIED
        ) {
            return false
        }
    }
    return true
}

fun isOppoAndroid6To7(): Boolean {
    return RomUtils.isBrand("OPPO") && osSdkVersion.value in (Build.VERSION_CODES.M..Build.VERSION_CODES.N_MR1)
}

fun Context.areNotificationsEnabled2(): Boolean {
    return NotificationManagerCompat.from(this).areNotificationsEnabled()
}

fun Context.hasOverlayPermission(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        var hasPermission = Settings.canDrawOverlays(this)
        RomUtils.romMap
        return hasPermission
    } else if (RomUtils.isMiui()) {
        val context = this
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            val op = 24
            val method = AppOpsManager::class.java.getDeclaredMethod(
                "checkOp",
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            val result = method.invoke(
                ops,
                op,
                Binder.getCallingUid(),
                packageName
            ) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            AppLogger.logError("MiuiUtils", ErrorMessage(e, 1))
        }
        return false
    } else if (RomUtils.isMeizu()) {
        val context = this
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            val op = 24
            val method = AppOpsManager::class.java.getDeclaredMethod(
                "checkOp",
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            val result = method.invoke(
                ops,
                op,
                Binder.getCallingUid(),
                packageName
            ) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            AppLogger.logError("MeizuUtils", RectLogger(e, 1))
        }
        return false
    } else if (RomUtils.isBrand("HUAWEI")) {
        val ops = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            val op = 24
            val method = AppOpsManager::class.java.getDeclaredMethod(
                "checkOp",
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            val result = method.invoke(
                ops,
                op,
                Binder.getCallingUid(),
                packageName
            ) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            AppLogger.logError("HuaweiUtils") { Log.getStackTraceString(e) }
        }
        return false
    } else if (RomUtils.isBrand("QiKU") || RomUtils.isBrand("360")) {
        val ops = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            val op = 24
            val method = AppOpsManager::class.java.getDeclaredMethod(
                "checkOp",
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            val result = method.invoke(
                ops,
                op,
                Binder.getCallingUid(),
                packageName
            ) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            AppLogger.logError("QikuUtils") { Log.getStackTraceString(e) }
        }
        return false
    } else if (RomUtils.isBrand("OPPO")) {
        val ops = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            val op = 24
            val method = AppOpsManager::class.java.getDeclaredMethod(
                "checkOp",
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            val result = method.invoke(
                ops,
                op,
                Binder.getCallingUid(),
                packageName
            ) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            AppLogger.logError("OppoUtils") { Log.getStackTraceString(e) }
        }
        return false
    }
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Settings.canDrawOverlays(this)
    } else {
        true
    }
}

fun Activity.requestStoragePermissions(requestCode: Int) {
    a_2.e(
        this, when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                arrayOf(
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            }

            Build.VERSION.SDK_INT > Build.VERSION_CODES.Q -> {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }

            else -> {
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }, requestCode
    )
}

fun Context.hasStoragePermission(): Boolean {
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            // 33
            hasAllPermissions(
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES
            )
        }

        Build.VERSION.SDK_INT > Build.VERSION_CODES.Q -> {
            // 30, 31 32
            hasAllPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }

        else -> {
            hasAllPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }
}

fun Context.hasCameraPermission(): Boolean {
    return hasAllPermissions(Manifest.permission.CAMERA)
}

fun Context.hasRecordAudioPermission(): Boolean {
    return hasAllPermissions(Manifest.permission.RECORD_AUDIO)
}
