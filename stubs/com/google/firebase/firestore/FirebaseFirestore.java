// Stand-in for Cloud Firestore, which is not served here: documents are read from the local JSON
// file named by the system property firestore.local.json, shaped {"<collection>":{"<document>":{...}}}.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
