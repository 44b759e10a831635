/*
 * Builds a full-screen passcode overlay placed over the activity content until the code or a
 * fingerprint unlocks it. The static change adds at most one overlay with id R.id.pass to the root
 * FrameLayout, or fades it out over 200 ms and removes it. Each keypad digit appends to the
 * tv_password text, up to 8 characters, and passes the whole entry to
 * PassLockManager.manager.inputPass. A true result clears the field. When fingerprint is
 * supported, a BiometricPrompt built at construction calls unlock on success, and change(true)
 * opens it if fingerprint use is enabled.
 */
package dmytro.palamarchuk.diary.ui.main

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.PassLockManager
import dmytro.palamarchuk.diary.common.ui.views.PassButtonFrameLayout
import dmytro.palamarchuk.diary.common.utils.setOnFinishCallback
import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class PassScreenLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    companion object {
        fun change(activity: Activity, showPass: Boolean) {
            (activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup)
                .getChildAt(0)?.let {
                    // Only a FrameLayout root gets the overlay. With any other root, or no child
                    // at all, the call does nothing.
                    if (it is FrameLayout) {
                        if (showPass) {
                            // The R.id.pass check keeps repeated show calls from stacking a second
                            // overlay. An overlay still fading out is dropped first.
                            val fading = it.findViewById<View>(R.id.pass)
                            // A hiding overlay is INVISIBLE while its fade runs. Without removing
                            // it here, the null check below would find it and skip adding a new
                            // overlay, leaving the screen unlocked once the fade ends.
                            if (fading != null && fading.visibility != View.VISIBLE) {
                                fading.clearAnimation()
                                it.removeView(fading)
                            }
                            if (it.findViewById<View>(R.id.pass) == null) {
                                val passScreenLayout = PassScreenLayout(activity)
                                passScreenLayout.id = R.id.pass
                                passScreenLayout.layoutParams = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                                )
                                it.addView(passScreenLayout)
                                // The overlay starts GONE from init, and this call makes it
                                // visible and may start the fingerprint prompt.
                                passScreenLayout.change(showPass)
                            }
                        } else {
                            it.findViewById<View>(R.id.pass)?.let { passLayout ->
                                passLayout.startAnimation(
                                    AlphaAnimation(1f, 0f)
                                        .apply {
                                            duration = 200
                                            // Removal waits for the fade to end, so the overlay
                                            // stays in the hierarchy for those 200 ms.
                                            setOnFinishCallback {
                                                it.removeView(passLayout)
                                            }
                                        }
                                )
                                // The view is still drawn while its animation runs. The INVISIBLE
                                // state is what the show branch uses to recognise an overlay that
                                // is leaving.
                                passLayout.visibility = View.INVISIBLE
                            }
                        }
                    }
                }
        }
    }

    /**
     * Initialised only when fingerprint is supported.
     */
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    init {
        LinearLayout.inflate(context, R.layout.layout_pass_screen, this)
        setBackgroundColor(ThemeUtil.getScreenBgColor())

        orientation = context.resources.configuration.orientation
        // Stays hidden until change(true) is called.
        visibility = View.GONE

        // Each key sends the text of its first child TextView, so the digit entered is whatever
        // the layout shows on that button.
        findViewById<PassButtonFrameLayout>(R.id.tv_0).setOnClickListener {
            addNumber(((it as ViewGroup).getChildAt(0) as TextView).text.toString())
        }
        findViewById<PassButtonFrameLayout>(R.id.tv_1).setOnClickListener {
            addNumber(((it as ViewGroup).getChildAt(0) as TextView).text.toString())
        }
        findViewById<PassButtonFrameLayout>(R.id.tv_2).setOnClickListener {
            addNumber(((it as ViewGroup).getChildAt(0) as TextView).text.toString())
        }
        findViewById<PassButtonFrameLayout>(R.id.tv_3).setOnClickListener {
            addNumber(((it as ViewGroup).getChildAt(0) as TextView).text.toString())
        }
        findViewById<PassButtonFrameLayout>(R.id.tv_4).setOnClickListener {
            addNumber(((it as ViewGroup).getChildAt(0) as TextView).text.toString())
        }
        findViewById<PassButtonFrameLayout>(R.id.tv_5).setOnClickListener {
            addNumber(((it as ViewGroup).getChildAt(0) as TextView).text.toString())
        }
        findViewById<PassButtonFrameLayout>(R.id.tv_6).setOnClickListener {
            addNumber(((it as ViewGroup).getChildAt(0) as TextView).text.toString())
        }
        findViewById<PassButtonFrameLayout>(R.id.tv_7).setOnClickListener {
            addNumber(((it as ViewGroup).getChildAt(0) as TextView).text.toString())
        }
        findViewById<PassButtonFrameLayout>(R.id.tv_8).setOnClickListener {
            addNumber(((it as ViewGroup).getChildAt(0) as TextView).text.toString())
        }
        findViewById<PassButtonFrameLayout>(R.id.tv_9).setOnClickListener {
            addNumber(((it as ViewGroup).getChildAt(0) as TextView).text.toString())
        }
        findViewById<ImageButton>(R.id.ib_clear).setOnClickListener { clearLastNumber() }
        // Returning true consumes the long press, so the single-character clear does not also
        // fire.
        findViewById<ImageButton>(R.id.ib_clear).setOnLongClickListener {
            clearAllNumber()
            true
        }

        if (PassLockManager.isSupportFingerPrint()) {
            // The context must be an AppCompatActivity, which change supplies. The callback runs
            // on the main executor.
            biometricPrompt = BiometricPrompt(
                context as AppCompatActivity,
                ContextCompat.getMainExecutor(context),
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(
                        result: BiometricPrompt.AuthenticationResult
                    ) {
                        super.onAuthenticationSucceeded(result)
                        PassLockManager.manager.unlock()
                    }
                })
        }

    }

    /**
     * Only true has an effect here; hiding is done by the companion's fade.
     */
    private fun change(it: Boolean) {
        if(it) {
            visibility = if (it) View.VISIBLE else View.GONE

            if (PassLockManager.isUseFingerPrint()) {
                // The prompt info is rebuilt on every show, then the system fingerprint dialog is
                // opened.
                promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(context.getString(R.string.use_fingerprint))
                    .setNegativeButtonText(context.getString(R.string.cancel)).build()

                biometricPrompt.authenticate(promptInfo)
            }
        }
    }

    private fun clearAllNumber() {
        findViewById<TextView>(R.id.tv_password).text = ""
    }

    private fun clearLastNumber() {
        val text = getPass()
        // On an empty field a press does nothing.
        if (text.isNotEmpty())
            findViewById<TextView>(R.id.tv_password).text = text.substring(0, text.length - 1)
    }

    private fun getPass(): String = findViewById<TextView>(R.id.tv_password).text.toString()

    private fun addNumber(number: String) {
        var text = getPass()
        // Entry is capped at 8 characters. A ninth digit is dropped, but the unchanged text is
        // still checked below.
        if (text.length < 8) {
            text += number
            findViewById<TextView>(R.id.tv_password).text = text
        }

        // Every key press checks the full entry; for example, "12" followed by 3 sends "123". A
        // true result clears the field for the next attempt.
        if (PassLockManager.manager.inputPass(text))
            clearAllNumber()

    }
}
