/*
 * Only the email flag is held; the library's options also carry scopes.
 */
package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's GoogleSignInOptions: what the app asks of a sign-in.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    private final boolean emailRequested;

    private GoogleSignInOptions(boolean emailRequested) {
        this.emailRequested = emailRequested;
    }

    public static class Builder {

        private boolean emailRequested;

        public Builder(GoogleSignInOptions options) {
            this.emailRequested = options.emailRequested;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(emailRequested);
        }
    }
}
