// Stand-in for the Linphone SDK's class LinphoneCall: a call kept by the LinphoneCore stand-in (no media, no network).
package org.linphone.core;

public class LinphoneCall {
    public enum State { IncomingReceived, OutgoingInit, OutgoingProgress, Connected, StreamsRunning, Error, CallEnd, Released }

    private final LinphoneAddress remoteAddress;
    State state;

    LinphoneCall(LinphoneAddress remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public State getState() {
        return state;
    }

    public LinphoneAddress getRemoteAddress() {
        return remoteAddress;
    }
}
