// Stand-in for the Linphone SDK's class LinphoneCoreException (the SDK is not served by any registry).
package org.linphone.core;

public class LinphoneCoreException extends Exception {
    public LinphoneCoreException(String message) {
        super(message);
    }
}
