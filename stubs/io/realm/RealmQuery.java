/*
 * Stand-in for Realm's queries (see Realm.java): filters and sorts the stored objects by their
 * fields' values.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Copies the objects once when the query is made, so its results never change afterwards, whereas
 * Realm's results are live and follow later writes.
 */
public class RealmQuery<E> {

    private final List<E> matches;

    RealmQuery(List<E> objects) {
        matches = new ArrayList<>(objects);
    }

    /**
     * Case-sensitive.
     */
    public RealmQuery<E> contains(String fieldName, String value) {
        // Here a field that does not hold a String just fails to match, whereas Realm throws for
        // this type mismatch.
        return filter(fieldName, field -> field instanceof String && ((String) field).contains(value));
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return filter(fieldName, field -> field instanceof String
                && ((String) field).regionMatches(casing == Case.INSENSITIVE, 0, value, 0, value.length()));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, field -> Objects.equals(field, value));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> order = Comparator.comparing(object -> (Comparable) value(object, fieldName));
        matches.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches);
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    private RealmQuery<E> filter(String fieldName, Predicate<Object> test) {
        matches.removeIf(object -> !test.test(value(object, fieldName)));
        return this;
    }

    private static Object value(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName, e);
        }
    }
}
