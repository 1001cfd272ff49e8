/*
 * Tests the launcher's tabs and its saved-places list, and holds the static helpers that the other
 * test classes import. Places are written straight into AddressDatabase, each activity is built
 * fresh with start(), and the list is read by asking the ListView's adapter for row views.
 */
package com.brinodex.autosilentdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brinodex.autosilentdrive.database.AddressDatabase;
import com.brinodex.autosilentdrive.ui.activities.Addnewaddress;
import com.brinodex.autosilentdrive.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static void store(String name, boolean on) {
        // Every place made by store sits at 10.5, 20.25, the position that LocationTest moves to.
        storeAt(name, "10.5", "20.25", on);
    }

    static void storeAt(String name, String latitude, String longitude, boolean on) {
        AddressDatabase database = new AddressDatabase(RuntimeEnvironment.getApplication());
        database.open();
        // The place is always inserted with flag 0 and switched on through enableAddress, so that
        // path is exercised too.
        database.insertLocation(name, "1 Main St", "Springfield", "USA", latitude, longitude, 0);
        if (on) {
            database.enableAddress(name);
        }
        database.close();
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void select(MainActivity activity, int tab) {
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(tab));
        // Tab changes commit fragment transactions that run on the main looper, so the looper is
        // idled before the caller looks at views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String status(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.record_status)).getText().toString();
    }

    static View row(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.address_list);
        // Passing null as convertView asks the adapter for a new view rather than one to reuse;
        // the returned row is not added to the list.
        return list.getAdapter().getView(position, null, list);
    }

    static String rowName(View row) {
        return ((TextView) row.findViewById(R.id.address_data)).getText().toString();
    }

    static ToggleButton toggle(View row) {
        return row.findViewById(R.id.service_button);
    }

    /**
     * Scans every row and keeps the flag of the last row with that name. A result of -1 means no
     * row had the name, which is how the delete test checks removal.
     */
    static int storedFlag(String name) {
        AddressDatabase database = new AddressDatabase(RuntimeEnvironment.getApplication());
        database.open();
        Cursor cursor = database.getAllAddresses();
        int flag = -1;
        while (cursor.moveToNext()) {
            if (cursor.getString(0).equals(name)) {
                flag = cursor.getInt(1);
            }
        }
        cursor.close();
        database.close();
        return flag;
    }

    @Test
    public void startShowsThreeTabsWithAutoSilentAndTheFab() {
        MainActivity activity = start();
        ActionBar bar = activity.getActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
        assertEquals(3, bar.getTabCount());
        assertEquals("Auto Silent", bar.getTabAt(0).getText());
        assertEquals("Speed Setting", bar.getTabAt(1).getText());
        assertEquals("Help", bar.getTabAt(2).getText());
        assertEquals(0, bar.getSelectedNavigationIndex());
        assertEquals("No Available Addresses", status(activity));
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
    }

    @Test
    public void listsStoredPlacesWithTheirFlags() {
        store("Home", true);
        store("Office", false);
        MainActivity activity = start();
        assertEquals("Available Addresses", status(activity));
        assertEquals(2, ((ListView) activity.findViewById(R.id.address_list)).getCount());
        assertEquals("Home", rowName(row(activity, 0)));
        assertTrue(toggle(row(activity, 0)).isChecked());
        assertEquals("Office", rowName(row(activity, 1)));
        assertFalse(toggle(row(activity, 1)).isChecked());
    }

    @Test
    public void toggleWritesTheFlag() {
        store("Home", false);
        toggle(row(start(), 0)).performClick();
        assertEquals(1, storedFlag("Home"));
        // A freshly started activity shows the toggle checked, so the flag was read back from the
        // database rather than kept in the old row.
        assertTrue(toggle(row(start(), 0)).isChecked());
        toggle(row(start(), 0)).performClick();
        assertEquals(0, storedFlag("Home"));
    }

    @Test
    public void deleteRemovesThePlaceAndKeepsTheOthersFlags() {
        store("Home", false);
        store("Office", false);
        MainActivity activity = start();
        // Office is switched on before Home is deleted, so the checks below show that a delete
        // leaves another place's flag and refreshes the list without a restart.
        toggle(row(activity, 1)).performClick();
        row(activity, 0).findViewById(R.id.delete_button).performClick();
        assertEquals(-1, storedFlag("Home"));
        assertEquals("Available Addresses", status(activity));
        assertEquals("Office", rowName(row(activity, 0)));
        assertTrue(toggle(row(activity, 0)).isChecked());

        // Deleting the last row empties the list and switches the status text back.
        row(activity, 0).findViewById(R.id.delete_button).performClick();
        assertEquals(0, ((ListView) activity.findViewById(R.id.address_list)).getCount());
        assertEquals("No Available Addresses", status(activity));
    }

    @Test
    public void fabOpensTheAddScreenAndShowsOnAutoSilentOnly() {
        MainActivity activity = start();
        // The click only records the started intent, which is read back to check its target class.
        activity.fab.performClick();
        assertEquals(Addnewaddress.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Tabs 2 and 1 hide the fab and tab 0 shows it again, so this order checks each switch in
        // both directions.
        select(activity, 2);
        assertEquals(View.GONE, activity.fab.getVisibility());
        select(activity, 0);
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
        select(activity, 1);
        assertEquals(View.GONE, activity.fab.getVisibility());
    }

    @Test
    public void speedSettingShowsItsLayout() {
        MainActivity activity = start();
        select(activity, 1);
        assertTrue(activity.findViewById(R.id.speed_setting).isShown());
        // record_status is in the Auto Silent tab's view, so a null lookup shows that tab's
        // fragment was detached.
        assertNull(activity.findViewById(R.id.record_status));
    }

    @Test
    public void helpShowsItsLayout() {
        MainActivity activity = start();
        select(activity, 2);
        assertNull(activity.findViewById(R.id.record_status));
        // The help fragment's whole view is a TextView that holds the help string.
        assertEquals(activity.getString(R.string.help),
                ((TextView) activity.getFragmentManager().findFragmentByTag("help").getView()).getText().toString());
    }
}
