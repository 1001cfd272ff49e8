/*
 * Lists the saved addresses with a toggle and a delete button per row and, while the view exists,
 * follows GPS fixes to silence the ringer at active addresses. refreshAddressList reads names and
 * enabled flags from AddressDatabase into addressNames and toggleStates, which AddressAdapter
 * turns into rows whose clicks write back to the same database. Each fix in onLocationChanged is
 * stored in shared preferences under "latitude" and "longitude", which Addnewaddress reads, and is
 * then passed to adjustRingerForLocation. That method keeps a "silenced" flag in the same
 * preferences so it only undoes its own change. onCreateView must run first, since it sets the
 * views, preferences and audioManager the other methods use; onResume reloads the list and points
 * the host's fab at Addnewaddress.
 */
package com.brinodex.autosilentdrive.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import android.app.Fragment;

import com.brinodex.autosilentdrive.R;
import com.brinodex.autosilentdrive.database.AddressDatabase;
import com.brinodex.autosilentdrive.fragment.FragmentLifecycleListener;
import com.brinodex.autosilentdrive.ui.activities.Addnewaddress;
import com.brinodex.autosilentdrive.ui.activities.MainActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class AutoSilentFragment extends Fragment implements LocationListener, FragmentLifecycleListener
{

    /**
     * Overwritten with each fix by adjustRingerForLocation; being static, the last values are
     * shared by all instances of this class.
     */
    public static double latitude, longitude;
    AddressDatabase addressDatabase;
    ListView addressList;
    TextView statusText;
    AddressAdapter addressAdapter;
    /**
     * Parallel to addressNames and indexed by list position: 1 means the row's toggle shows
     * checked. It is only replaced when the cursor has rows, so an empty result keeps the array
     * from an earlier refresh. A toggle click updates its entry, and a delete shifts the entries
     * below it up with their rows.
     */
    int[] toggleStates;
    int pendingIndex = 0;
    String blankLabel = "";
    String noAddressesText = "No Available Addresses";
    String addressesText = "Available Addresses";
    private AudioManager audioManager;
    private SharedPreferences preferences;
    private ArrayList<String> addressNames;
    /**
     * Static and set in onCreateView; refreshAddressList looks up its list and status views in
     * contentView.
     */
    public static View menuView,contentView;


    @Override
    public void onPauseFragment(Activity activity) {
        Log.i("AutoSilentFragment", "onPauseFragment()");
        if (activity != null) {
            Log.e("am", "autosilent onPauseFragment");
        }
    }

    @Override
    public void onResumeFragment(Activity activity) {
        Log.i("AutoSilentFragment", "onResumeFragment()");
        // Makes the host's fab visible; HelpFragment hides it in its own onResumeFragment.
        if (activity != null) {
            activity.findViewById(R.id.fab).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The adapter is rebuilt before notifyDataSetChanged. If getUserVisibleHint() is false, the method returns
        // before the fab gets its listener.
        refreshAddressList();
        addressAdapter.notifyDataSetChanged();
        Log.e("lc", "auto onResume()");

        if (!getUserVisibleHint()) return;

        ((MainActivity) getActivity()).fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Addnewaddress; when it finishes and this fragment resumes,
                // refreshAddressList picks up the new row.
                Intent i = new Intent(getActivity(), Addnewaddress.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        menuView = inflater.inflate(R.layout.autosilent_menu_screen, container, false);
        contentView = menuView.findViewById(R.id.autosilent_layout_container);


        /*From showlist*/

        contentView = inflater.inflate(R.layout.showlist, (ViewGroup) menuView, true);
        // With attachToRoot true, inflate adds showlist under menuView and returns menuView
        // itself, so contentView now holds the whole tree and record_status and address_list are
        // found anywhere in it.
        statusText = (TextView) contentView.findViewById(R.id.record_status);

        refreshAddressList();
        // Called here once per view creation; only onRequestPermissionsResult calls it again.
        registerForLocationUpdates();

        return menuView;
    }

    /**
     * Registers for GPS updates, first asking for the location permission where it isn't granted.
     */
    void registerForLocationUpdates() {
        // With the permission granted, updates come from GPS with minimum time and distance 0, so
        // every fix reaches onLocationChanged.
        if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE))
                    .requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        } else {
            // Request code 0 is not checked in onRequestPermissionsResult, which only looks at the
            // first grant result.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, or a denial registers
        // nothing, and no further request is made from this class until the view is created again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            registerForLocationUpdates();
        }
    }

    /**
     * Rebuilds names and toggle states from getAllAddresses: column 0 is the name and column 1 the
     * toggle flag. A new AddressDatabase is opened each time and kept in the field, closing the
     * one before it. adjustRingerForLocation and the row handlers reuse it.
     */
    public void refreshAddressList() {

        addressNames = new ArrayList<String>();
        // Looked up again on each refresh, so it follows whatever contentView currently holds.
        addressList = (ListView) contentView.findViewById(R.id.address_list);
        if (addressDatabase != null)
            addressDatabase.close();
        addressDatabase = new AddressDatabase(getActivity());
        addressDatabase.open();
        try {
            Cursor cursor = addressDatabase.getAllAddresses();
            if (cursor.moveToFirst()) {
                statusText.setText(addressesText);
                // The row count sizes toggleStates, and p advances with each row so names and
                // flags stay at matching positions; for example, 3 rows give indexes 0 to 2 in
                // both.
                int length = cursor.getCount();
                System.out.println("Toggle Length" + length);
                toggleStates = new int[length];
                int p = 0;
                do {

                    String name = cursor.getString(0);
                    int i = cursor.getInt(1);
                    toggleStates[p++] = i;
                    addressNames.add(name);
                    System.out.println("Name" + name);
                } while (cursor.moveToNext());
            } else
                statusText.setText(noAddressesText);
            System.out.println("Length" + addressNames.size());
            cursor.close();
        } catch (NullPointerException e) {
        }
        // A NullPointerException above, such as from a null cursor, is swallowed, and the adapter
        // below is still built from whatever names were added before it.
        try {
            // The layout id passed here is not used for rows, because getView inflates list_item
            // itself.
            addressAdapter = new AddressAdapter(getActivity().getBaseContext(), R.layout.autosilent_menu_screen, addressNames);
            addressList.setAdapter(addressAdapter);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }



    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Runs onResume() again whenever the fragment becomes visible and isResumed() holds.
        if (visible && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("AutoSilentFragment", "onStart fired ..............");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("AutoSilentFragment", "onStop fired ..............");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called for each GPS fix once registerForLocationUpdates has registered this fragment.
     */
    public void onLocationChanged(Location location) {

        Log.e("nc", "autosilent " + location);
        // Stored as raw bits, where Addnewaddress's My location reads it.
        preferences.edit()
                .putLong("latitude", Double.doubleToRawLongBits(location.getLatitude()))
                .putLong("longitude", Double.doubleToRawLongBits(location.getLongitude())).apply();
        adjustRingerForLocation(location);

    }

    public void onStatusChanged(String provider, int status, Bundle extras) {


    }

    /**
     * Needs addressDatabase and audioManager, which exist only after the view has been created.
     * Every active address is checked in turn: at any of them a NORMAL ringer goes SILENT, and
     * away from all of them a ringer that this method silenced goes NORMAL again.
     */
    public void adjustRingerForLocation(Location location) {
        int ringerMode;
        // Locale.US fixes the decimal separator as a dot, which Double.parseDouble below needs; in
        // a locale using a comma, the formatted text could not be parsed back.
        DecimalFormat formatter = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.US));
        double placeLatitude;
        double placeLongitude;
        boolean atActiveAddress = false;
        latitude = location.getLatitude();
        longitude = location.getLongitude();


        Log.e("am", "onLocationChange - " + latitude + " : " + longitude);
        try {
            // Reopened on every fix because this method closes the database at its end.
            addressDatabase.open();
            Cursor cursor = addressDatabase.getActiveAddressNames();
            Log.e("am", DatabaseUtils.dumpCursorToString(cursor));
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {

                    String name = cursor.getString(0);
                    //From Database
                    placeLatitude = addressDatabase.getLatitude(name);
                    placeLongitude = addressDatabase.getLongitude(name);


                    Log.e("am", "location - " + name + " : " + latitude + " : " + longitude);
                    Log.e("am", "Lattitud decimal formats - " + formatter.format(latitude) + " : " + formatter.format(placeLatitude));
                    Log.e("am", "Longitude decimal formats - " + formatter.format(longitude) + " : " + formatter.format(placeLongitude));


                    // Coordinates are compared at four decimal places
                    int latitudeCheck = Double.compare(Double.parseDouble(formatter.format(latitude)), Double.parseDouble(formatter.format(placeLatitude)));
                    int longitudeCheck = Double.compare(Double.parseDouble(formatter.format(longitude)), Double.parseDouble(formatter.format(placeLongitude)));
                    Log.e("am", "Checks" + latitudeCheck + " : " + longitudeCheck);

                    // For example, 12.34567 and 12.34572 both format as 12.3457 and match, while
                    // 12.34567 against 12.34551 gives 12.3457 and 12.3455 and does not. Both
                    // coordinates must match.
                    if (latitudeCheck == 0 && longitudeCheck == 0) {
                        atActiveAddress = true;
                        ringerMode = audioManager.getRingerMode();
                        Log.e("am", "Ringer Mode before" + ringerMode);
                        // A ringer already on vibrate or silent is left alone and the flag is not
                        // set, so it is not turned to normal later.
                        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            preferences.edit().putBoolean("silenced", true).apply();
                            Log.e("am", "Ringer Mode after" + audioManager.getRingerMode());
                        }
                    }
                    cursor.moveToNext();
                }
                // A ringer that the user set while away is left as it is.
                if (!atActiveAddress && preferences.getBoolean("silenced", false)) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    preferences.edit().putBoolean("silenced", false).apply();
                }
            }
            // When no address is active the cursor is empty, so the loop and the restore above are
            // both skipped and the flag keeps its value.
            cursor.close();
            addressDatabase.close();
        } catch (SQLException exc) {
            // An SQLException from opening or querying ends this pass with just this message.
            System.out.println("data not found");
        }
    }


    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Rows come from addressNames. getView inflates a new list_item view on every call without
     * reusing convertView, and binds its toggle and delete button to position.
     */
    class AddressAdapter extends ArrayAdapter {

        private final Context context;
        /**
         * The same list object as addressNames, so adapter.remove in the delete handler shrinks it
         * as well.
         */
        private final ArrayList<String> addresses;

        public AddressAdapter(Context context, int xmlList, ArrayList<String> addresses) {
            super(context, xmlList, addresses);
            this.addresses = addresses;
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = null;
            System.out.println(position);
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_item, parent, false);
            TextView addressData = (TextView) rowView.findViewById(R.id.address_data);
            ImageButton delete = (ImageButton) rowView.findViewById(R.id.delete_button);
            ToggleButton toggleButton = (ToggleButton) rowView
                    .findViewById(R.id.service_button);

            // position indexes toggleStates directly, so the array must be at least as long as the
            // list.
            if (toggleStates[position] == 1)
                toggleButton.setChecked(true);
            else
                toggleButton.setChecked(false);

            toggleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToggleButton button = (ToggleButton) v;
                    // Recorded first so that a redraw of this row keeps the state just chosen.
                    toggleStates[position] = button.isChecked() ? 1 : 0;

                    if (button.isChecked()) {
                        // Opened before each write because adjustRingerForLocation and the delete
                        // handler close the shared database.
                        addressDatabase.open();
                        addressDatabase.enableAddress(addresses.get(position));
                    } else {
                        addressDatabase.open();
                        addressDatabase.disableAddress(addresses.get(position));
                    }
                }
            });

            addressData.setText(addresses.get(position));
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    addressDatabase.open();
                    addressDatabase.deleteLocation(addresses.get(position));
                    addressAdapter.remove(addressAdapter.getItem(position));
                    // After the remove the list is one shorter, so this moves every later flag up
                    // one slot. With 4 rows and position 1, size is 3 and entries 2 and 3 move to
                    // 1 and 2, while the last slot keeps a stale copy.
                    System.arraycopy(toggleStates, position + 1, toggleStates, position, addresses.size() - position);
                    addressAdapter.notifyDataSetChanged();
                    addressDatabase.close();

                    // Status text follows the shrunken list; deleting the last row shows
                    // noAddressesText.
                    if (addresses.size() > 0)
                        statusText.setText(addressesText);
                    else
                        statusText.setText(noAddressesText);

                }
            });
            return rowView;
        }

    }
}
