package app.provisioning.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.provisioning.R;
import app.resources2.DeviceIconResolver;

/**
 * A step of the set-up as the user sees it: the device's icon, a header, a text and up to three
 * buttons that call the screen's StepListener.
 */
abstract class StepFragment extends Fragment {

    static Bundle arguments(DeviceIconResolver.DeviceIcon icon, int mode) {
        Bundle arguments = new Bundle();
        arguments.putString("icon", icon == null ? null : icon.name);
        arguments.putInt("mode", mode);
        return arguments;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_step, container, false);
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        ImageView icon = view.findViewById(R.id.step_icon);
        icon.setImageResource(DeviceIconResolver.DeviceIcon.parse(arguments.getString("icon")).getIconId(requireContext()));
        bind(view, arguments);
        return view;
    }

    /**
     * Fills in the header, the text and the buttons.
     */
    abstract void bind(View view, Bundle arguments);

    StepListener listener() {
        return (StepListener) requireActivity();
    }

    static void setText(View view, int id, CharSequence text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    static void setButton(View view, int id, int text, View.OnClickListener action) {
        Button button = view.findViewById(id);
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(action);
    }

    /**
     * Steps that change their text as the set-up goes on show the text of their mode.
     */
    void showMode(int mode, int texts) {
        requireArguments().putInt("mode", mode);
        if (getView() != null) {
            setText(getView(), R.id.step_text, getResources().getStringArray(texts)[mode]);
        }
    }
}
