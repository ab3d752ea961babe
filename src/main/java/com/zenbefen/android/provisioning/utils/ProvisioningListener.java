package com.zenbefen.android.provisioning.utils;

import com.zenbefen.android.provisioning.utils.model.BoardInfo;

/**
 * Checks the board a board-info reply describes: 0 accepts it, 1 to 7 say why not.
 */
public interface ProvisioningListener {
    int validate(BoardInfo info);
}
