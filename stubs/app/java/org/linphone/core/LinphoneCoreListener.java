// Stand-in for the Linphone SDK's interface LinphoneCoreListener: the core reports each call state to it.
package org.linphone.core;

public interface LinphoneCoreListener {
    void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message);
}
