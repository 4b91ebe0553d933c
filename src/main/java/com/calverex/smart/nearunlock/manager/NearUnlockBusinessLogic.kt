package com.calverex.smart.nearunlock.manager

/**
 * The near-unlocks under way, by fence (entity id): a fence that goes ends its near-unlock.
 */
object NearUnlockBusinessLogic {
    private val running = mutableSetOf<String>()

    @JvmStatic
    fun terminateNearUnlock(entityId: String) {
        synchronized(running) { running.remove(entityId) }
    }
}
