package ads.model

import callback.PageLoadListener

/**
 * A web ad being shown; its listener hears when a page has loaded.
 */
class WebAdSession {
    @JvmField
    var pageLoadListener: PageLoadListener? = null
}

/**
 * The view side of a web ad; it counts the pages that have finished loading.
 */
class WebAdHost {
    var pagesFinished = 0
        private set

    companion object {
        @JvmStatic
        fun onPageFinished(host: WebAdHost) {
            host.pagesFinished++
        }
    }
}
