package ads.model

/**
 * What a CooldownTimer drives: its tick and finish callbacks and whether it still runs.
 */
class CooldownState(
    @JvmField val onTick: (Long) -> Unit,
    @JvmField val onFinish: () -> Unit,
) {
    @JvmField
    var running = true
}

/**
 * What a TickTimer drives: its callbacks and the time left at the last tick.
 */
class CountdownState(
    @JvmField val onTick: (Long) -> Unit,
    @JvmField val onFinish: () -> Unit,
) {
    @JvmField
    var remainingMillis = 0L
}
