/*
 * Holds the server's answers for the forgot-password steps as plain String properties, one status
 * and one message per step; fields a step does not set stay null.
 */
package com.garriza.model.loginmodule;

/**
 * The server's answers in the forgot-password steps: e-mail check, security code check and new password.
 */
public class ForgotPassword {
    /**
     * Statuses are Strings, not booleans, so checks on them compare text; errorMsg sits with the
     * e-mail status and is the only message not named after its step.
     */
    private String emailVarificationStatus;
    private String errorMsg;
    /**
     * The security-code and new-password steps each keep a status and its message side by side.
     */
    private String securityCodeVarificationStatus;
    private String securityCodeMsg;
    private String newPasswordVarificationStatus;
    private String newPasswordMsg;

    public String getEmailVarificationStatus() {
        return emailVarificationStatus;
    }

    public void setEmailVarificationStatus(String emailVarificationStatus) {
        this.emailVarificationStatus = emailVarificationStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getSecurityCodeVarificationStatus() {
        return securityCodeVarificationStatus;
    }

    public void setSecurityCodeVarificationStatus(String securityCodeVarificationStatus) {
        this.securityCodeVarificationStatus = securityCodeVarificationStatus;
    }

    public String getSecurityCodeMsg() {
        return securityCodeMsg;
    }

    public void setSecurityCodeMsg(String securityCodeMsg) {
        this.securityCodeMsg = securityCodeMsg;
    }

    public String getNewPasswordVarificationStatus() {
        return newPasswordVarificationStatus;
    }

    public void setNewPasswordVarificationStatus(String newPasswordVarificationStatus) {
        this.newPasswordVarificationStatus = newPasswordVarificationStatus;
    }

    public String getNewPasswordMsg() {
        return newPasswordMsg;
    }

    public void setNewPasswordMsg(String newPasswordMsg) {
        this.newPasswordMsg = newPasswordMsg;
    }
}
