package editor;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.EditText;
import android.widget.Toast;

import com.zenbefen.android.activity.BaseActivity;
import com.zenbefen.android.communication.CommunicationService;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.widget.Widget;

import connection.BluetoothConnector;
import res.Ids;

/**
 * Base of the widget editors (extras "projId" and "id"): it finds the widget in the loaded
 * profile and has the editor fill its views; leaving the screen (back or up) has the editor save
 * its value into the widget and returns RESULT_OK with the widget's "id". An editor with a text
 * field ("edit") that allows no empty save saves nothing while the field is empty. The
 * communication service is bound for editors that talk to a device, and the Bluetooth
 * connector's results reach onConnectionResult.
 */
public abstract class WidgetEditActivity<T extends Widget> extends BaseActivity {

    protected T currentWidget;
    protected int projectId;
    protected int widgetId;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof CommunicationService.ServiceBinder) {
                onCommunicationReady((CommunicationService.ServiceBinder) service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    protected abstract int getLayoutResId();

    protected abstract WidgetType getWidgetType();

    protected abstract void saveValue(T widget);

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        projectId = getIntent().getIntExtra("projId", -1);
        widgetId = getIntent().getIntExtra("id", -1);
        initViews();

        Project project = UserProfile.INSTANCE.getProjectById(projectId);
        Widget widget = project == null ? null : project.getWidget(widgetId);
        if (widget != null && widget.getType() == getWidgetType()) {
            currentWidget = (T) widget;
            fillFields(currentWidget);
        }
        bindService(new Intent(this, CommunicationService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    protected void initViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void fillFields(T widget) {
    }

    protected boolean allowsEmptySave() {
        return true;
    }

    protected void onCommunicationReady(CommunicationService.ServiceBinder binder) {
    }

    /**
     * A result of the project's Bluetooth connector (see BluetoothConnector).
     */
    public void onConnectionResult(int hardId, int result, int error) {
    }

    protected void showMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void registerActions(IntentFilter filter) {
        filter.addAction(BluetoothConnector.ACTION_CONNECTION_RESULT);
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        onConnectionResult(intent.getIntExtra(BluetoothConnector.EXTRA_DEVICE_ID, -1),
                intent.getIntExtra(BluetoothConnector.EXTRA_RESULT, -1), intent.getIntExtra(BluetoothConnector.EXTRA_ERROR, -1));
    }

    @Override
    public void onBackPressed() {
        save();
    }

    @Override
    public boolean onSupportNavigateUp() {
        save();
        return true;
    }

    private void save() {
        EditText field = findViewById(Ids.edit);
        boolean empty = field != null && field.getText().toString().trim().isEmpty();
        if (currentWidget != null && (allowsEmptySave() || !empty)) {
            saveValue(currentWidget);
            setResult(RESULT_OK, new Intent().putExtra("id", widgetId));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        unbindService(serviceConnection);
        super.onDestroy();
    }
}
