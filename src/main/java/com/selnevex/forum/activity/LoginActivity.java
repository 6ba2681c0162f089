/*
 * Shows LoginFragment full screen and passes the launching intent's extras, or an empty bundle, as
 * its arguments.
 */
package com.selnevex.forum.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevex.forum.fragment.LoginFragment;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, LoginFragment.newInstance(extras != null ? extras : new Bundle()))
                    .commit();
        }
    }

    public void finishActivity() {
        finish();
    }
}
