package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's GoogleSignInAccount: a signed-in account. The stand-in sign-in
 * service has no account, so none is ever made.
 */
public abstract class GoogleSignInAccount {

    public abstract String getEmail();
}
