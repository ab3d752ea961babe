package ui;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.model.protocol.ServerResponse;

/**
 * A fragment that follows the server connection and the server's responses, as its host passes
 * them on.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void onConnectionStateChanged(boolean connected);

    public abstract void onServerResponse(ServerResponse serverResponse);
}
