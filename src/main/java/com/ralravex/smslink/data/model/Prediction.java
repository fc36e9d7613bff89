/*
 * Realm entity for a word-completion entry with a usage frequency. It has helpers that seed the
 * table from the bundled asset en_table.csv and look words up by prefix. Seeding happens only when
 * the table is empty, and then runs as one background transaction. Lookups return detached copies
 * ordered by frequency, highest first.
 */
package com.ralravex.smslink.data.model;

import android.content.Context;
import android.util.Log;

import com.ralravex.smslink.data.RealmDb;
import com.ralravex.smslink.util.GenerateTool;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.UUID;

public class Prediction extends RealmObject {

    /**
     * Static, so not a column; it holds the shared Realm that the helpers query.
     */
    private static Realm mRealm;

    @PrimaryKey
    @Required
    private String id;
    private String word;
    private int frequency;
    private int hashKey;

    public Prediction() {
        mRealm = RealmDb.getSharedInstance();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getHashKey() {
        return hashKey;
    }

    public void setHashKey(int hashKey) {
        this.hashKey = hashKey;
    }

    public void generatePredictionData(Context context) {
        createPredictionData(context);
    }

    /**
     * True as soon as any single row exists, whatever its contents.
     */
    public boolean isPredictionExist() {
        Prediction data = mRealm.where(Prediction.class).findFirst();
        return data != null;
    }

    /**
     * Case-insensitive prefix match with the highest frequency first, so "he" can return "Hello"
     * and "help". Runs synchronously.
     */
    public List<Prediction> findPredictionWithKeyword(String keyword) {
        RealmResults<Prediction> realmResults = mRealm.where(Prediction.class)
                .beginsWith("word", keyword, Case.INSENSITIVE)
                .sort("frequency", Sort.DESCENDING)
                .findAll();
        return mRealm.copyFromRealm(realmResults);
    }

    /**
     * The emptiness check runs on the caller's thread. executeTransactionAsync needs that thread
     * to have a Looper, such as the main thread.
     */
    private void createPredictionData(final Context context) {
        if (isPredictionExist()) {
            return;
        }

        // Each CSV line is "frequency,word"
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(
                            new InputStreamReader(context.getAssets().open("en_table.csv")));
                    String line;
                    // One unmanaged object is reused for every row. insert copies its current
                    // values, and each row gets a fresh UUID.
                    Prediction dbPrediction = new Prediction();
                    while ((line = reader.readLine()) != null) {
                        dbPrediction.setId(UUID.randomUUID().toString());
                        // A line "120,hello" gives frequency 120 and word "hello". A non-numeric
                        // first field, or a line with no comma, throws.
                        String[] row = line.split(",");
                        int frequency = Integer.parseInt(row[0]);
                        String word = row[1];
                        dbPrediction.setFrequency(frequency);
                        dbPrediction.setWord(word);
                        dbPrediction.setHashKey(GenerateTool.generateHashKey("", word));
                        bgRealm.insert(dbPrediction);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Transaction was a success.
                Log.v("TAGGED", "SAVED");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // Transaction failed.
                Log.v("TAGGED", "FAILED");
            }
        });
    }
}
