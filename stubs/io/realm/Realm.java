/*
 * Stand-in for Realm's database, whose native library runs only on Android devices: just the
 * members this app calls. Rows live in memory and are written on each commit, with plain Java
 * serialization, to a file named by the configuration in the app's files folder, together with
 * the schema version and each stored class's field names.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Realm {

    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final File file;
    private long version;
    private HashMap<String, List<String>> schema = new HashMap<>();
    private HashMap<String, List<RealmObject>> rows = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public static void init(Context context) {
        filesDir = context.getFilesDir();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Opens the stored file. One of an older schema version goes through the registered
     * migration, or loses its rows when there is none and deleteRealmIfMigrationNeeded is set.
     */
    public static Realm getDefaultInstance() {
        return new Realm(defaultConfiguration);
    }

    private Realm(RealmConfiguration configuration) {
        file = new File(filesDir, configuration.name);
        version = configuration.schemaVersion;
        if (file.exists()) {
            load();
            if (version < configuration.schemaVersion) {
                if (configuration.migration != null) {
                    configuration.migration.migrate(new DynamicRealm(new RealmSchema(schema)),
                            version, configuration.schemaVersion);
                } else if (configuration.deleteRealmIfMigrationNeeded) {
                    schema.clear();
                    rows.clear();
                }
                version = configuration.schemaVersion;
            }
        }
        write();
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
        write();
    }

    /**
     * Runs the transaction at once on this thread; a throw rolls back to the stored file.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            load();
            onError.onError(e);
            return;
        }
        commitTransaction();
        onSuccess.onSuccess();
    }

    /**
     * Returns the stored object itself, so what is set on it before the commit is stored.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKey) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    field.set(object, primaryKey);
                }
            }
            add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Stores a copy of the object's values as they are now.
     */
    public void insert(RealmObject object) {
        add(copy(object));
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>((List<E>) rows.getOrDefault(clazz.getSimpleName(), new ArrayList<>()));
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    private void add(RealmObject object) {
        String name = object.getClass().getSimpleName();
        if (!schema.containsKey(name)) {
            List<String> fields = new ArrayList<>();
            for (Field field : object.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.add(field.getName());
                }
            }
            schema.put(name, fields);
        }
        rows.computeIfAbsent(name, key -> new ArrayList<>()).add(object);
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(object);
            return (E) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            version = in.readLong();
            schema = (HashMap<String, List<String>>) in.readObject();
            rows = (HashMap<String, List<RealmObject>>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private void write() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeLong(version);
            out.writeObject(schema);
            out.writeObject(rows);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
