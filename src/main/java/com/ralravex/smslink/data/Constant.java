/*
 * Shared keys, page URLs and the integer codes that tag stored candidates.
 */
package com.ralravex.smslink.data;

public class Constant {

    public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
    public static final String KEY_WORD = "searchTerms";
    public static final String LAT = "lat";
    public static final String LON = "lon";
    public static final String GUID = "guid";
    public static final String TERM_OF_SERVICE_URL = "https://www.app.example/#/terms";
    public static final String PRIVACY_URL = "https://www.app.example/#/privacy";
    public static final String ENG_KEYBOARD = "english";
    /**
     * These are the values for Candidate.candidateType; createCandidate always stores LINK_TYPE.
     */
    public static final int LINK_TYPE = 1;
    public static final int PREDICTION_TYPE = 2;
}
