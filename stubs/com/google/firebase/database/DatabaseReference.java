// Stand-in for the Firebase Realtime Database (not served on Maven Central): a path in the
// in-memory tree. setValue stores an object as a tree (null removes it, at the root all); a
// single-value listener gets what stands there, on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> segments = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, String.join("/", segments) + "/" + path);
    }

    public void setValue(Object value) {
        synchronized (database) {
            JsonObject node = database.root;
            // At the root this stub clears the whole tree and ignores the value passed, unlike
            // Firebase, where setValue on the root reference replaces the database with that
            // value.
            if (segments.isEmpty()) {
                new ArrayList<>(node.keySet()).forEach(node::remove);
                return;
            }
            for (String segment : segments.subList(0, segments.size() - 1)) {
                if (!(node.get(segment) instanceof JsonObject)) {
                    node.add(segment, new JsonObject());
                }
                node = node.getAsJsonObject(segment);
            }
            String last = segments.get(segments.size() - 1);
            if (value == null) {
                node.remove(last);
            } else {
                node.add(last, new Gson().toJsonTree(value));
            }
        }
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot;
        synchronized (database) {
            JsonElement node = database.root;
            for (String segment : segments) {
                node = node instanceof JsonObject ? ((JsonObject) node).get(segment) : null;
            }
            snapshot = new DataSnapshot(node == null ? null : node.deepCopy());
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
