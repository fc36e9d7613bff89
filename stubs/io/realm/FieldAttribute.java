/*
 * Stand-in for Realm's field attributes (see Realm.java).
 */
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY,
    REQUIRED
}
