/*
 * Provides shared behaviour for the scan screen: an auto-focus toggle in the options menu and the
 * routing of decoded codes. Camera control and snackbar display are left to subclasses. The
 * auto-focus flag is restored from saved state, or from UI preferences on a fresh start. Each
 * toggle writes the preference, tells the subclass and redraws the menu. A decoded code enters
 * through onResult; a first sighting goes to the scan listeners, and a repeat shows whatever
 * response putResponse stored for it.
 */
package app.qrscan;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.resources2.ZenbefenApplication;
import app.MenuIds;
import app.resources2.ResourceIds;
import app.StringIds;
import app.callback.ResultCallback;
import ui.BaseFragment;
import ui.MessageDialogFragment;

import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeManager;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public abstract class BaseScanFragment extends BaseFragment implements ResultCallback {

    /**
     * Tried in the order they were added, and the first listener that returns true ends the
     * dispatch for that code.
     */
    private final ArrayList<QrResultListener> scanListeners = new ArrayList<>();
    /**
     * Looked up only when the same code is scanned again; a later put for the same code replaces
     * the earlier response.
     */
    private final HashMap<String, String> responseByCode = new HashMap<>();
    /**
     * This set only grows during the fragment's life, so each distinct code reaches the listeners
     * at most once.
     */
    private final HashSet<String> scannedCodes = new HashSet<>();

    /**
     * Read by onPrepareOptionsMenu and by subclasses. It starts as true until onViewCreated
     * restores the saved or preferred value.
     */
    boolean autoFocusEnabled = true;

    public BaseScanFragment() {
        // Without this call the fragment gets no onCreateOptionsMenu or onPrepareOptionsMenu
        // callbacks, so the toggle would never appear.
        setHasOptionsMenu(true);
    }

    protected abstract void applyAutoFocus(boolean autoFocus);

    /**
     * The flag is set first so the menu redraw sees the new value. The preference is saved for the
     * next fresh start, and the subclass then updates the camera. This needs an attached activity.
     */
    private void updateAutoFocus(boolean autoFocus) {
        autoFocusEnabled = autoFocus;

        ZenbefenApplication app = (ZenbefenApplication) getActivity().getApplication();

        SharedPreferences prefs = app.getUiPreferences();
        prefs.edit().putBoolean("autoFocusOn", autoFocus).apply();

        applyAutoFocus(autoFocus);

        getActivity().invalidateOptionsMenu();
    }

    protected abstract void showSnackbar(int resId, int duration);

    private void showMessageDialog(String message) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // An existing dialog with the same tag is removed in the same transaction as the new one
        // is shown, so at most one message dialog is on screen.
        Fragment fragment = fragmentManager.findFragmentByTag("message_dialog");
        if (fragment != null) {
            ft.remove(fragment);
        }
        MessageDialogFragment.newInstance(message).show(ft, "message_dialog");
    }

    public void addScanListener(QrResultListener listener) {
        this.scanListeners.add(listener);
    }

    public void putResponse(String code, String response) {
        responseByCode.put(code, response);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuIds.autoFocusMenu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == ResourceIds.actionAutoFocusOff) {
            updateAutoFocus(false);
            return true;
        } else if (itemId == ResourceIds.actionAutoFocusOn) {
            updateAutoFocus(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Exactly one of the pair is visible: the "off" action while auto-focus is on, and the
        // "on" action while it is off.
        MenuItem autoFocusOff = menu.findItem(ResourceIds.actionAutoFocusOff);
        autoFocusOff.setVisible(autoFocusEnabled);
        MenuItem autoFocusOn = menu.findItem(ResourceIds.actionAutoFocusOn);
        autoFocusOn.setVisible(!autoFocusEnabled);

        AppTheme appTheme = ThemeManager.getInstance().getAppTheme();

        // Icons are tinted with the text colour of the current theme's header style. mutate()
        // comes first so the tint does not spread to other users of the same drawable resource.
        int colorOnPrimary = appTheme.parseColor(appTheme.getTextStyle(appTheme.header.getTextStyle()).getColor());

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(colorOnPrimary, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("autoFocus", autoFocusEnabled);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // Saved state takes priority over the preference, so a recreated fragment keeps its
            // value from the current session. Both sources default to true.
            autoFocusEnabled = savedInstanceState.getBoolean("autoFocus", true);
        } else {
            ZenbefenApplication app = (ZenbefenApplication) getActivity().getApplication();
            SharedPreferences prefs = app.getUiPreferences();
            autoFocusEnabled = prefs.getBoolean("autoFocusOn", true);
        }
    }

    @Override
    public void onCompleted() {
        showMessageDialog(getString(StringIds.completedMessage));
    }

    /**
     * A code seen before shows its stored response; a new one is passed to the listeners
     * until one of them handles it.
     */
    @Override
    public void onResult(String code) {
        // Repeat path: nothing is shown if no response is stored or the fragment is not at least
        // resumed. The token error text is shown in a dialog, and any other stored response gives
        // a generic long snackbar. Example: "A" scanned, putResponse("A", tokenError), then "A"
        // scanned again while resumed shows the dialog.
        if (scannedCodes.contains(code)) {
            String error = responseByCode.get(code);
            if (!(error == null || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))) {
                if (error.equals(getString(StringIds.scanTokenError))) {
                    showMessageDialog(error);
                } else {
                    showSnackbar(StringIds.scanError, Snackbar.LENGTH_LONG);
                }
            }
        } else {
            // The code is marked as seen before it is dispatched, so it counts as scanned even
            // when no listener handles it.
            scannedCodes.add(code);
            for (QrResultListener listener : scanListeners) {
                if (listener.onCodeScanned(code)) {
                    break;
                }
            }
        }
    }
}
