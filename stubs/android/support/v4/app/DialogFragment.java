/*
 * Stand-in for the Android Support Library's android.support.v4.app.DialogFragment (see Fragment):
 * a fragment whose content is the dialog that onCreateDialog makes. Nothing here shows it.
 */
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext());
    }

    public void dismiss() {
    }
}
