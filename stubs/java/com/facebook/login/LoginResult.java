// A stand-in for the Facebook SDK (com.facebook) written for this project, not the library.
package com.facebook.login;

import java.util.Set;

public final class LoginResult {
    private final Set<String> recentlyDeniedPermissions;

    public LoginResult(Set<String> recentlyDeniedPermissions) {
        this.recentlyDeniedPermissions = recentlyDeniedPermissions;
    }

    public Set<String> getRecentlyDeniedPermissions() {
        return recentlyDeniedPermissions;
    }
}
