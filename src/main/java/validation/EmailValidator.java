/*
 * Singleton check of text against Android's e-mail address pattern, with isValid forwarding to
 * isValidEmail.
 */
package validation;

import android.util.Patterns;

/**
 * Checks that text is an e-mail address.
 */
public final class EmailValidator {

    private static final EmailValidator INSTANCE = new EmailValidator();

    private EmailValidator() {
    }

    public static EmailValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValidEmail(String text) {
        // Null is invalid, and leading or trailing whitespace is ignored because the text is
        // trimmed before matching.
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    public boolean isValid(String text) {
        return isValidEmail(text);
    }
}
