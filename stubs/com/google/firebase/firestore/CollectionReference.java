// Stand-in for Cloud Firestore, which is not served here: documents are read from the local JSON
// file named by the system property firestore.local.json, shaped {"<collection>":{"<document>":{...}}}.
package com.google.firebase.firestore;

public class CollectionReference {
    private final String id;

    CollectionReference(String id) {
        this.id = id;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(id, documentPath);
    }
}
