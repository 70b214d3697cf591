/*
 * Defines a fixed set of social accounts, each carrying a display title, a handle or name, a page
 * URL, a drawable icon and a tag string.
 */
package com.synerix.android.screen.recorder.ui.settings

import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * The first constant uses named arguments and the others positional ones, so those must stay in
 * title, subtitle, url, iconRes, tag order.
 */
enum class SocialBean(
    val title: String,
    val subtitle: String,
    val url: String,
    val iconRes: Int,
    val tag: String
) {
    INSTAGRAM(
        title = "instagram",
        subtitle = "@sample.capture.app",
        url = "https://www.instagram.com/sample.capture.app/",
        iconRes = R.drawable.share_icon_instagram,
        tag = "instagram"
    ),
    FACEBOOK(
        "Facebook",
        "Sample Capture App",
        "https://www.facebook.com/SampleCaptureApp/?view_public_for=000000000000000",
        R.drawable.share_icon_facebook,
        "facebook"
    ),
    TWITTER(
        "Twitter",
        "@samplecaptureapp",
        "https://twitter.com/SampleCaptureApp",
        R.drawable.share_icon_twitter,
        "twitter"
    ),
}
