package util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes passwords before they are sent, so the server never sees them in clear.
 */
public final class PasswordHasher {

    private PasswordHasher() {
    }

    /**
     * SHA-256 of the password salted with the normalised login, as 64 lowercase hex digits: the
     * same password gives different hashes for different logins.
     */
    public static String encryptPassword(String password, String normalisedLogin) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(password.getBytes(StandardCharsets.UTF_8));
            byte[] hash = digest.digest(normalisedLogin.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is missing", e);
        }
    }
}
