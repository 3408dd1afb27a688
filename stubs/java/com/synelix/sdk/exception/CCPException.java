/* Stand-in for the IM SDK's request exception (issue 9 completes the group calls). */
package com.synelix.sdk.exception;

public class CCPException extends Exception {
}
