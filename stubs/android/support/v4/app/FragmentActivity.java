/*
 * Stand-in for the Android Support Library's android.support.v4.app.FragmentActivity (see Fragment):
 * Glide 3's Glide.with overloads name it.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
