/*
 * Drives the add-place flow end to end. The fab on MainActivity starts Addnewaddress, and the test
 * fills its fields, clicks its buttons, waits for geocoding against the ShadowGeocoder address
 * book, and saves through the name dialog. Each test starts with two booked addresses, the
 * location permission granted and MainActivity set up. Results are read back through
 * AddressDatabase, the toasts and alerts Robolectric records, and MainActivityTest's row helpers.
 */
package com.brinodex.autosilentdrive;

import static com.brinodex.autosilentdrive.MainActivityTest.row;
import static com.brinodex.autosilentdrive.MainActivityTest.rowName;
import static com.brinodex.autosilentdrive.MainActivityTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.location.Address;
import android.os.Looper;
import android.widget.EditText;

import com.brinodex.autosilentdrive.database.AddressDatabase;
import com.brinodex.autosilentdrive.shadows.ShadowGeocoder;
import com.brinodex.autosilentdrive.ui.activities.Addnewaddress;
import com.brinodex.autosilentdrive.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AddPlaceTest {

    /**
     * Tests pause and resume it so that the list is up to date before its rows are read.
     */
    ActivityController<MainActivity> main;

    @Before
    public void fillAddressBook() {
        // The address book and the main-thread flag are static, so without this clear they would
        // carry over from one test to the next.
        ShadowGeocoder.clear();
        book("1 Main St", "Springfield", "USA", 10.5, 20.25);
        book("9 High St", "Oxford", "UK", 51.75, -1.25);
        // Only the permission grant matters here; the LocationTest instance is thrown away.
        new LocationTest().grant();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void book(String line, String city, String country, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, line);
        address.setLocality(city);
        address.setCountryName(country);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        ShadowGeocoder.add(address);
    }

    Addnewaddress openAddScreen() {
        main.get().fab.performClick();
        // A click only records the intent in Robolectric, so the add screen is built from that
        // intent here.
        return Robolectric.buildActivity(Addnewaddress.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    static EditText field(Addnewaddress screen, int id) {
        return screen.findViewById(id);
    }

    static Dialog save(Addnewaddress screen, String address, String city, String country) {
        field(screen, R.id.editTxt_address).setText(address);
        field(screen, R.id.editTxt_city).setText(city);
        field(screen, R.id.editTxt_country).setText(country);
        // The latest dialog before the click is kept, so the wait below ends once any new dialog,
        // whether an alert or the name prompt, appears.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btngo).performClick();
        awaitLookup(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** Runs what the geocoding thread posts to the main thread, until done holds. */
    static void awaitLookup(BooleanSupplier done) {
        // Waits at most 500 rounds of 10 ms, about 5 seconds, and idles the main looper each round
        // so that posted results run. On timeout it returns without failing and leaves the
        // caller's asserts to report it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void ok(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.textname)).setText(name);
        dialog.findViewById(R.id.btnok).performClick();
    }

    void addPlace(String address, String city, String country, String name, double latitude, double longitude) {
        Addnewaddress screen = openAddScreen();
        ok(save(screen, address, city, country), name);
        // The toast and isFinishing show that OK saved the place and closed the screen. The
        // coordinates are then read back by name, with delta 0, so for Home they must equal 10.5
        // and 20.25 exactly.
        assertEquals("location saved", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        AddressDatabase database = new AddressDatabase(screen);
        database.open();
        assertEquals(latitude, database.getLatitude(name), 0);
        assertEquals(longitude, database.getLongitude(name), 0);
        database.close();
    }

    @Test
    public void savedPlacesAreStoredWithTheirCoordinatesAndListed() {
        addPlace("1 Main St", "Springfield", "USA", "Home", 10.5, 20.25);
        addPlace("9 High St", "Oxford", "UK", "College", 51.75, -1.25);
        main.pause().resume();
        assertEquals("Home", rowName(row(main.get(), 0)));
        assertEquals("College", rowName(row(main.get(), 1)));
        assertFalse("looked up on the UI thread", ShadowGeocoder.lookedUpOnMainThread);
    }

    @Test
    public void badFieldsAndNamesShowTheirAlerts() {
        Addnewaddress screen = openAddScreen();
        save(screen, "", "Springfield", "USA");
        assertEquals(screen.getString(R.string.enter_address), alert());
        // The literal text "City" counts as no city: the alert asks for one and the field is
        // emptied.
        save(screen, "1 Main St", "City", "USA");
        assertEquals(screen.getString(R.string.enter_city), alert());
        assertEquals("", field(screen, R.id.editTxt_city).getText().toString());
        save(screen, "1 Main St", "Springfield", "");
        assertEquals(screen.getString(R.string.enter_country), alert());
        // "2 Main St" is not in the book, so the lookup finds nothing and the address is reported
        // invalid.
        save(screen, "2 Main St", "Springfield", "USA");
        assertEquals(screen.getString(R.string.invalid_address), alert());

        // A matching address opens the name dialog. An empty name keeps it open with an alert, and
        // cancel closes it without saving, so the list stays empty.
        Dialog dialog = save(screen, "1 Main St", "Springfield", "USA");
        ok(dialog, "");
        assertEquals(screen.getString(R.string.enter_location_name), alert());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btncancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
        main.pause().resume();
        assertEquals("No Available Addresses", status(main.get()));
    }

    @Test
    public void myLocationFillsTheFieldsFromTheLastPosition() {
        // 51.75002, -1.25001 is about 2 metres from the booked 51.75, -1.25, well inside the
        // 100-metre radius.
        LocationTest.moveTo(51.75002, -1.25001);
        Addnewaddress screen = openAddScreen();
        screen.findViewById(R.id.btnmylocation).performClick();
        awaitLookup(() -> field(screen, R.id.editTxt_address).length() > 0);
        assertEquals("9 High St", field(screen, R.id.editTxt_address).getText().toString());
        assertEquals("Oxford", field(screen, R.id.editTxt_city).getText().toString());
        assertEquals("UK", field(screen, R.id.editTxt_country).getText().toString());

        // 40, 40 is far from both booked places, so nothing is found and a toast reports it.
        LocationTest.moveTo(40.0, 40.0);
        screen.findViewById(R.id.btnmylocation).performClick();
        awaitLookup(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.current_location_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse("looked up on the UI thread", ShadowGeocoder.lookedUpOnMainThread);
    }
}
