/*
 * Stand-in for Google Play services, the host app that draws Google's maps and that these machines
 * lack. A Robolectric shadow of MapFragment, registered in src/test/resources/robolectric.properties:
 * getMapAsync hands the app a real GoogleMap over a map delegate made here. The delegate keeps the
 * markers added and the last camera update, and its my-location layer passes each GPS fix of the
 * LocationManager to the app's listener. No map is drawn.
 */
package playservices;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzax;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@Implements(MapFragment.class)
public class ShadowMapFragment {
    /** The options of each marker added, in order. */
    public static final List<MarkerOptions> markers = new ArrayList<>();
    /** The arguments of the camera update last moved or animated to, e.g. {LatLng, zoom}. */
    public static Object[] camera;

    @RealObject
    private MapFragment realFragment;

    private zzax myLocationListener;

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        markers.clear();
        camera = null;
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class));
        callback.onMapReady(new GoogleMap(proxy(IGoogleMapDelegate.class)));
    }

    @SuppressWarnings("unchecked")
    private <T> T proxy(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                return call(method, args);
            }
        });
    }

    private Object call(Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("addMarker")) {
            markers.add((MarkerOptions) args[0]);
        } else if (name.equals("moveCamera") || name.startsWith("animateCamera")) {
            camera = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
        } else if (name.equals("setOnMyLocationChangeListener")) {
            myLocationListener = (zzax) args[0];
        } else if (name.equals("setMyLocationEnabled") && (Boolean) args[0]) {
            LocationManager locationManager = (LocationManager) realFragment.getActivity().getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (myLocationListener != null) {
                        try {
                            myLocationListener.zza(ObjectWrapper.wrap(location));
                        } catch (RemoteException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            });
        }
        Class<?> type = method.getReturnType();
        if (type == IObjectWrapper.class) {
            // Any method returning a wrapper gets its own arguments wrapped, so a camera update
            // from CameraUpdateFactory carries the raw arguments, unlike the real factory's opaque
            // update.
            return ObjectWrapper.wrap(args);
        } else if (type.isInterface()) {
            // A returned interface is a fresh proxy, so a marker from addMarker answers null or
            // zero to its getters, where a real marker reports its options.
            return proxy(type);
        } else if (type.isPrimitive() && type != void.class) {
            return Array.get(Array.newInstance(type, 1), 0);
        }
        return null;
    }
}
