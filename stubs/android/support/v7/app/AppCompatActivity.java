// Stand-in for AppCompatActivity of the Android support library (com.android.support:appcompat-v7),
// which no registry reached here serves: a plain framework Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
