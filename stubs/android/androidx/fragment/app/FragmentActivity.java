package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX's FragmentActivity (stubs/, not the real library): zxing-android-embedded's
 * IntentIntegrator names it in forSupportFragment, which the app never calls. A JVM checks that
 * method when it loads IntentIntegrator (Android's runtime would not), so the class must exist.
 */
public class FragmentActivity extends Activity {
}
