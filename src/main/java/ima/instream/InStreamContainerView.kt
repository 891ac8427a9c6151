package ima.instream

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The player view an IMA ad plays in; the ad draws into containerAd.
 */
class InStreamContainerView(context: Context) : FrameLayout(context) {
    val containerAd: FrameLayout = FrameLayout(context)

    init {
        addView(containerAd, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
