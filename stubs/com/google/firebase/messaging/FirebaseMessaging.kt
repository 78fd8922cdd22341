// Stand-in for Firebase Cloud Messaging, whose token comes from Google's servers: this one
// generates a device token once per process and hands it out as a completed Task.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    /**
     * Real FCM tokens persist across app restarts; this one changes with each process.
     */
    private val deviceToken = "stub-fcm-" + UUID.randomUUID()

    val token: Task<String> get() = Tasks.forResult(deviceToken)

    companion object {
        private val instance = FirebaseMessaging()
        @JvmStatic fun getInstance(): FirebaseMessaging = instance
    }
}
