package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the welcome screen a signed-out user sees. It has no toolbar and styles itself, so it
 * stands outside the app's themed screens.
 */
public abstract class StartBaseActivity extends AppCompatActivity {
}
