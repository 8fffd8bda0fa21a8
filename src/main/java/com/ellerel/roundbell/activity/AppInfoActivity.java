/*
 * Builds an info screen whose version label is filled once, at creation, from the package
 * manager's record for this app's own package.
 */
package com.ellerel.roundbell.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ellerel.roundbell.R;

public class AppInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);

        TextView versionView = findViewById(R.id.tv_version);
        try {
            // Flag 0 asks for no extra package details, since only versionName is read.
            versionView.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the trace is printed and the label keeps its layout text.
            e.printStackTrace();
        }
    }
}
