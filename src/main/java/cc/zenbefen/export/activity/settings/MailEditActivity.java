/*
 * Edits the recipient address of an e-mail notification widget through a single text field.
 * EmailValidator checks the address both when the widget is loaded into the field and when the
 * field is saved back, so only valid addresses are kept on the widget or shown.
 */
package cc.zenbefen.export.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.widget.notifications.Mail;
import com.zenbefen.android.widget.themed.ThemedEditText;

import editor.WidgetEditActivity;

import res.Ids;
import res.Layouts;
import res.Strings;

import validation.EmailValidator;

public final class MailEditActivity extends WidgetEditActivity<Mail> {

    //--- UI params
    private ThemedEditText emailField;

    /**
     * Only the widget id goes into the intent, not the widget object.
     */
    public static Intent getStartIntent(Context context, int projectId, Mail widget) {
        Intent intent = new Intent(context, MailEditActivity.class);
        intent.putExtra("projId", projectId);
        intent.putExtra("id", widget.getId());
        return intent;
    }

    //////////////////////////
    //--- UI
    //////////////////////////

    @Override
    protected int getLayoutResId() {
        return Layouts.activity_edit_mail;
    }

    @Override
    protected WidgetType getWidgetType() {
        return WidgetType.EMAIL;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView title = findViewById(Ids.title);
        title.setText(Strings.email_title);

        emailField = findViewById(Ids.edit);
        emailField.setHint(Strings.email_hint);
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    protected void saveValue(Mail widget) {
        // The text is validated without trimming, so surrounding spaces may make an otherwise
        // valid address fail.
        String address = emailField.getText().toString();
        if (EmailValidator.getInstance().isValid(address)) {
            widget.setTo(address);
        } else {
            // A failed check clears the stored recipient; the warning appears only for non-empty
            // text, so emptying the field removes the address silently.
            widget.setTo(null);
            if (!TextUtils.isEmpty(address)) {
                Toast.makeText(this, Strings.email_invalid, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void fillFields(Mail widget) {
        super.fillFields(widget);

        String mail = widget.getTo();

        // A null, blank or invalid stored address shows as an empty field rather than being put
        // back for editing.
        if (mail != null && mail.trim().length() != 0 && EmailValidator.getInstance().isValid(mail)) {
            emailField.setText(mail);
        } else {
            emailField.setText("");
        }
    }

}
