package com.zenbefen.android.model;

import java.util.HashMap;

/**
 * Values the server keeps for pins, by pin key. The app only reads them: GsonFactory never writes
 * them back.
 */
public class PinStorage extends HashMap<String, String> {
}
