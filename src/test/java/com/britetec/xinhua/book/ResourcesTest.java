/*
 * Checks that the app name resource resolves and equals the label the package manager reports.
 * This holds only if Robolectric read the app's built resources.
 */
package com.britetec.xinhua.book;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 资源包由 aapt 生成，Robolectric 从中读出应用的资源。 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appNameResolvesFromBuiltResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.app_name), app.getPackageManager()
                .getApplicationLabel(app.getApplicationInfo()).toString());
    }
}
