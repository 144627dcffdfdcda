/*
 * Splits a semicolon-separated result string and keeps the parts shaped like key={value} whose key
 * is resultStatus, result or memo. Parts that do not match are skipped, and a key that never
 * appears leaves its field null.
 */
package com.brareto.channel_base.play.web.product;

/**
 * The Alipay result string "resultStatus={..};memo={..};result={..}" split into its parts.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // A null input leaves all three fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int start = part.indexOf("={");
            // Needs both the ={ opener and a closing brace; a bare value such as memo=x is
            // ignored.
            if (start < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, start);
            // For resultStatus={ok}, start is 12, key is resultStatus, and the value runs from
            // index 14 up to the closing brace: ok.
            String value = part.substring(start + 2, part.length() - 1);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
