/*
 * Shows a vertical disclaimer block: at first only a short "not a bot" line with a learn-more
 * prompt, and after a tap, a longer disclosure text with links in its place. The constructor reads
 * gravity, colour and the short text from XML attributes. Outside the layout editor it then builds
 * both texts and arms the tap handler. The handler hides the short line, shows the disclosure,
 * calls onExpandListener and removes itself, so the block expands only once.
 */
package com.netflix.mediaclient.ui.auth.login

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.netflix.mediaclient.graphql.GraphQlConfig.Companion.setLinkText
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.mediaclient.util.StringUtils as HtmlUtils
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.RecaptchaDisclaimerBinding as WidgetRecaptchaDisclaimerBinding

class RecaptchaDisclaimer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {
    /**
     * The two-argument inflate attaches the inflated views directly as children of this
     * LinearLayout.
     */
    private val binding = WidgetRecaptchaDisclaimerBinding.inflate(LayoutInflater.from(context), this)

    private val notBotView: NetflixTextView = binding.notBot
    private val infoView: NetflixTextView = binding.info
    private var notBotText: String = resources.getString(R.string.tou_recaptcha_notbot_v2)
    private var learnMoreColor = resources.getColor(R.color.grey50)

    init {
        orientation = VERTICAL

        val a = context.obtainStyledAttributes(attrs, R.styleable.RecaptchaDisclaimer)

        // android:gravity defaults to CENTER and is applied to both text views, not to this layout
        // itself.
        val gravity = a.getInt(R.styleable.RecaptchaDisclaimer_android_gravity, Gravity.CENTER)
        infoView.gravity = gravity
        notBotView.gravity = gravity

        learnMoreColor = a.getColor(R.styleable.RecaptchaDisclaimer_learn_more_text_color, learnMoreColor)
        // An unset attribute yields null, so the string resource read in the field initializer
        // stays as the fallback.
        notBotText = a.getString(R.styleable.RecaptchaDisclaimer_not_bot_text) ?: notBotText

        // Recycle only after the last attribute read, since the TypedArray must not be used
        // afterwards.
        a.recycle()

        // isInEditMode is true in the layout preview, so the HTML and link setup is skipped there.
        if (!isInEditMode) {
            setupClickableLearnMore()
            infoView.setLinkText(
                HtmlUtils.fromHtml(context.getString(R.string.tou_recaptcha_disclosure_v2)) as Spannable
            )
            // LinkMovementMethod makes the link spans in the disclosure respond to taps.
            infoView.movementMethod = LinkMovementMethod.getInstance()

        }
    }

    /**
     * Called once, when the short line is tapped and the disclosure is shown; null means no
     * callback.
     */
    var onExpandListener: (() -> Unit)? = null

    /**
     * Calling this again resets the block to its collapsed state and re-registers a fresh one-shot
     * tap handler.
     */
    fun setupClickableLearnMore() {
        // The short text and the learn-more string are joined with one space before HTML parsing,
        // for example "A" + " " + "B" gives "A B".
        val notBotFull = HtmlUtils.fromHtml(notBotText + " " + context.getString(R.string.tou_recaptcha_learnmore))
        notBotView.text = notBotFull

        infoView.visibility = View.GONE
        notBotView.visibility = View.VISIBLE
        notBotView.setOnClickListener {
            infoView.visibility = View.VISIBLE
            notBotView.visibility = View.GONE
            onExpandListener?.invoke()
            notBotView.setOnClickListener(null)
        }
    }
}
