/*
 * Lets the user type an address, city and country, turns them into coordinates with the platform
 * Geocoder, asks for a name and inserts the result through AddressDatabase before closing the
 * screen. The Save button runs validateAndLocate, which checks the three fields in order, geocodes
 * on a worker thread and posts showNameDialog back to the UI thread. That dialog's OK button calls
 * saveAddress and then finish(). The My location button runs fillCurrentLocation, which reads the
 * coordinates AutoSilentFragment stores as long bits under "latitude" and "longitude" and
 * reverse-geocodes them into the three fields. addressLatitude and addressLongitude carry the
 * geocoded point from the worker thread to the name dialog.
 */
package com.brinodex.autosilentdrive.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinodex.autosilentdrive.R;
import com.brinodex.autosilentdrive.database.AddressDatabase;

import java.util.List;
import java.util.Locale;

public class Addnewaddress extends Activity {

    Button goButton, myLocationButton, okButton, cancelButton;
    EditText addressInput, cityInput, countryInput, nameInput;
    Geocoder geocoder;

    SharedPreferences preferences;

    /**
     * Written by the worker thread in validateAndLocate before showNameDialog is posted, then
     * passed to saveAddress when the name is confirmed; a second Save overwrites them with the
     * newer result.
     */
    double addressLatitude, addressLongitude;
    /**
     * Filled from preferences by fillCurrentLocation and read by its worker thread as the point to
     * reverse-geocode.
     */
    public double currentLatitude, currentLongitude;

    /**
     * Set by the name dialog's OK handler; addressLine, city and country are copied from the
     * inputs just before saving.
     */
    String locationName;
    String addressLine;
    String city, country;

    String placeholder = "";

