/*
 * Shows a feedback form whose text, optional contact and picked images are handed to
 * FeedbackUtil.tryToUploadFeedback along with app and device details. onCreate reads every setting
 * from intent extras (colors, submit URL, image limit, and whether submit sits in the toolbar menu
 * or on a button), so it must run before anything touches the lateinit binding or style. Picked
 * images arrive through onActivityResult and go into the view model's list. ImageAdapter renders
 * that list in a horizontal row, led by an add tile while the count is below maxImageCount.
 */
package com.synerix.android.lib.feedback

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.ui.delete.FeedbackBaseBinding
import app.ui.delete.ImagePairBaseBinding
import com.synerix.android.lib.recorder.util.dp2px
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class FeedbackActivity : AppCompatActivity() {

    companion object {
        /**
         * Star rating used when the intent carries no "stars" extra.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Rating forwarded to submitFeedback when the toolbar submit item is chosen.
     */
    var stars = DEFAULT_VALUE
    private lateinit var style: StyleData
    /**
     * onActivityResult only accepts picker results that carry this code.
     */
    val imagePickRequestCode = 101
    /**
     * Created lazily on first access, so the same view model is bound in onCreate and read later
     * by the adapter.
     */
    private val modelView: FeedbackViewModel by lazy {
        ViewModelProvider(this).get(FeedbackViewModel::class.java)
    }
    private lateinit var feedbackBinding: FeedbackBaseBinding
    /**
     * Stays 0 unless image upload is enabled; at 0 the adapter never shows the add tile.
     */
    private var maxImageCount = 0

    /**
     * True means submitting happens from the toolbar menu, the button is hidden, and
     * submitFeedback leaves the screen afterwards.
     */
    private var submitEnabled = false
    private var discordEnabled = false
    private var discordUrl: String? = ""
    /**
     * Copies the base context's configuration into the override but keeps the incoming uiMode, so
     * only the night/day mode of the requested configuration survives.
     */
    override fun applyOverrideConfiguration(newConfiguration: Configuration?) {
        if (newConfiguration != null) {
            val uiMode: Int = newConfiguration.uiMode
            newConfiguration.setTo(this@FeedbackActivity.baseContext.resources.configuration)
            newConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(newConfiguration)
    }

    /**
     * Builds the message from the content field plus an optional extra, refuses an empty message
     * with a toast, then maps form entry keys to the contact, message, rating, version and device
     * details before handing them off for upload.
     */
    fun submitFeedback(
        stars: Int
    ) {
        val builder = StringBuilder()
        val problem = feedbackBinding.etFeedbackContent.text.toString()
        val contactInfo = feedbackBinding.etContact.text.toString()
        val extraContent = intent?.getStringExtra("extra_content")
        builder.append(problem)
        // A blank extra is skipped; otherwise it is wrapped in brackets, e.g. "crash" and "v2"
        // give "crash【v2】".
        if (!extraContent.isNullOrBlank()) {
            builder.append("【").append(extraContent).append("】")
        }
        // Only empty when the content field is empty and no usable extra exists; whitespace-only
        // content still passes.
        if (TextUtils.isEmpty(builder)) {
            Toast.makeText(this,
                R.string.write_your_suggestions, Toast.LENGTH_SHORT).show()
            return
        }
        val problemStr = builder.toString()
        val applicationContext = applicationContext
        val entryMap = mapOf(
            "entry.675474846" to contactInfo,
            "entry.1870863101" to problemStr,
            "entry.963381535" to stars.toString(),
            "entry.1001397669" to try {
                // Version name, or an empty string if the package lookup throws.
                packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: java.lang.Exception) {
                ""
            },
            "entry.1086974626" to "Android" + Build.VERSION.RELEASE +
                "-Api" + Build.VERSION.SDK_INT +
                "-" + Build.VERSION.CODENAME,
            "entry.190780136" to Build.MANUFACTURER + "-" + Build.BRAND + "-" + Build.MODEL + "-" +
                (if (Build.VERSION.SDK_INT >= 23) {
                    // API 23+ asks the process directly; older devices infer 64-bit from the first
                    // supported ABI starting with "arm64".
                    if (Process.is64Bit()) {
                        "64bit"
                    } else {
                        "32bit"
                    }
                } else {
                    if ((Build.SUPPORTED_ABIS?.firstOrNull() ?: "")
                            .startsWith("arm64")
                    ) "64bit" else "32bit"
                }),
            "entry.325081672" to
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On N+ the first entry of the locale list is used; older releases fall back
                    // to the single deprecated locale field.
                    LocaleUtil.firstLocale(resources.configuration.locales)
                } else {
                    resources.configuration.locale
                }).toString(),
            "entry.1641605667" to applicationContext.packageName,
            "entry.2073631984" to
                (try {
                    // Long version code on P+, widened int code before that; 0 if the package is
                    // not found.
                    with(packageManager.getPackageInfo(packageName, 0)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            longVersionCode
                        } else {
                            versionCode.toLong()
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    0L
                }).toString()
        )
        // Loading is set true just before the map and the current image list (null if nothing was
        // ever posted) are passed on.
        if (entryMap["entry.1870863101"].isNullOrEmpty()) {
            FeedbackState.loadingState.postValue(false)
        } else {
            FeedbackState.loadingState.postValue(true)
            FeedbackUtil.tryToUploadFeedback(
                entryMap,
                modelView.imagesLiveData.value,
                applicationContext
            )
        }
        // On the UI thread; in menu-submit mode the screen closes through onBackPressed, which
        // also posts loading false. The sending toast shows in both modes.
        runOnUiThread {
            if (submitEnabled) {
                onBackPressed()
            }
            Toast.makeText(
                baseContext,
                R.string.feedback_sending,
                Toast.LENGTH_LONG
            ).show()
        }
    }


    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        // Ignores other request codes, cancelled picks and results without data.
        if (requestCode == imagePickRequestCode &&
            resultCode == android.app.Activity.RESULT_OK &&
            data != null
        ) {

            data.data?.let {
                // The URI string is appended to the view model's list, and that same list is
                // reposted so bound views and the adapter see it.
                modelView.images.add(it.toString())
                modelView.imagesLiveData.postValue(modelView.images)
                feedbackBinding.imgRv.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Clears the loading flag before the screen goes away; this runs for the up button, the back
     * key and menu-mode submission.
     */
    override fun onBackPressed() {
        FeedbackState.loadingState.postValue(false)
        super.onBackPressed()
        finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must be assigned before any later step that reads feedbackBinding.
        val binding: FeedbackBaseBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_feedback
        )
        binding.setViewModel(modelView)
        binding.lifecycleOwner = this
        this.feedbackBinding = binding
        stars = intent.getIntExtra("stars", DEFAULT_VALUE)
        // Stored on FeedbackUtil itself rather than the activity.
        FeedbackUtil.submitUrl = intent.getStringExtra("feedback_submit_url")
        discordUrl = intent.getStringExtra("feedback_discord_url")
        // The discord menu item appears only when this URL is non-empty.
        discordEnabled = !discordUrl.isNullOrEmpty()
        // Each color extra falls back to the matching theme color resource.
        val primaryColor =
            intent.getIntExtra(
                "primary_color", ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )
        val accentColor =
            intent.getIntExtra(
                "accent_color", ContextCompat.getColor(
                    this,
                    R.color.colorAccent
                )
            )
        val textPrimaryColor =
            intent.getIntExtra(
                "text_primary_color",
                ContextCompat.getColor(
                    this,
                    R.color.textColorPrimary
                )
            )

        style = StyleData(primaryColor, textPrimaryColor, accentColor)

        supportActionBar?.title = getString(R.string.suggestion_feedback)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val uploadImage = intent.getBooleanExtra(
            "key_upload_image",
            false
        )
        submitEnabled = intent.getBooleanExtra("feedback_action_submit", false)
        // Posted so the bound layout can react to whether image upload is on.
        modelView.uploadImage.postValue(uploadImage)

        if (uploadImage) {
            intent?.let {
                // A missing count leaves the limit at 0, which hides the add tile.
                maxImageCount =
                    it.getIntExtra("key_img_max_count", 0)
                val showCamera= it.getBooleanExtra(
                    "key_img_show_camera",
                    false
                )

                // Fills the limit into the label, e.g. 3 gives the "maximum 3 pictures" style text
                // from the resource.
                feedbackBinding.imgNumTv.text =
                    String.format(
                        resources.getString(R.string.fb_maximum_pictures),
                        maxImageCount
                    )
            }
        }

        // Exactly one submit path is offered: this button when menu mode is off, otherwise the
        // menu item.
        if (!submitEnabled) {
            feedbackBinding.btnSubmit.setOnClickListener(SubmitClickListener(this))
        } else {
            feedbackBinding.btnSubmit.visibility = View.GONE
        }

        feedbackBinding.btnSubmit.setTextColor(style.primaryTextColor)

        try {
            // Eight dp in pixels, e.g. 16 px at density 2.0.
            val corner = 8 * resources.displayMetrics.density
            val normal = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = corner
                setColor(style.themeColor)
            }
            val pressed = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = corner
                setColor(ContextCompat.getColor(this@FeedbackActivity,R.color.colorGray))
            }

            // The empty state set matches every state, so it must be added after the pressed entry
            // or pressed would never be chosen.
            val states = StateListDrawable().apply {
                addState(
                    intArrayOf(
                        android.R.attr.state_pressed
                    ), pressed
                )
                addState(IntArray(0), normal)
            }
            feedbackBinding.btnSubmit.background = states
        } catch (e: Throwable) {
            // Any failure building the drawables falls back to a flat theme color.
            feedbackBinding.btnSubmit.setBackgroundColor(style.themeColor)
        }

        val linearLayoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL, false
        )

        // Horizontal image row with 10 dp spacing; the adapter reads the view model's list
        // directly.
        feedbackBinding.imgRv.apply {
            layoutManager = linearLayoutManager
            addItemDecoration(
                ItemSpacingDecoration(
                    dp2px(10F)
                )
            )
            adapter = ImageAdapter(modelView)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is inflated only when one of its two items will be visible.
        if (submitEnabled || discordEnabled) {
            menuInflater.inflate(
                R.menu.feedback_submit, menu
            )
            menu?.findItem(R.id.submit)?.isVisible = submitEnabled
            menu?.findItem(R.id.discord)?.isVisible =
                discordEnabled
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Routes the back key through onBackPressed so the loading flag is always cleared.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        // Menu submit uses the rating taken from the intent in onCreate.
        if (id == R.id.submit) {
            submitFeedback(stars)
            return true
        } else if (id == R.id.discord) {
            try {
                // Opens the stored URL in any matching viewer; if none exists the exception is
                // logged and the screen stays open.
                Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(discordUrl)
                    addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                    startActivity(this)
                }
            } catch (e: Exception) {
                Log.e("Feedback", "no such activity")
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    class ImageViewHolder(val binding: ImagePairBaseBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Inner so it can read maxImageCount and start listeners with the activity as context.
     */
    inner class ImageAdapter(val model: FeedbackViewModel) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {

            val binding: ImagePairBaseBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.view_img_item, parent, false
            )
            return ImageViewHolder(
                binding
            )
        }

        /**
         * While below the limit, position 0 is the add tile and image i sits at position i+1, e.g.
         * limit 3 with one image gives position 1 mapping to index 0; at the limit, positions map
         * directly.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder, position: Int
        ) {
            val binding = (holder as ImageViewHolder).binding
            val itemCount = model.imagesLiveData.value?.size ?: 0
            val showAdd = itemCount < maxImageCount
            val restPosition = if (showAdd && position == 0) 0
            else if (model.imagesLiveData.value?.size ?: 0 < maxImageCount) position - 1 else position
            if (showAdd) {
                if (position == 0) {
                    // The add tile hides firstImage, which otherwise serves as the remove control.
                    binding.firstImage.visibility = View.GONE
                    binding.secondImage.apply {
                        setImageResource(
                            R.drawable.feedback_add_pics
                        )
                        setOnClickListener(
                            PickImageClickListener(
                                this@FeedbackActivity
                            )
                        )
                    }
                    return
                }
            }

            binding.firstImage.apply {
                visibility = View.VISIBLE
            }

            val image = model.imagesLiveData.value?.get(restPosition) ?: ""
            // bind the image uri to the item layout's data binding variable
            binding.setVariable(6, image)
            binding.executePendingBindings()
            // Clears any add-tile listener left on a recycled holder.
            binding.secondImage.setOnClickListener(null)

            // Tapping firstImage removes the image at this holder's list index.
            binding.firstImage.setOnClickListener(
                RemoveImageClickListener(
                    this,
                    restPosition
                )
            )
        }

        override fun getItemCount(): Int {
            // Adds one slot for the add tile while under the limit, e.g. limit 3 with two images
            // gives 3; with a limit of 0 the count is just the image count.
            val count = (model.imagesLiveData.value?.size ?: 0)
            if (count >= maxImageCount) {
                return count
            }
            return 1 + count
        }
    }
}
