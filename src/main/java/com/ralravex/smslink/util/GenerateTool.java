package com.ralravex.smslink.util;

import java.util.Objects;

public class GenerateTool {

    /**
     * The same keyword and url always give the same key. Callers lowercase the keyword first.
     */
    public static int generateHashKey(String keyword, String url) {
        return Objects.hash(keyword, url);
    }
}
