// Stand-in for the Linphone SDK's class LinphoneCall: a call kept by the LinphoneCore stand-in (no media, no network).
package org.linphone.core;

public class LinphoneCall {
    public enum State { IncomingReceived, OutgoingInit, OutgoingProgress, Connected, StreamsRunning, Error, CallEnd, Released }

    private final LinphoneAddress remoteAddress;
    private final boolean incoming;
    State state;

    LinphoneCall(LinphoneAddress remoteAddress, boolean incoming) {
        this.remoteAddress = remoteAddress;
        this.incoming = incoming;
    }

    public State getState() {
        return state;
    }

    public LinphoneAddress getRemoteAddress() {
        return remoteAddress;
    }

    public boolean isIncoming() {
        return incoming;
    }
}
