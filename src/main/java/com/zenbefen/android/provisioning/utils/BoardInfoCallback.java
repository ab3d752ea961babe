package com.zenbefen.android.provisioning.utils;

import com.zenbefen.android.provisioning.utils.model.BoardInfo;

/**
 * The screen's check of a board, which the service uses as its ProvisioningListener.
 */
public abstract class BoardInfoCallback implements ProvisioningListener {

    public abstract int onBoardInfo(BoardInfo info);

    @Override
    public int validate(BoardInfo info) {
        return onBoardInfo(info);
    }
}
