// Stand-in for Firebase Cloud Storage (com.google.firebase:firebase-storage): upload progress callback.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
