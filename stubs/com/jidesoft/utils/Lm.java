/* Stand-in for JIDE's licence check (com.jidesoft.utils.Lm), not served. No key is made: every key is refused. */
package com.jidesoft.utils;

/** JIDE's licence check: refuses every key given to it, and the refusal ends the caller's start. */
public class Lm {
    private Lm() {
    }

    /** Checks a licence key for a company and project: no key is valid here, so the key is refused. */
    public static boolean verifyLicense(String companyName, String projectName, String licenseKey) {
        throw new IllegalStateException("JIDE licence key refused for company " + companyName + " and project " + projectName);
    }
}
