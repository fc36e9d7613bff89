/*
 * Stand-in for Realm's schema (see Realm.java): the stored classes' names and field names.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RealmSchema {

    private final Map<String, List<String>> classes;

    RealmSchema(Map<String, List<String>> classes) {
        this.classes = classes;
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    public RealmObjectSchema create(String className) {
        // Replaces an existing class with an empty one, where Realm throws because the class
        // already exists.
        classes.put(className, new ArrayList<>());
        return get(className);
    }

    public RealmObjectSchema get(String className) {
        List<String> fields = classes.get(className);
        return fields == null ? null : new RealmObjectSchema(fields);
    }
}
