/*
 * Configures Realm to use the file db.realm at schema version 5, and keeps one lazily opened
 * default Realm that the model classes share.
 */
package com.ralravex.smslink.data;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmDb {

    public static volatile Realm sharedInstance;

    /**
     * Double-checked locking on the volatile field opens the default Realm at most once. It
     * depends on init having set the default configuration. Realm instances are bound to the
     * thread that opened them, and App opens this one on the main thread.
     */
    public static Realm getSharedInstance() {
        if (sharedInstance == null) {
            synchronized (RealmDb.class) {
                if (sharedInstance == null) {
                    sharedInstance = Realm.getDefaultInstance();
                }
            }
        }
        return sharedInstance;
    }

    public static void init(Context context) {
        Realm.init(context);
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .name("db.realm")
                .schemaVersion(5)
                .deleteRealmIfMigrationNeeded()
                .migration(new DbMigration())
                .build();
        Realm.setDefaultConfiguration(realmConfig);
        // Opens the shared instance eagerly, so it belongs to the thread calling init.
        getSharedInstance();
    }
}
