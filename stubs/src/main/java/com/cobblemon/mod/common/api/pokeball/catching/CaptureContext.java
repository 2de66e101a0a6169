// Stand-in for Cobblemon's CaptureContext: the result of a capture roll (shakes, success, critical).
package com.cobblemon.mod.common.api.pokeball.catching;

public class CaptureContext {
    private final int numberOfShakes;
    private final boolean isSuccessfulCapture;
    private final boolean isCriticalCapture;

    public CaptureContext(int numberOfShakes, boolean isSuccessfulCapture, boolean isCriticalCapture) {
        this.numberOfShakes = numberOfShakes;
        this.isSuccessfulCapture = isSuccessfulCapture;
        this.isCriticalCapture = isCriticalCapture;
    }

    public int getNumberOfShakes() { return numberOfShakes; }
    public boolean isSuccessfulCapture() { return isSuccessfulCapture; }
    public boolean isCriticalCapture() { return isCriticalCapture; }
}
