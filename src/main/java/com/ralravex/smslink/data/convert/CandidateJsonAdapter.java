/*
 * Moshi adapter that turns a JSON list of CandidateResponseModel into unsaved Candidate objects,
 * and turns a Candidate back into that wire shape.
 */
package com.ralravex.smslink.data.convert;

import com.ralravex.smslink.data.model.Candidate;
import com.ralravex.smslink.data.model.CandidateResponseModel;
import com.ralravex.smslink.util.GenerateTool;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.ArrayList;
import java.util.List;

public class CandidateJsonAdapter {

    @FromJson
    List<Candidate> fromJson(List<CandidateResponseModel> list) {
        List<Candidate> candidates = new ArrayList<>();
        for (CandidateResponseModel item : list) {
            // Lower-casing before hashing matches what createCandidate does for the same keyword
            // and URL. A null keyword throws here.
            String keyword = item.getKeyword().toLowerCase();
            // The Candidate constructor fetches the shared Realm, so parsing requires RealmDb.init
            // to have run first.
            Candidate candidate = new Candidate();
            candidate.setDisplayName(item.getName());
            candidate.setUrl(item.getUrl());
            candidate.setKeyword(keyword);
            candidate.setHashKey(GenerateTool.generateHashKey(keyword, item.getUrl()));
            candidates.add(candidate);
        }
        return candidates;
    }

    @ToJson
    CandidateResponseModel toJson(Candidate candidate) {
        CandidateResponseModel item = new CandidateResponseModel();
        item.setName(candidate.getDisplayName());
        item.setUrl(candidate.getUrl());
        item.setKeyword(candidate.getKeyword());
        return item;

    }
}
