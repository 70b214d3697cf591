package com.synerix.android.screen.recorder

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import com.synerix.android.screen.recorder.ui.main.MainActivity
import com.synerix.android.screen.recorder.ui.splash.TermsActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.File

/** Without media access the home screen offers the request; granting it takes the offer away. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MediaAccessJobTest {

    @Test
    fun mediaAccessIsRequestedFromTheHomeScreen() {
        (Host.launch() as TermsActivity).binding.continueButton.performClick()
        Host.follow()
        // single: exactly one main screen is expected after the terms.
        val main = Host.shown.filterIsInstance<MainActivity>().single()
        val panel = main.mainBinding.navContentBinding.root
        assertEquals(View.VISIBLE, panel.visibility)
        // Written under target for viewing. Drawing real pixels needs the native graphics mode set
        // on the class.
        Host.screenshot(main, File("target/media-access.png"))
        assertTrue(Host.texts(main).contains(main.getString(R.string.media_access_allow)))

        main.findViewById<View>(R.id.tvOpenSettings).performClick()
        val request = shadowOf(main).lastRequestedPermission
        val media = arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
        assertArrayEquals(media, request.requestedPermissions)

        // the user allows it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*media)
        // Robolectric does not deliver a permission result, so it is called directly. The grant
        // comes first so any check of the permission agrees with the result.
        main.onRequestPermissionsResult(request.requestCode, media, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        // The panel's visibility comes from data binding; pending bindings are run before it is
        // checked.
        main.mainBinding.executePendingBindings()
        assertEquals(View.GONE, panel.visibility)
    }
}
