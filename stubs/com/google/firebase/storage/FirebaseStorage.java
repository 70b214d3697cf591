// Stand-in for Firebase Cloud Storage (com.google.firebase:firebase-storage): the bucket is a folder under the app's files folder.
package com.google.firebase.storage;

public final class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
