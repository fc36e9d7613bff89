/*
 * Stand-in for Realm's schema of one class (see Realm.java): its field names.
 */
package io.realm;

import java.util.List;

public class RealmObjectSchema {

    private final List<String> fields;

    RealmObjectSchema(List<String> fields) {
        this.fields = fields;
    }

    /**
     * The stand-in keeps no types or attributes; a field already there stays once.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (!fields.contains(fieldName)) {
            fields.add(fieldName);
        }
        return this;
    }
}
