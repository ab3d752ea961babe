package dashboard;

import com.zenbefen.android.model.ServerAction;

/**
 * Where the dashboard's widgets send what they do: server actions, and actions on a widget (its
 * id) that the screen handles, such as a tile tap (a Tile) or a button (a WidgetActionData).
 */
public interface ActionSender {

    void send(ServerAction serverAction);

    void onWidgetAction(int id, Object data);
}
