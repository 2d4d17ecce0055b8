package de.dalravio

// Returns true if a running work session was stopped, false if a new one was started.
suspend fun MainViewModel.toggleWorkTracker(): Boolean {
    val current = app.workTracker.state()
    // The choice rests on one state snapshot, and later changes before stop or start go unseen.
    return if (current.activeStartAt != null) {
        app.workTracker.stop()
        true
    } else {
        app.workTracker.start()
        false
    }
}
