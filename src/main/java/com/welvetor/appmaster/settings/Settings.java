/*
 * Shows the search engine choices and checks the saved one when the screen opens. On each change
 * it writes the newly checked button's tag back to preferences. The back control only closes the
 * screen.
 */
package com.welvetor.appmaster.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.welvetor.appmaster.R;

/**
 * Chooses the search engine, kept as "search_engine" in prefs "settings" (google when none is
 * saved). Each radio button's tag is the engine's name.
 */
public class Settings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final SharedPreferences sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
        RadioGroup engines = findViewById(R.id.search_engines);
        // The stored name is looked up among the group's buttons by tag, so it must equal one of
        // those tags.
        String engine = sharedPreferences.getString("search_engine", "google");
        ((RadioButton) engines.findViewWithTag(engine)).setChecked(true);

        // The saved button is checked before this listener is attached, so opening the screen does
        // not write the preference again.
        engines.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the id of the newly checked button. Its tag string is stored, and
                // apply writes it asynchronously.
                sharedPreferences.edit().putString("search_engine", (String) findViewById(checkedId).getTag()).apply();
            }
        });

        LinearLayout back = findViewById(R.id.settings_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ending the activity returns to whichever screen started it.
                finish();
            }
        });
    }
}
