/*
 * Collects several ServerResponse objects under one action id and recycles its own instances
 * through a static ConcurrentLinkedQueue shared by all threads. The expected cycle is obtain, then
 * add and getResponses, then release; release frees every child, empties the array and puts this
 * object back in the pool.
 */
package com.zenbefen.android.model.protocol;

import common.ArrayUtils;

import java.util.AbstractQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CombinedResponse extends ServerResponse {

    private static final AbstractQueue<CombinedResponse> queue
            = new ConcurrentLinkedQueue<>();

    private ServerResponse[] responses;

    private CombinedResponse(byte actionId) {
        super(-1, OK, actionId);
        responses = new ServerResponse[0];
    }

    private CombinedResponse(short actionId) {
        super(-1, OK, actionId);
        responses = new ServerResponse[0];
    }

    public static CombinedResponse obtain(short actionId) {
        CombinedResponse response = queue.poll();
        if (response == null) {
            response = new CombinedResponse(actionId);
        } else {
            // A pooled instance is reused with only its action id reset; its children were already
            // cleared by release.
            response.setActionId(actionId);
        }
        return response;
    }

    public void add(ServerResponse response) {
        responses = ArrayUtils.append(responses, response);
    }

    public ServerResponse[] getResponses() {
        return responses;
    }

    @Override
    public void release() {
        super.release();
        for (ServerResponse response : responses) {
            response.release();
        }
        responses = new ServerResponse[0];
        queue.offer(this);
    }

}
