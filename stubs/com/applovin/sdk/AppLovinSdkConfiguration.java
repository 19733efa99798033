/*
 * Stand-in for AppLovin MAX (the served versions do not fit the code's calls): a plain ad SDK
 * with no network behind it.
 */
package com.applovin.sdk;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppLovinSdkConfiguration {
    public enum ConsentFlowUserGeography { UNKNOWN, GDPR, OTHER }

    /** The EEA's countries and the UK, where consent is asked under the GDPR. */
    private static final List<String> GDPR_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB");

    /** Read off the device locale's country. */
    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        return GDPR_COUNTRIES.contains(Locale.getDefault().getCountry())
                ? ConsentFlowUserGeography.GDPR : ConsentFlowUserGeography.OTHER;
    }
}
