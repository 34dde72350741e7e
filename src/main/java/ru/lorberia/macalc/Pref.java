/*
 * Builds the calculator's settings screen entirely in code and hands control back when the user
 * leaves it. onCreate creates one preference screen and adds, in order, switches for sleep, key
 * sound, vibration and view switching on rotation, then lists for view, style and angle units. The
 * rotation switch and the view list are linked: the list is editable only while automatic
 * switching is off. Pressing back finishes the activity with RESULT_OK and an empty Intent.
 */
package ru.lorberia.macalc;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import ru.galrinia.newandroidcalc.R;

public class Pref extends PreferenceActivity {
    ListPreference view;
    /**
     * Serves as both the labels and the stored values of the view list, so the saved setting is
     * the label text itself.
     */
    String[] views = {"Простой", "Инженерный"};
    CheckBoxPreference rotate;
    ListPreference style;
    ListPreference units;
    String[] unit = {"В градусах", "В радианах"};
    /**
     * Stored values for the angle-unit list; the list shows the labels in unit but saves these
     * codes, paired by index.
     */
    String[] unit_value = {"DEG", "RAD"};
    MainScreen ms = new MainScreen();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] styles;

        PreferenceScreen root;
        root = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(root);

        styles = getResources().getStringArray(R.array.styles);


        //переход в спящий режим
        CheckBoxPreference sleep = new CheckBoxPreference(this);
        // Keys for sleep, sound and vibration come from string resources, while the other
        // preferences below use literal keys.
        sleep.setKey(getString(R.string.sleep));
        sleep.setTitle("Переход");
        sleep.setSummary("в спящий режим");
        sleep.setDefaultValue(true);
        root.addPreference(sleep);

        //звук
        CheckBoxPreference sound = new CheckBoxPreference(this);
        sound.setKey(getString(R.string.sound));
        sound.setTitle("Звук кнопок");
        sound.setDefaultValue(false);
        root.addPreference(sound);
        //вибро
        CheckBoxPreference vibro = new CheckBoxPreference(this);
        vibro.setKey(getString(R.string.vibro));
        vibro.setTitle("Вибрация");
        vibro.setSummary("при нажатии кнопок");
        vibro.setDefaultValue(true);
        root.addPreference(vibro);
        //переключение видов
        rotate = new CheckBoxPreference(this);
        rotate.setKey("rotate");
        rotate.setTitle("Переключение вида");
        rotate.setSummary("при повороте экрана");
        rotate.setChecked(true);
        root.addPreference(rotate);
        //вид для настройки
        view = new ListPreference(this);
        view.setKey("views");
        view.setEntries(views);
        view.setEntryValues(views);
        view.setEnabled(!rotate.isChecked());
        view.setTitle("Вид");
        // The default view follows the orientation at creation: landscape defaults to the second
        // view, any other orientation to the first.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setDefaultValue(views[1]);
        } else {
            view.setDefaultValue(views[0]);
        }
        root.addPreference(view);
        //стиль
        style = new ListPreference(this);
        style.setKey("style");
        style.setEntries(styles);
        style.setEntryValues(styles);
        style.setTitle("Стиль");
        // Requires the styles array resource to have at least one item.
        style.setDefaultValue(styles[0]);
        root.addPreference(style);
        //единицы измерения углов
        units = new ListPreference(this);
        units.setKey("units");
        units.setEntries(unit);
        units.setEntryValues(unit_value);
        units.setTitle("Единицы измерения углов");
        units.setDefaultValue(unit_value[0]);
        root.addPreference(units);

        //для обработки клика
        rotate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The checkbox has already toggled when this listener runs, so the list is enabled
                // or disabled to match the new state; returning false leaves the click unconsumed.
                view.setEnabled(!rotate.isChecked());
                return false;

            }

        });

    }

    @Override
    public void onBackPressed() {
        Intent it = new Intent();
        setResult(RESULT_OK, it);
        finish();
    }

}
