package com.alvero.wblin;

/**
 * A class describing the AndroidManifest.xml.
 */
public final class Manifest {
    /**
     * Keeps the custom permission name as a constant so code uses the same literal.
     */
    public static final class permission {
        public static final String GetuiService="getui.permission.GetuiService";
    }
}
