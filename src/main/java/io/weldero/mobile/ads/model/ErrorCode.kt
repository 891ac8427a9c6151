package io.weldero.mobile.ads.model

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Why a load or show ended. Each code keeps the networks rejected with it, which a retry leaves
 * out of the next config request.
 */
enum class ErrorCode {
    NO_AD,
    NO_VIEW_TO_ATTACH,
    NOT_SUPPORT_AD_FORMAT,
    SHOW_ERROR,
    REJECT_BY_FREQUENCY,
    LOAD_ERROR;

    val rejectList: MutableList<String> = CopyOnWriteArrayList()
}
