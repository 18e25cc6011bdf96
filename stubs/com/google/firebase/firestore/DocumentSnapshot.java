// Stand-in for Cloud Firestore, which is not served here: documents are read from the local JSON
// file named by the system property firestore.local.json, shaped {"<collection>":{"<document>":{...}}}.
package com.google.firebase.firestore;

import org.json.JSONObject;

public class DocumentSnapshot {
    private final JSONObject data;

    DocumentSnapshot(JSONObject data) {
        this.data = data;
    }

    /** The field's value as text, or null when the document has no such field. */
    public String getString(String field) {
        return data.isNull(field) ? null : data.optString(field);
    }
}
