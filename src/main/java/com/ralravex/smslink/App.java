/*
 * Sets up debug logging with Timber, then configures and opens the shared Realm database once per
 * process at startup.
 */
package com.ralravex.smslink;

import android.app.Application;

import com.ralravex.smslink.data.RealmDb;

import timber.log.Timber;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        RealmDb.init(this);
    }
}
