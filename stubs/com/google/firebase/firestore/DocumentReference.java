// Stand-in for Cloud Firestore, which is not served here: documents are read from the local JSON
// file named by the system property firestore.local.json, shaped {"<collection>":{"<document>":{...}}}.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.NoSuchElementException;

public class DocumentReference {
    private final String collectionId;
    private final String id;

    DocumentReference(String collectionId, String id) {
        this.collectionId = collectionId;
        this.id = id;
    }

    /** A missing setting, file or document, or a malformed file, fails the task. */
    public Task<DocumentSnapshot> get() {
        String path = System.getProperty("firestore.local.json");
        if (path == null) {
            return Tasks.forException(new FileNotFoundException("System property firestore.local.json is not set"));
        }
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            JSONObject collection = new JSONObject(new String(bytes, "UTF-8")).optJSONObject(collectionId);
            JSONObject document = collection == null ? null : collection.optJSONObject(id);
            if (document == null) {
                return Tasks.forException(new NoSuchElementException("No document " + collectionId + "/" + id + " in " + path));
            }
            return Tasks.forResult(new DocumentSnapshot(document));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }
}
