package ads.internal

import ads.model.LazyRegistry
import kotlinx.coroutines.CoroutineScope

object AdScopes {
    /** The one UI scope, held by LazyRegistry. */
    fun uiScope(): CoroutineScope = LazyRegistry.lazyInstance.value as CoroutineScope
}
