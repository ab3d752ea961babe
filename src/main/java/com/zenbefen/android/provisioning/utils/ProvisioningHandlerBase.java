/*
 * Base for Handler.Callback subclasses that post delayed messages to their own Handler and forward
 * status and state codes to a ProvisioningService target. The Handler is built with this object as
 * its callback, so the subclass's handleMessage receives every message sent through
 * sendDelayedMessage. reset drops the target and every pending message; afterwards notifyTarget
 * and notifyTargetState do nothing until setTarget is called again.
 */
package com.zenbefen.android.provisioning.utils;

import android.os.Handler;

import logging.Logs;

import com.zenbefen.android.model.protocol.ServerResponse;

import org.slf4j.Logger;

/**
 * Base class for handlers that report progress to the provisioning service.
 */
public abstract class ProvisioningHandlerBase implements Handler.Callback {

    protected final Logger logger = Logs.getFactory().getLogger(getClass());

    private ProvisioningService target;
    /**
     * The Handler binds to the looper of the thread that constructs the subclass, and messages are
     * handled there.
     */
    private final Handler handler = new Handler(this);

    protected Handler getHandler() {
        return handler;
    }

    protected ProvisioningService getTarget() {
        return target;
    }

    protected void reset() {
        target = null;
        handler.removeCallbacksAndMessages(null);
    }

    protected final void sendDelayedMessage(int what, long delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }

    /**
     * Silently ignored when no target is set, for example after reset.
     */
    protected final void notifyTarget(int status) {
        if (target != null) {
            target.onProvisioningStatus(status);
        }
    }

    protected final void notifyTargetState(int state) {
        if (target != null) {
            target.onProvisioningState(state);
        }
    }

    protected void setTarget(ProvisioningService target) {
        this.target = target;
    }

    // ===========================================================
    // Interfaces

    public interface ProvisioningStateListener {

        void onResult(WifiScannerFactory.WifiScanner wifiScanner);

        void onFinished();

    }

    public interface ProvisioningResponseListener {

        void onServerResponse(ServerResponse response);

        void onConnected(boolean connectStatus);

    }

}
