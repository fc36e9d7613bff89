/*
 * Upgrades the Realm schema one version at a time up to version 5. Each block handles one old
 * version, then increments oldVersion so control falls into the next block. A version-0 file
 * therefore passes through every step. Together the steps create the Candidate table, add keyword,
 * hashKey and candidateType to it, and create the Prediction table.
 */
package com.ralravex.smslink.data;

import com.ralravex.smslink.data.model.Candidate;
import com.ralravex.smslink.data.model.Prediction;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class DbMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema = realm.getSchema();

        // Creating the table is skipped when it already exists, but oldVersion is still bumped, so
        // the later column steps still run.
        if (oldVersion == 0) {
            if (!schema.contains(Candidate.class.getSimpleName())) {
                schema.create(Candidate.class.getSimpleName())
                        .addField("id", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                        .addField("displayName", String.class)
                        .addField("url", String.class)
                        .addField("clicked", Integer.class);
            }
            oldVersion++;
        }

        if (oldVersion == 1) {
            schema.get(Candidate.class.getSimpleName())
                    .addField("keyword", String.class);
            oldVersion++;
        }

        if (oldVersion == 2) {
            schema.get(Candidate.class.getSimpleName())
                    .addField("hashKey", Integer.class);
            oldVersion++;
        }

        // The Prediction fields match the entity's columns: a required String primary key, plus
        // word, frequency and hashKey.
        if (oldVersion == 3) {
            if (!schema.contains(Prediction.class.getSimpleName())) {
                schema.create(Prediction.class.getSimpleName())
                        .addField("id", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                        .addField("word", String.class)
                        .addField("frequency", Integer.class)
                        .addField("hashKey", Integer.class);
            }
            oldVersion++;
        }

        // This is the last step, so there is no increment; 5 is the schemaVersion that RealmDb
        // sets.
        if (oldVersion == 4) {
            schema.get(Candidate.class.getSimpleName())
                    .addField("candidateType", Integer.class);
        }
    }
}
