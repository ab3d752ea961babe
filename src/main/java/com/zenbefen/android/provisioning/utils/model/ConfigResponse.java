package com.zenbefen.android.provisioning.utils.model;

/**
 * A board's answer to /config; only its HTTP status is read.
 */
public class ConfigResponse {
}
