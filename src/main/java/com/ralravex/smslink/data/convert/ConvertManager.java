/*
 * Returns a single cached Moshi instance, built on first call with CandidateJsonAdapter
 * registered, for converting candidate JSON.
 */
package com.ralravex.smslink.data.convert;

import com.squareup.moshi.Moshi;

public class ConvertManager {

    private static Moshi mMoshi;

    public static Moshi buildCandidateJsonAdapter() {
        if (mMoshi == null) {
            mMoshi = new Moshi.Builder().add(new CandidateJsonAdapter()).build();
        }
        return mMoshi;
    }
}
