package com.garriza.campaign109;

/**
 * Implemented by the screen that hosts campaign 109 pages: a page's answer button in test mode
 * asks it for the test result.
 */
public interface TestResultCommunicator {
    void testResult();
}
