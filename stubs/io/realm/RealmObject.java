/*
 * Stand-in for Realm's model base class (see Realm.java): serializable, so rows can be stored.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
