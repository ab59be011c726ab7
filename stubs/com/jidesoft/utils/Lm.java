/* Stand-in for JIDE's licence check (com.jidesoft.utils.Lm), not served. No key is made: every key is refused. */
package com.jidesoft.utils;

/** JIDE's licence check: refuses every key given to it. */
public class Lm {
    private Lm() {
    }

    /** Checks a licence key for a company and project: no key is valid here, so the answer is always no. */
    public static boolean verifyLicense(String companyName, String projectName, String licenseKey) {
        System.err.println("JIDE licence refused for " + companyName + " / " + projectName);
        return false;
    }
}
