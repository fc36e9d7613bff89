package com.ralravex.smslink;

import android.app.Application;

import com.ralravex.smslink.data.RealmDb;

public class App extends Application {

    /**
     * Runs at process start so Realm is configured before any model constructor calls
     * RealmDb.getSharedInstance().
     */
    @Override
    public void onCreate() {
        super.onCreate();
        RealmDb.init(this);
    }
}
