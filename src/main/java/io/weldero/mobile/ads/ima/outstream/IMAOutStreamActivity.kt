/*
 * init hands the ad's container, ads manager and end listener over through static fields before
 * the activity starts. onCreate takes them and clears the fields. onDestroy then reports the end
 * to the listener.
 */
package io.weldero.mobile.ads.ima.outstream

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import ima.instream.InStreamContainerView
import ima.outstream.OutStreamAdListener

/**
 * Shows an out-stream ad's container full screen and starts its ads manager; it finishes when
 * the ad is done and then tells the listener.
 */
class IMAOutStreamActivity : Activity() {
    private var listener: OutStreamAdListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = container
        val manager = adsManager
        // The listener is taken before the null check, so even an early finish still reports the
        // end from onDestroy.
        listener = adListener
        // Clearing the fields means a recreated activity finds nothing and finishes, and no view
        // stays referenced from the static fields.
        container = null
        adsManager = null
        adListener = null
        if (view == null || manager == null) {
            finish()
            return
        }
        (view.parent as? ViewGroup)?.removeView(view)
        setContentView(view)
        manager.addAdEventListener { event ->
            if (event.type == AdEvent.AdEventType.COMPLETED || event.type == AdEvent.AdEventType.CONTENT_RESUME_REQUESTED) {
                finish()
            }
        }
        manager.start()
    }

    override fun onDestroy() {
        // This runs after every finish, including the one from the event listener, and only once,
        // because the listener is then cleared.
        listener?.onAdEnded()
        listener = null
        super.onDestroy()
    }

    companion object {
        private var container: InStreamContainerView? = null
        private var adsManager: AdsManager? = null
        private var adListener: OutStreamAdListener? = null

        /** Hands the ad over before the activity starts. */
        fun init(container: InStreamContainerView, adsManager: AdsManager?, listener: OutStreamAdListener) {
            this.container = container
            this.adsManager = adsManager
            this.adListener = listener
        }
    }
}
