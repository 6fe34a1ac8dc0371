package com.gs;

import android.app.Activity;

/**
 * Base of the SDK's own screens in this package.
 */
public class GSActivity extends Activity {
}
