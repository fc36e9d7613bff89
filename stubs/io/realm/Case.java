/*
 * Stand-in for Realm's string matching option (see Realm.java).
 */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
