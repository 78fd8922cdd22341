// Stand-in for Cloud Firestore, which no package registry serves: an in-memory document store with
// generated ids, holding only what the app calls (collection, document, id, set, serverTimestamp);
// set() saves at once and returns a completed Task, as Firestore's does once the server has the write.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class FirebaseFirestore private constructor() {
    private val collections = ConcurrentHashMap<String, CollectionReference>()

    /**
     * Any string is accepted as a path here, while real Firestore throws IllegalArgumentException
     * for an empty collection path or one with an even number of segments.
     */
    fun collection(path: String): CollectionReference = collections.getOrPut(path) { CollectionReference() }

    companion object {
        private val instance = FirebaseFirestore()
        @JvmStatic fun getInstance(): FirebaseFirestore = instance
    }
}

class CollectionReference internal constructor() {
    internal val documents = ConcurrentHashMap<String, Map<String, Any?>>()

    fun document(): DocumentReference = DocumentReference(this, UUID.randomUUID().toString().replace("-", "").take(20))

}

class DocumentReference internal constructor(private val collection: CollectionReference, val id: String) {
    fun set(data: Map<String, Any?>): Task<Void> {
        collection.documents[id] = data.mapValues { (_, v) -> if (v === FieldValue.SERVER_TIMESTAMP) System.currentTimeMillis() else v }
        return Tasks.forResult(null)
    }
}

/** serverTimestamp() is stored as the save time. */
class FieldValue private constructor() {
    companion object {
        internal val SERVER_TIMESTAMP = FieldValue()
        @JvmStatic fun serverTimestamp(): FieldValue = SERVER_TIMESTAMP
    }
}
