/*
 * Realm entity for a link suggestion that also carries its own insert and query helpers. Every
 * constructor call stores the shared Realm in a static field, and all helpers run against it on
 * the caller's thread. Queries copy their results out of Realm into detached lists, so callers can
 * keep them, but edits to those lists are not persisted.
 */
package com.ralravex.smslink.data.model;

import com.ralravex.smslink.data.Constant;
import com.ralravex.smslink.data.RealmDb;
import com.ralravex.smslink.util.GenerateTool;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.List;
import java.util.UUID;

public class Candidate extends RealmObject {

    /**
     * Static fields are not Realm columns, so this is never stored.
     */
    private static Realm mRealm;

    @PrimaryKey
    @Required
    private String id;
    private String displayName;
    private String keyword;
    private String url;
    private int clicked;
    /**
     * Set from GenerateTool.generateHashKey over the lower-cased keyword and the URL;
     * findCandidateWithHashAsync matches on it.
     */
    private int hashKey;
    private int candidateType;

    /**
     * Requires RealmDb.init to have run, since getSharedInstance opens the default Realm.
     */
    public Candidate() {
        mRealm = RealmDb.getSharedInstance();
    }

    /**
     * Copies only display name, URL and keyword from the argument into a new managed row. The new
     * row gets a random UUID id, zero clicks, a computed hash and LINK_TYPE; the argument itself
     * is not stored. A null keyword throws before the transaction begins.
     */
    public void createCandidate(Candidate candidate) {
        String displayName = candidate.getDisplayName();
        String url = candidate.getUrl();
        String keyword = candidate.getKeyword().toLowerCase();
        mRealm.beginTransaction();
        Candidate obj = mRealm.createObject(Candidate.class, UUID.randomUUID().toString());
        obj.setDisplayName(displayName);
        obj.setUrl(url);
        obj.setKeyword(keyword);
        obj.setClicked(0);
        obj.setHashKey(GenerateTool.generateHashKey(keyword, url));
        obj.setCandidateType(Constant.LINK_TYPE);
        mRealm.commitTransaction();
    }

    public List<Candidate> findAllCandidate() {
        RealmResults<Candidate> results = mRealm.where(Candidate.class).findAll();
        return mRealm.copyFromRealm(results);
    }

    /**
     * Runs synchronously. contains is a case-sensitive substring match, and stored keywords are
     * lower case, so "oo" finds "foo" but "Foo" finds nothing.
     */
    public List<Candidate> findCandidateWithKeywordAsync(String keyword) {
        RealmResults<Candidate> realmResults = mRealm.where(Candidate.class)
                .contains("keyword", keyword)
                .findAll();
        return mRealm.copyFromRealm(realmResults);
    }

    /**
     * Synchronous exact match on hashKey, returned as detached copies.
     */
    public List<Candidate> findCandidateWithHashAsync(int hashKey) {
        RealmResults<Candidate> realmResults = mRealm.where(Candidate.class)
                .equalTo("hashKey", hashKey)
                .findAll();
        return mRealm.copyFromRealm(realmResults);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getClicked() {
        return clicked;
    }

    public void setClicked(int clicked) {
        this.clicked = clicked;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getHashKey() {
        return hashKey;
    }

    public void setHashKey(int hashKey) {
        this.hashKey = hashKey;
    }

    public int getCandidateType() {
        return candidateType;
    }

    public void setCandidateType(int candidateType) {
        this.candidateType = candidateType;
    }
}
