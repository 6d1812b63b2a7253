package model;

import java.util.ArrayList;

/**
 * The packages the service lets see the signed-in account (client/1.0/package/list), as the
 * last sign-in got them.
 */
public final class AllowedPackages {
    private static final AllowedPackages INSTANCE = new AllowedPackages();

    /**
     * One list for the whole process; readers see each later sign-in's changes.
     */
    public final ArrayList<String> packages = new ArrayList<>();

    private AllowedPackages() {
    }

    public static AllowedPackages getInstance() {
        return INSTANCE;
    }
}