    /**
     * Handed to saveAddress as is; nothing in this class assigns it after this line, so each row
     * saved here gets 0.
     */
    int ringerMode = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aotusilent);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());

        goButton = (Button) findViewById(R.id.btngo);
        // The go button is relabelled with the save string, since pressing it both geocodes and,
        // after the name dialog, saves.
        goButton.setText(R.string.save_btn);
        myLocationButton = (Button) findViewById(R.id.btnmylocation);

        addressInput = (EditText) findViewById(R.id.editTxt_address);
        cityInput = (EditText) findViewById(R.id.editTxt_city);
        countryInput = (EditText) findViewById(R.id.editTxt_country);

        cancelButton = (Button) findViewById(R.id.btncancel);
        okButton = (Button) findViewById(R.id.btnok);

        nameInput = (EditText) findViewById(R.id.textname);

        goButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Click handlers already run on the UI thread, so runOnUiThread executes at once.
                // The geocoder calls themselves run on a thread of their own.
                runOnUiThread(new Runnable() {
                    public void run() {
                        validateAndLocate();
                    }
                });

            }

        });
        myLocationButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                runOnUiThread(new Runnable() {
                    public void run() {
                        fillCurrentLocation();
                    }
                });

            }

        });

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("Activity", "onStart fired ..............");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("Activity", "onStop fired ..............");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Checks address, city and country in that order and stops at the first that is empty or
     * equals the literal "Address", "City" or "Country"; that field gets an alert, focus and
     * cleared text. Only when all three pass is the geocoder queried, off the UI thread.
     */
    @SuppressWarnings("deprecation")
    public void validateAndLocate() {

        String address = addressInput.getText().toString();
        String city = cityInput.getText().toString();
        String country = countryInput.getText().toString();

        // For example, an address field holding exactly "Address" is rejected like an empty one,
        // while "Address 5" passes.
        if (address.equals("Address") || address.equals("")) {

            AlertDialog.Builder alert = new AlertDialog.Builder(Addnewaddress.this);

            alert.setMessage(R.string.enter_address).setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alertD = alert.create();
            alertD.show();
            addressInput.requestFocus();
            // Clearing removes the rejected literal so the user types into an empty field.
            addressInput.setText("");

        } else if (city.equals("City") || city.equals("")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(Addnewaddress.this);

            alert.setMessage(R.string.enter_city).setCancelable(false)
                    .setPositiveButton(getString(R.string.btnok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

            AlertDialog alertD = alert.create();
            alertD.show();
            cityInput.requestFocus();
            cityInput.setText("");

        } else if (country.equals("Country") || country.equals("")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(Addnewaddress.this);

            alert.setMessage(R.string.enter_country).setCancelable(false)
                    .setPositiveButton(getString(R.string.btnok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

            AlertDialog alertD = alert.create();
            alertD.show();
            countryInput.requestFocus();
            countryInput.setText("");

        } else {
            // The geocoder may go to the network, so it runs off the UI thread and posts the
            // dialog that follows back to it.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        List<Address> addresses = geocoder
                                .getFromLocationName(address + "," + city + ","
                                        + country, 5);

                        // The query joins the fields with commas, so "10 Main St", "Springfield"
                        // and "Canada" become "10 Main St,Springfield,Canada". Of up to five
                        // matches only the first is used. With no match the list is empty and
                        // get(0) throws, which lands in the catch below.
                        Address location = addresses.get(0);
                        addressLatitude = location.getLatitude();
                        addressLongitude = location.getLongitude();

                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Dialogs are built on the UI thread, so the name prompt is posted
                                // there rather than shown from this worker.
                                showNameDialog();
                            }
                        });

                    } catch (Exception e) {
                        // Any exception in the worker ends here, such as an IOException from the
                        // geocoder or the empty-result case above. The user sees the
                        // invalid-address alert and showNameDialog is not shown.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder alert = new AlertDialog.Builder(Addnewaddress.this);

                                alert.setMessage(R.string.invalid_address).setCancelable(false)
                                        .setPositiveButton(getString(R.string.btnok),
                                                new DialogInterface.OnClickListener() {

                                                    public void onClick(final DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });

                                AlertDialog alertD = alert.create();
                                alertD.show();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Opens a fresh AddressDatabase just for this insert and closes it afterwards. The coordinates
     * go in as their String.valueOf text, so 45.5 is stored as "45.5". AutoSilentFragment later
     * fetches them as doubles by name through getLatitude and getLongitude.
     */
    public final void saveAddress(String locationName, String addressLine, String city, String country,
                             double addressLatitude, double addressLongitude, int ringerMode) {

        AddressDatabase addressDatabase = new AddressDatabase(this);
        addressDatabase.open();
        addressDatabase.insertLocation(locationName, addressLine, city, country,
                String.valueOf(addressLatitude), String.valueOf(addressLongitude), ringerMode);

        Toast.makeText(getApplicationContext(), R.string.location_saved, Toast.LENGTH_SHORT).show();
        addressDatabase.close();
    }

    /**
     * Reads the last fix that AutoSilentFragment.onLocationChanged stored as raw bits; before any
     * fix has been stored, the 0L defaults decode to 0.0 for both. The reverse lookup then runs on
     * a worker thread, and its result is written into the fields on the UI thread.
     */
    public void fillCurrentLocation() {
        currentLatitude = Double.longBitsToDouble(preferences.getLong(
                "latitude", 0L));
        currentLongitude = Double.longBitsToDouble(preferences.getLong(
                "longitude", 0L));

        // As in validateAndLocate, the geocoder runs off the UI thread, and what it finds is
        // posted back to it.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Asks for at most five addresses near the point; only the first is used
                    // below.
                    final List<Address> addresses = geocoder.getFromLocation(
                            currentLatitude, currentLongitude, 5);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Stays null when the list is empty or the first address has no lines
                            // (getMaxAddressLineIndex returns -1), and that null is what triggers
                            // the not-found toast after the loop.
                            StringBuilder builder = null;

                            if (addresses.size() > 0) {
                                Address address = addresses.get(0);
                                int lastLineIndex = address.getMaxAddressLineIndex();

                                for (int i = 0; i <= lastLineIndex; i++) {
                                    if (i == 0) {
                                        builder = new StringBuilder();
                                    }
                                    builder.append(address.getAddressLine(i));
                                    builder.append("\n");

                                    String currentLocation = builder.toString();
                                    // Each pass overwrites the address field, so with two address
                                    // lines it ends holding the second. City and country are set
                                    // from the same Address on every pass, and the joined text in
                                    // builder only goes to standard output.
                                    addressInput.setText(address.getAddressLine(i));
                                    cityInput.setText(address.getLocality());
                                    countryInput.setText(address.getCountryName());

                                    System.out.println(currentLocation);
                                }

                            }

                            if (builder == null) {
                                Toast.makeText(getApplicationContext(), R.string.current_location_not_found, Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                } catch (Exception e) {
                    Log.e("exp", e.getMessage());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog.Builder alert = new AlertDialog.Builder(Addnewaddress.this);

                            alert.setMessage("2131624073 " + e.getMessage()).setCancelable(false)
                                    .setPositiveButton(getString(R.string.btnok),
                                            new DialogInterface.OnClickListener() {

                                                public void onClick(final DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });

                            AlertDialog alertD = alert.create();
                            alertD.show();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Builds a plain Dialog from customdialogview and rebinds nameInput, okButton and cancelButton
     * to its views, replacing what onCreate found. OK with an empty name shows an alert and keeps
     * the dialog open; a non-empty name saves and closes the activity.
     */
    public void showNameDialog() {
        final Dialog dialog = new Dialog(this);

        dialog.setTitle(R.string.enter_name_for_location);
        dialog.setContentView(R.layout.customdialogview);

        nameInput = (EditText) dialog.findViewById(R.id.textname);
        TextView label = (TextView) dialog.findViewById(R.id.dialoglabel);

        okButton = (Button) dialog.findViewById(R.id.btnok);
        cancelButton = (Button) dialog.findViewById(R.id.btncancel);

        okButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                locationName = nameInput.getText().toString();

                // getText().toString() does not return null, so the length test is what rejects an
                // empty name.
                if (locationName == null || locationName.length() <= 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            Addnewaddress.this);

                    alert.setMessage(R.string.enter_location_name).setCancelable(false)
                            .setPositiveButton(getString(R.string.btnok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                    AlertDialog alertD = alert.create();
                    alertD.show();
                } else {
                    dialog.dismiss();

                    // The text is re-read from the fields at this point, so the saved row holds
                    // what the fields show now, while the coordinates are those from the last
                    // successful geocode.
                    addressLine = addressInput.getText().toString();
                    city = cityInput.getText().toString();
                    country = countryInput.getText().toString();
                    saveAddress(locationName, addressLine, city, country,
                            addressLatitude, addressLongitude, ringerMode);

                    // Closes this screen; AutoSilentFragment, which opens it, reloads its list in
                    // onResume.
                    finish();

                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Cancel only closes the dialog; fields and geocoded coordinates stay, and
                // pressing Save again geocodes anew.
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
