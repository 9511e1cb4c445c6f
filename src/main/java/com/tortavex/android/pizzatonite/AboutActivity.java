package com.tortavex.android.pizzatonite;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class AboutActivity extends ActionBarActivity {

    private TextView addressLine1;
    private TextView addressLine2;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        addressLine1 = (TextView)findViewById(R.id.address1);
        addressLine2 = (TextView)findViewById(R.id.address2);

        if (!Toolbox.isTablet(this)) {
            addressLine2.setText("Sampleton, ON A0A 0A0");
        }else{
            //hide line 2
            addressLine2.setVisibility(View.GONE);
        }

        setDistanceToLocation(null);

        // Each box gets pressed feedback on its icon, and the click listeners below still fire
        // because the touch handler passes events on to the view.
        setupHighlightListener(R.id.map_box, R.id.map_icon, -1);
        setupHighlightListener(R.id.call_box, R.id.call_icon, -1);
        setupHighlightListener(R.id.site_box, R.id.site_icon, -1);

        findViewById(R.id.map_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapPressed(true);
            }
        });

        findViewById(R.id.call_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPressed();
            }
        });

        findViewById(R.id.site_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sitePressed();
            }
        });

        findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapview);

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                LatLng latLng = new LatLng(Toolbox.PIZZA_LAT, Toolbox.PIZZA_LON);

                Marker marker = map.addMarker(new MarkerOptions().position(latLng));

                if (marker != null) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                }

                // Shows the user's position dot and starts location updates, while hiding the
                // map's built-in recenter button.
                map.setMyLocationEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(false);

                // Every new fix recomputes the distance, so the text follows the user as they
                // move.
                map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        setDistanceToLocation(location);
                    }
                });
            }
        });
    }

    private void setDistanceToLocation(Location userLocation) {
        if (userLocation == null) {
            addressLine1.setText(String.format(Locale.ENGLISH, distanceFormat(), "N/A"));
        }else{
            // The provider name plays no part here; this Location only carries coordinates for
            // distanceTo.
            Location pizzaToniteLocation = new Location("");
            pizzaToniteLocation.setLatitude(Toolbox.PIZZA_LAT);
            pizzaToniteLocation.setLongitude(Toolbox.PIZZA_LON);

            float distanceInMeters = userLocation.distanceTo(pizzaToniteLocation);

            double distanceInMiles = distanceInMeters / 1609.344;

            String strDistance = String.format(Locale.ENGLISH, "%.1f mi", distanceInMiles);

            addressLine1.setText(String.format(Locale.ENGLISH, distanceFormat(), strDistance));
        }
    }

    private String distanceFormat() {
        if(Toolbox.isTablet(this)) {
            return "%s \u00B7 100 Example Street Sampleton, ON A0A 0A0";
        }else{
            return "%s \u00B7 100 Example Street";
        }
    }

    /**
     * Marks the icon inside the box as selected while a finger is down or moving on it, and clears
     * the mark on up or cancel. Because the listener returns true, the view's own onTouchEvent
     * would not run; calling it explicitly keeps the click listener and pressed state working.
     */
    private void setupHighlightListener(int holderID, int imageViewID, int textViewID) {
        this.findViewById(holderID).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean isSelected = (motionEvent.getAction() != MotionEvent.ACTION_UP) && (motionEvent.getAction() != MotionEvent.ACTION_CANCEL);

                view.findViewById(imageViewID).setSelected(isSelected);
                view.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    /**
     * When tryMapsAppFirst is true the native maps app is tried first (see Toolbox.openMaps).
     */
    private void mapPressed(boolean tryMapsAppFirst) {
        Toolbox.openMaps(this, tryMapsAppFirst);
    }

    private void callPressed() {
        Toolbox.callPhone(this);
    }

    /**
     * Opens the site inside the app rather than in a separate browser.
     */
    private void sitePressed() {
        Intent webPopupActivity = new Intent(this, WebPopupActivity.class);
        startActivity(webPopupActivity);
    }
}
