/*
 * Reads one of thirty map and location record kinds out of an Android Parcel, and the
 * constructor's integer fixes which kind that is. createFromParcel switches on the integer, and
 * every branch follows the same steps: get an end bound from g1_2.s, then loop on int headers
 * whose low 16 bits name a field, store each field in a local, call g1_2.h with the same bound,
 * and finally build the record from the locals. newArray switches on the same integer, so an
 * array's element type matches the record kind. The values 0 through 28 are named cases, and any
 * other value takes the default branch in both methods, which gives ParcelableTriple. The only
 * state between calls is the final type field.
 */
package maps.parcel;

import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;
import android.view.View;

import base.ParcelableTileInfo;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.mlkit_common.m4_2;
import com.google.android.gms.internal.mlkit_vision_barcode.g1_2;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import common.ParcelableAnchor;
import common.ParcelableVisibility;

import dynamic.ObjectWrapper;
import dynamic.ObjectWrapperStub;

import java.util.ArrayList;
import java.util.List;

import location.LocationRequestBatch;
import location.LocationRequestParams;
import location.LocationSettingsResult;
import location.LocationSettingsStates;
import location.TimeWindow;

import results.IndexedValue;
import results.IntentResult;
import results.ParcelableTriple;
import results.StringListData;

import tiles.TileProviderDelegate;
import tiles.TileProviderDelegateProxy;

/**
 * Parcelable.Creator shared by several map and location types; {@link #type} selects which one is read.
 */
public final class MapParcelCreator
        implements
        Parcelable.Creator {
    /**
     * Picks the record kind for both createFromParcel and newArray. Because the field is final,
     * one instance always reads and allocates one kind. The values 0 to 28 select named cases; a
     * negative value or one above 28 selects ParcelableTriple in both methods.
     */
    public final int type;

    /**
     * No range check is made here. Any int is accepted, and an unmatched value only shows up
     * later, when the default branches read and allocate ParcelableTriple instead of raising an
     * error.
     */
    public MapParcelCreator(final int type) {
        this.type = type;
    }

    /**
     * Fields are tagged, so they may arrive in any order. Each arm overwrites its local, so when
     * an id repeats, the last value read is the one kept. An id with no arm in a branch goes to
     * g1_2.r in the default arm. A field that never appears leaves its local at the starting value
     * declared at the top of the branch, and that starting value is therefore the effective
     * default of the returned record. The branch that runs depends only on type, never on the
     * parcel contents.
     */
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        switch(type) {
            // Builds PolylineData from ids 2 (points), 3 (holes), 4 to 7 (stroke width, stroke
            // colour, fill colour, z-index), 8 to 10 (visible, geodesic, clickable), 11 (joint
            // type) and 12 (pattern); id 1 has no arm and goes to the default.
            case 0: {
                final int end = g1_2.s(parcel);
                // Unlike points and pattern, which stay null when their fields are absent, holes
                // starts as an empty list that field 3 only fills in place, so the record always
                // receives a non-null holes list.
                final ArrayList holes = new ArrayList<>();
                int strokeColor = 0;
                int fillColor = 0;
                boolean visible = false;
                boolean geodesic = false;
                boolean clickable = false;
                int jointType = 0;
                float strokeWidth = 0.0f;
                float zIndex = 0.0f;
                ArrayList points = null;
                ArrayList pattern = null;
                // The loop ends only when the parcel position reaches end, so each arm depends on
                // its read to move the position past the field it handled; the next iteration then
                // reads the following header from there.
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    // Casting the header to char keeps only its low 16 bits as the field id. For
                    // example, a header of 0x00100003 becomes id 3 and selects the holes arm,
                    // whatever the upper 16 bits hold.
                    switch ((char) header) {
                        case 2:
                            points = g1_2.g(parcel, header, LatLng.CREATOR);
                            break;
                        case 3: {
                            // The class loader of this creator is what readList uses to resolve
                            // the elements it reads into holes.
                            final ClassLoader classLoader = MapParcelCreator.class.getClassLoader();
                            // The field's byte count comes from g1_2.q, and the start position is
                            // saved first. After readList has filled holes, the position is set to
                            // that start plus the count, so the next header is read exactly at the
                            // end of the field, whatever readList consumed. For example, with a
                            // start of 100 and a count of 40, reading resumes at 140. A count of 0
                            // skips both steps and leaves holes empty.
                            final int size = g1_2.q(parcel, header);
                            final int dataPosition = parcel.dataPosition();
                            if (size != 0) {
                                parcel.readList(holes, classLoader);
                                parcel.setDataPosition(dataPosition + size);
                            }
                            break;
                        }
                        case 4:
                            strokeWidth = g1_2.l(parcel, header);
                            break;
                        case 5:
                            strokeColor = g1_2.o(parcel, header);
                            break;
                        case 6:
                            fillColor = g1_2.o(parcel, header);
                            break;
                        case 7:
                            zIndex = g1_2.l(parcel, header);
                            break;
                        case 8:
                            visible = g1_2.i(parcel, header);
                            break;
                        case 9:
                            geodesic = g1_2.i(parcel, header);
                            break;
                        case 10:
                            clickable = g1_2.i(parcel, header);
                            break;
                        case 11:
                            jointType = g1_2.o(parcel, header);
                            break;
                        case 12:
                            pattern = g1_2.g(parcel, header, PatternItem.CREATOR);
                            break;
                        default:
                            g1_2.r(parcel, header);
                            break;
                    }
                }
                // Called with the same end bound once the loop has stopped; the record is
                // constructed only after this call returns, and every branch in the method ends
                // the same way.
                g1_2.h(parcel, end);
                // The argument order is not the id order. Stroke width (id 4) comes before stroke
                // colour (id 5) and fill colour (id 6), and the list-valued pattern (id 12) comes
                // last, after joint type.
                return new PolylineData(points, holes, strokeWidth, strokeColor, fillColor, zIndex, visible, geodesic, clickable, jointType, pattern);
            }
            // Builds LocationRequestParams from id 1 (max update age), id 2 (granularity), id 3
            // (bypass) and id 5 (client identity); id 4 and any other id go to the default arm.
            case 1: {
                final int end = g1_2.s(parcel);
                // Long.MAX_VALUE is the value the record receives when field 1 is absent, not 0.
                long maxUpdateAgeMillis = Long.MAX_VALUE;
                boolean bypass = false;
                int granularity = 0;
                // Stays null unless field 5 is present, and in that case it is read through the
                // CREATOR of the location k type.
                com.google.android.gms.internal.location.k clientIdentity = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            maxUpdateAgeMillis = g1_2.p(parcel, header);
                            break;
                        case 2:
                            granularity = g1_2.o(parcel, header);
                            break;
                        case 3:
                            bypass = g1_2.i(parcel, header);
                            break;
                        case 5:
                            clientIdentity = (com.google.android.gms.internal.location.k)g1_2.c(parcel, header, com.google.android.gms.internal.location.k.CREATOR);
                            break;
                        default:
                            g1_2.r(parcel, header);
                            break;
                    }
                }
                g1_2.h(parcel, end);
                return new LocationRequestParams(maxUpdateAgeMillis, granularity, bypass, clientIdentity);
            }
            // Builds LocationAvailability. Without any fields, cell and wifi statuses are 1, the
            // location status is 1000, elapsed realtime is 0 and the batched array is null.
            case 2: {
                final int end = g1_2.s(parcel);
                int cellStatus = 1;
                int wifiStatus = 1;
                // Its id is 4, yet it is the first constructor argument below, so the order of ids
                // and the order of arguments must not be confused when a field is added.
                int locationStatus = 1000;
                long elapsedRealtimeNanos = 0L;
                TimeWindow[] batchedStatus = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            cellStatus = g1_2.o(parcel, header);
                            break;
                        case 2:
                            wifiStatus = g1_2.o(parcel, header);
                            break;
                        case 3:
                            elapsedRealtimeNanos = g1_2.p(parcel, header);
                            break;
                        case 4:
                            locationStatus = g1_2.o(parcel, header);
                            break;
                        case 5:
                            // An array of TimeWindow, the same record kind that case 8 builds, and
                            // null when field 5 is missing.
                            batchedStatus = (TimeWindow[])g1_2.f(parcel, header, TimeWindow.CREATOR);
                            break;
                        case 6:
                            // Read to advance the parcel; the value is not used.
                            g1_2.i(parcel, header);
                            break;
                        default:
                            g1_2.r(parcel, header);
                            break;
                    }
                }
                g1_2.h(parcel, end);
                // The argument order is location status, cell, wifi, elapsed time, then the
                // batched array, which differs from the id order 1, 2, 3, 4, 5.
                return new LocationAvailability(locationStatus, cellStatus, wifiStatus, elapsedRealtimeNanos, batchedStatus);
            }
            // Builds a LocationRequest from up to fifteen tagged fields; ids 4 and 14 have no arm
            // and go to the default.
            case 3: {
                final int end = g1_2.s(parcel);
                // A new empty WorkSource is created up front, so the request gets a WorkSource
                // object even when field 16 is absent; when field 16 is present, the value read
                // replaces this one.
                WorkSource workSource = new WorkSource();
                boolean waitForAccurateLocation = false;
                int granularity = 0;
                int throttleBehavior = 0;
                boolean bypass = false;
                float minUpdateDistanceMeters = 0.0f;
                // Integer.MAX_VALUE and the Long.MAX_VALUE defaults below are what an absent
                // max-updates, duration or max-age field turns into, so the request has no finite
                // bound from those fields.
                int maxUpdates = Integer.MAX_VALUE;
                // When fields 3 and 2 are absent, the defaults are 600000 ms (ten minutes) for the
                // minimum interval and 3600000 ms (one hour) for the interval.
                long minUpdateIntervalMillis = 600000L;
                long intervalMillis = 3600000L;
                // The default of 102 and the expiration time of -1 are passed through unchanged
                // when ids 1 and 11 are missing.
                int priority = 102;
                com.google.android.gms.internal.location.k clientIdentity = null;
                long maxUpdateDelayMillis = 0L;
                long durationMillis = Long.MAX_VALUE;
                long maxUpdateAgeMillis = Long.MAX_VALUE;
                long expirationTime = -1L;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            priority = g1_2.o(parcel, header);
                            break;
                        case 2:
                            intervalMillis = g1_2.p(parcel, header);
                            break;
                        case 3:
                            minUpdateIntervalMillis = g1_2.p(parcel, header);
                            break;
                        case 5:
                            durationMillis = g1_2.p(parcel, header);
                            break;
                        case 6:
                            maxUpdates = g1_2.o(parcel, header);
                            break;
                        case 7:
                            minUpdateDistanceMeters = g1_2.l(parcel, header);
                            break;
                        case 8:
                            maxUpdateDelayMillis = g1_2.p(parcel, header);
                            break;
                        case 9:
                            waitForAccurateLocation = g1_2.i(parcel, header);
                            break;
                        case 10:
                            maxUpdateAgeMillis = g1_2.p(parcel, header);
                            break;
                        case 11:
                            expirationTime = g1_2.p(parcel, header);
                            break;
                        case 12:
                            granularity = g1_2.o(parcel, header);
                            break;
                        case 13:
                            throttleBehavior = g1_2.o(parcel, header);
                            break;
                        case 15:
                            bypass = g1_2.i(parcel, header);
                            break;
                        case 16:
                            workSource = (WorkSource)g1_2.c(parcel, header, WorkSource.CREATOR);
                            break;
                        case 17:
                            clientIdentity = (com.google.android.gms.internal.location.k)g1_2.c(parcel, header, com.google.android.gms.internal.location.k.CREATOR);
                            break;
                        default:
                            g1_2.r(parcel, header);
                            break;
                    }
                }
                g1_2.h(parcel, end);
                // The constructor order differs from the ids. For example, max update delay (id 8)
                // comes before duration (id 5), and expiration time (id 11) follows
                // wait-for-accurate-location (id 9).
                return new LocationRequest(priority, intervalMillis, minUpdateIntervalMillis, maxUpdateDelayMillis, durationMillis, maxUpdateAgeMillis, maxUpdates, minUpdateDistanceMeters, waitForAccurateLocation, expirationTime, granularity, throttleBehavior, bypass, workSource, clientIdentity);
            }
            // Builds LocationResult from the single list field with id 1; every other id goes to
            // g1_2.r.
            case 4: {
                final int end = g1_2.s(parcel);
                // When field 1 never appears, the record gets the static LocationResult.b list
                // instead of null.
                List locations = LocationResult.b;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    // A single comparison replaces the switch: an id other than 1 goes to g1_2.r,
                    // and id 1 reads the Location list.
                    if ((char) header != 1) {
                        g1_2.r(parcel, header);
                    }
                    else {
                        locations = g1_2.g(parcel, header, Location.CREATOR);
                    }
                }
                g1_2.h(parcel, end);
                return new LocationResult(locations);
            }
            // Builds LocationRequestBatch: id 1 reads the LocationRequest list (null when absent),
            // id 2 reads alwaysShow and id 3 reads needBle, and both flags are false by default.
            case 5: {
                boolean alwaysShow = false;
                ArrayList requests = null;
                final int end = g1_2.s(parcel);
                boolean needBle = false;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    // The id is the same low-16-bit value as in the switch branches, tested here
                    // through nested comparisons; any id not matched by the chain reaches g1_2.r.
                    final char field = (char) header;
                    if (field != 1) {
                        if (field == 2) {
                            alwaysShow = g1_2.i(parcel, header);
                        }
                        else if (field != 3) {
                            g1_2.r(parcel, header);
                        }
                        else {
                            needBle = g1_2.i(parcel, header);
                        }
                    }
                    else {
                        requests = g1_2.g(parcel, header, LocationRequest.CREATOR);
                    }
                }
                g1_2.h(parcel, end);
                return new LocationRequestBatch(requests, alwaysShow, needBle);
            }
            // Builds LocationSettingsResult from id 1, a Status, and id 2, a
            // LocationSettingsStates, the kind case 7 builds. Either one is null if its field is
            // missing.
            case 6: {
                LocationSettingsStates states = null;
                final int end = g1_2.s(parcel);
                Status status = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    final char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            g1_2.r(parcel, header);
                        }
                        else {
                            states = (LocationSettingsStates)g1_2.c(parcel, header, LocationSettingsStates.CREATOR);
                        }
                    }
                    else {
                        status = (Status)g1_2.c(parcel, header, Status.CREATOR);
                    }
                }
                g1_2.h(parcel, end);
                return new LocationSettingsResult(status, states);
            }
            // Builds LocationSettingsStates from six booleans with ids 1 to 6, all false when
            // absent. The constructor takes them in id order: the three usable flags (gps, network
            // location, ble), then the three present flags.
            case 7: {
                final int end = g1_2.s(parcel);
                boolean gpsUsable = false;
                boolean networkLocationUsable = false;
                boolean bleUsable = false;
                boolean gpsPresent = false;
                boolean networkLocationPresent = false;
                boolean blePresent = false;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            gpsUsable = g1_2.i(parcel, header);
                            break;
                        case 2:
                            networkLocationUsable = g1_2.i(parcel, header);
                            break;
                        case 3:
                            bleUsable = g1_2.i(parcel, header);
                            break;
                        case 4:
                            gpsPresent = g1_2.i(parcel, header);
                            break;
                        case 5:
                            networkLocationPresent = g1_2.i(parcel, header);
                            break;
                        case 6:
                            blePresent = g1_2.i(parcel, header);
                            break;
                        default:
                            g1_2.r(parcel, header);
                            break;
                    }
                }
                g1_2.h(parcel, end);
                return new LocationSettingsStates(gpsUsable, networkLocationUsable, bleUsable, gpsPresent, networkLocationPresent, blePresent);
            }
            // Builds TimeWindow. Id 1 is status, id 2 is code, id 3 is start time and id 4 is end
            // time; without fields, status and code are 1 and both times are -1.
            case 8: {
                final int end = g1_2.s(parcel);
                long startTime = -1L;
                long endTime = -1L;
                int status = 1;
                int code = 1;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    final char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                if (field != 4) {
                                    g1_2.r(parcel, header);
                                }
                                else {
                                    endTime = g1_2.p(parcel, header);
                                }
                            }
                            else {
                                startTime = g1_2.p(parcel, header);
                            }
                        }
                        else {
                            code = g1_2.o(parcel, header);
                        }
                    }
                    else {
                        status = g1_2.o(parcel, header);
                    }
                }
                g1_2.h(parcel, end);
                // Code (id 2) is the second argument even though it is stored in a local declared
                // after the two times.
                return new TimeWindow(status, code, startTime, endTime);
            }
            // Builds GoogleMapOptions. Ids 2, 3 and 6 to 12, 14, 15 and 19 are byte flags; id 4 is
            // the map type, id 5 the camera, ids 16 and 17 the zoom bounds, id 18 the camera
            // target bounds, id 20 the background colour, id 21 the map id and id 23 the colour
            // scheme. Ids 13 and 22 have no arm.
            case 9: {
                final int end = g1_2.s(parcel);
                int mapType = 0;
                int mapColorScheme = 0;
                CameraPosition camera = null;
                // Boxed Float keeps the zoom bounds null when fields 16 and 17 are absent, rather
                // than 0.0.
                Float minZoom = null;
                Float maxZoom = null;
                LatLngBounds cameraTargetBounds = null;
                Integer backgroundColor = null;
                String mapId = null;
                // Each byte flag starts at -1, so a flag whose field never arrives is passed as
                // -1, not 0, and can be told apart from an explicit value.
                byte zOrderOnTop = -1;
                byte useViewLifecycle = -1;
                byte zoomControls = -1;
                byte compass = -1;
                byte scrollGestures = -1;
                byte zoomGestures = -1;
                byte tiltGestures = -1;
                byte rotateGestures = -1;
                byte liteMode = -1;
                byte mapToolbar = -1;
                byte ambient = -1;
                byte scrollDuringRotateOrZoom = -1;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            zOrderOnTop = g1_2.j(parcel, header);
                            break;
                        case 3:
                            useViewLifecycle = g1_2.j(parcel, header);
                            break;
                        case 4:
                            mapType = g1_2.o(parcel, header);
                            break;
                        case 5:
                            camera = (CameraPosition)g1_2.c(parcel, header, CameraPosition.CREATOR);
                            break;
                        case 6:
                            zoomControls = g1_2.j(parcel, header);
                            break;
                        case 7:
                            compass = g1_2.j(parcel, header);
                            break;
                        case 8:
                            scrollGestures = g1_2.j(parcel, header);
                            break;
                        case 9:
                            zoomGestures = g1_2.j(parcel, header);
                            break;
                        case 10:
                            tiltGestures = g1_2.j(parcel, header);
                            break;
                        case 11:
                            rotateGestures = g1_2.j(parcel, header);
                            break;
                        case 12:
                            liteMode = g1_2.j(parcel, header);
                            break;
                        case 14:
                            mapToolbar = g1_2.j(parcel, header);
                            break;
                        case 15:
                            ambient = g1_2.j(parcel, header);
                            break;
                        case 16:
                            minZoom = g1_2.m(parcel, header);
                            break;
                        case 17:
                            maxZoom = g1_2.m(parcel, header);
                            break;
                        case 18:
                            cameraTargetBounds = (LatLngBounds)g1_2.c(parcel, header, LatLngBounds.CREATOR);
                            break;
                        case 19:
                            scrollDuringRotateOrZoom = g1_2.j(parcel, header);
                            break;
                        // Field 20 can be present yet empty. A size of 0 leaves backgroundColor
                        // null, and a nonzero size is passed to g1_2.t together with 4 before one
                        // int is read as the colour. Holding it in an Integer is what lets "no
                        // colour" be told apart from colour 0.
                        case 20: {
                            final int size = g1_2.q(parcel, header);
                            if (size == 0) {
                                backgroundColor = null;
                                break;
                            }
                            g1_2.t(parcel, size, 4);
                            backgroundColor = parcel.readInt();
                            break;
                        }
                        case 21:
                            mapId = g1_2.d(parcel, header);
                            break;
                        case 23:
                            mapColorScheme = g1_2.o(parcel, header);
                            break;
                        default:
                            g1_2.r(parcel, header);
                            break;
                    }
                }
                g1_2.h(parcel, end);
                // The object is built with 0, and c and n, o, p, r and s are set before the parsed
                // values are copied in; each of those fields is assigned again from the locals
                // below, so the parsed values are what the returned object holds.
                final GoogleMapOptions googleMapOptions = new GoogleMapOptions(0);
                googleMapOptions.c = -1;
                googleMapOptions.n = null;
                googleMapOptions.o = null;
                googleMapOptions.p = null;
                googleMapOptions.r = null;
                googleMapOptions.s = null;
                // Each byte flag goes through m4_2.b before it is stored in its option field, and
                // a flag whose field was absent passes -1 into that call.
                googleMapOptions.a = m4_2.b(zOrderOnTop);
                googleMapOptions.b = m4_2.b(useViewLifecycle);
                googleMapOptions.c = mapType;
                googleMapOptions.d = camera;
                googleMapOptions.e = m4_2.b(zoomControls);
                googleMapOptions.f = m4_2.b(compass);
                googleMapOptions.g = m4_2.b(scrollGestures);
                googleMapOptions.h = m4_2.b(zoomGestures);
                googleMapOptions.i = m4_2.b(tiltGestures);
                googleMapOptions.j = m4_2.b(rotateGestures);
                googleMapOptions.k = m4_2.b(liteMode);
                googleMapOptions.l = m4_2.b(mapToolbar);
                googleMapOptions.m = m4_2.b(ambient);
                googleMapOptions.n = minZoom;
                googleMapOptions.o = maxZoom;
                googleMapOptions.p = cameraTargetBounds;
                googleMapOptions.q = m4_2.b(scrollDuringRotateOrZoom);
                googleMapOptions.r = backgroundColor;
                googleMapOptions.s = mapId;
                // The colour scheme is an int that defaults to 0, so unlike the byte flags, an
                // absent id 23 cannot be told apart from an explicit 0.
                googleMapOptions.t = mapColorScheme;
                return googleMapOptions;
            }
            // Builds CameraPosition: id 2 is the LatLng target, id 3 the zoom, id 4 the tilt and
            // id 5 the bearing. The target is null and the floats are 0.0 when missing.
            case 10: {
                float tilt = 0.0f;
                final int end = g1_2.s(parcel);
                float bearing = 0.0f;
                float zoom = 0.0f;
                LatLng target = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    final char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                if (field != 5) {
                                    g1_2.r(parcel, header);
                                }
                                else {
                                    bearing = g1_2.l(parcel, header);
                                }
                            }
                            else {
                                tilt = g1_2.l(parcel, header);
                            }
                        }
                        else {
                            zoom = g1_2.l(parcel, header);
                        }
                    }
                    else {
                        target = (LatLng)g1_2.c(parcel, header, LatLng.CREATOR);
                    }
                }
                g1_2.h(parcel, end);
                // The arguments follow the id order target, zoom, tilt, bearing, even though the
                // locals are declared tilt first.
                return new CameraPosition(target, zoom, tilt, bearing);
            }
            // Builds StyleSpan from id 2 (width), id 3 (colour), id 4 (toColor), id 5 (gradient
            // flag) and id 6 (a BinderHolder, the kind case 25 builds). All of them are zero,
            // false or null by default.
            case 11: {
                final int end = g1_2.s(parcel);
                int color = 0;
                int toColor = 0;
                boolean gradient = false;
                float width = 0.0f;
                BinderHolder binderHolder = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            width = g1_2.l(parcel, header);
                            break;
                        case 3:
                            color = g1_2.o(parcel, header);
                            break;
                        case 4:
                            toColor = g1_2.o(parcel, header);
                            break;
                        case 5:
                            gradient = g1_2.i(parcel, header);
                            break;
                        case 6:
                            binderHolder = (BinderHolder)g1_2.c(parcel, header, BinderHolder.CREATOR);
                            break;
                        default:
                            g1_2.r(parcel, header);
                            break;
                    }
                }
                g1_2.h(parcel, end);
                return new StyleSpan(width, color, toColor, gradient, binderHolder);
            }
            // Builds RadiusStyle from id 2, a StyleSpan (the kind case 11 builds), and id 3, a
            // double segment count. When missing they are null and 0.0.
            case 12: {
                final int end = g1_2.s(parcel);
                StyleSpan styleSpan = null;
                double segments = 0.0;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    final char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            g1_2.r(parcel, header);
                        }
                        else {
                            segments = g1_2.k(parcel, header);
                        }
                    }
                    else {
                        styleSpan = (StyleSpan)g1_2.c(parcel, header, StyleSpan.CREATOR);
                    }
                }
                g1_2.h(parcel, end);
                return new RadiusStyle(styleSpan, segments);
            }
            // Builds ByteDataHolder: id 2 is the width, id 3 the height and id 4 a byte array,
            // which stays null when missing while the sizes default to 0.
            case 13: {
                int height = 0;
                final int end = g1_2.s(parcel);
                int width = 0;
                byte[] data = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    final char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                g1_2.r(parcel, header);
                            }
                            else {
                                data = g1_2.b(parcel, header);
                            }
                        }
                        else {
                            height = g1_2.o(parcel, header);
                        }
                    }
                    else {
                        width = g1_2.o(parcel, header);
                    }
                }
                g1_2.h(parcel, end);
                return new ByteDataHolder(width, height, data);
            }
            // Builds TileOverlayOptions from id 2 (tile provider binder), id 3 (visible), id 4
            // (z-index), id 5 (fadeIn) and id 6 (transparency).
            case 14: {
                final int end = g1_2.s(parcel);
                boolean visible = false;
                // Only fadeIn starts true among the flags, so a parcel without id 5 yields fadeIn
                // true, while a parcel without id 3 yields visible false.
                boolean fadeIn = true;
                IBinder tileProviderBinder = null;
                float zIndex = 0.0f;
                float transparency = 0.0f;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    final char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                if (field != 5) {
                                    if (field != 6) {
                                        g1_2.r(parcel, header);
                                    }
                                    else {
                                        transparency = g1_2.l(parcel, header);
                                    }
                                }
                                else {
                                    fadeIn = g1_2.i(parcel, header);
                                }
                            }
                            else {
                                zIndex = g1_2.l(parcel, header);
                            }
                        }
                        else {
                            visible = g1_2.i(parcel, header);
                        }
                    }
                    else {
                        tileProviderBinder = g1_2.n(parcel, header);
                    }
                }
                g1_2.h(parcel, end);
                // The presets on the next lines are followed by assignments from the parsed
                // locals, so the returned visible, fadeIn and transparency are the values read, or
                // the local defaults false, true and 0.0.
                final TileOverlayOptions tileOverlayOptions = new TileOverlayOptions(0);
                tileOverlayOptions.visible = true;
                tileOverlayOptions.fadeIn = true;
                tileOverlayOptions.transparency = 0.0f;
                // Only reads the static value; the result is not used.
                final int defaultValue = TileOverlayDefaults.value;
                TileProviderDelegate tileProvider;
                // No binder means no tile provider, and the options then hold a null provider.
                if (tileProviderBinder == null) {
                    tileProvider = null;
                }
                else {
                    // queryLocalInterface returns a local object when the binder lives in this
                    // process under that descriptor. If that object is a TileProviderDelegate, it
                    // is used directly. Otherwise, including when null comes back, the binder is
                    // wrapped in a TileProviderDelegateProxy with the same descriptor, so calls
                    // cross the process boundary.
                    final IInterface localInterface = tileProviderBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
                    tileProvider = localInterface instanceof TileProviderDelegate ? (TileProviderDelegate)localInterface
                            : new TileProviderDelegateProxy(tileProviderBinder, "com.google.android.gms.maps.model.internal.ITileProviderDelegate", 2);
                }
                tileOverlayOptions.tileProvider = tileProvider;
                tileOverlayOptions.visible = visible;
                tileOverlayOptions.zIndex = zIndex;
                tileOverlayOptions.fadeIn = fadeIn;
                tileOverlayOptions.transparency = transparency;
                return tileOverlayOptions;
            }
            // Builds VisibleRegion: ids 2 to 5 are the near-left, near-right, far-left and
            // far-right LatLng corners, and id 6 is a LatLngBounds; each is null when missing.
            case 15: {
                final int end = g1_2.s(parcel);
                LatLng nearLeft = null;
                LatLng nearRight = null;
                LatLng farLeft = null;
                LatLng farRight = null;
                LatLngBounds latLngBounds = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    final char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                if (field != 5) {
                                    if (field != 6) {
                                        g1_2.r(parcel, header);
                                    }
                                    else {
                                        latLngBounds = (LatLngBounds)g1_2.c(parcel, header, LatLngBounds.CREATOR);
                                    }
                                }
                                else {
                                    farRight = (LatLng)g1_2.c(parcel, header, LatLng.CREATOR);
                                }
                            }
                            else {
                                farLeft = (LatLng)g1_2.c(parcel, header, LatLng.CREATOR);
                            }
                        }
                        else {
                            nearRight = (LatLng)g1_2.c(parcel, header, LatLng.CREATOR);
                        }
                    }
                    else {
                        nearLeft = (LatLng)g1_2.c(parcel, header, LatLng.CREATOR);
                    }
                }
                g1_2.h(parcel, end);
                return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, latLngBounds);
            }
            // Builds CustomCap from id 2 (cap type), id 3 (bitmap binder) and id 4 (reference
            // width, a boxed Float that is null when absent).
            case 16: {
                final int end = g1_2.s(parcel);
                int capType = 0;
                IBinder bitmapBinder = null;
                Float refWidth = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    final char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                g1_2.r(parcel, header);
                            }
                            else {
                                refWidth = g1_2.m(parcel, header);
                            }
                        }
                        else {
                            bitmapBinder = g1_2.n(parcel, header);
                        }
                    }
                    else {
                        capType = g1_2.o(parcel, header);
                    }
                }
                g1_2.h(parcel, end);
                // The bitmap binder is converted with ObjectWrapperStub.asInterface and wrapped in
                // a BitmapDescriptorImpl only when it is present; without id 3, the cap gets a
                // null descriptor.
                return new CustomCap(capType, (bitmapBinder == null) ? null : new BitmapDescriptorImpl(ObjectWrapperStub.asInterface(bitmapBinder)), refWidth);
            }
            // Builds CircleOptions: id 2 is the centre, id 3 the radius (a double), ids 4 to 7 the
            // stroke width, stroke colour, fill colour and z-index, ids 8 and 9 the visible and
            // clickable flags, and id 10 the PatternItem list.
            case 17: {
                int fillColor = 0;
                final int end = g1_2.s(parcel);
                boolean visible = false;
                int strokeColor = 0;
                boolean clickable = false;
                LatLng center = null;
                ArrayList strokePattern = null;
                float zIndex = 0.0f;
                float strokeWidth = 0.0f;
                double radius = 0.0;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            center = (LatLng)g1_2.c(parcel, header, LatLng.CREATOR);
                            break;
                        case 3:
                            radius = g1_2.k(parcel, header);
                            break;
                        case 4:
                            strokeWidth = g1_2.l(parcel, header);
                            break;
                        case 5:
                            strokeColor = g1_2.o(parcel, header);
                            break;
                        case 6:
                            fillColor = g1_2.o(parcel, header);
                            break;
                        case 7:
                            zIndex = g1_2.l(parcel, header);
                            break;
                        case 8:
                            visible = g1_2.i(parcel, header);
                            break;
                        case 9:
                            clickable = g1_2.i(parcel, header);
                            break;
                        case 10:
                            strokePattern = g1_2.g(parcel, header, PatternItem.CREATOR);
                            break;
                        default:
                            g1_2.r(parcel, header);
                            break;
                    }
                }
                g1_2.h(parcel, end);
                // The options start from the no-argument constructor, and each of the nine parsed
                // values is then assigned directly, so absent fields give null, 0 or false.
                final CircleOptions circleOptions = new CircleOptions();
                circleOptions.center = center;
                circleOptions.radius = radius;
                circleOptions.strokeWidth = strokeWidth;
                circleOptions.strokeColor = strokeColor;
                circleOptions.fillColor = fillColor;
                circleOptions.zIndex = zIndex;
                circleOptions.visible = visible;
                circleOptions.clickable = clickable;
                circleOptions.strokePattern = strokePattern;
                return circleOptions;
            }
            // Builds GroundOverlayOptions from ids 2 to 13: image binder, position, width, height,
            // bounds, bearing, z-index, visible, transparency, anchor U, anchor V and clickable.
            case 18: {
                final int end = g1_2.s(parcel);
                boolean visible = false;
                boolean clickable = false;
                LatLng position = null;
                LatLngBounds bounds = null;
                IBinder imageBinder = null;
                float width = 0.0f;
                float height = 0.0f;
                float bearing = 0.0f;
                float zIndex = 0.0f;
                float transparency = 0.0f;
                // The anchors default to 0.0 here, and these locals overwrite the 0.5 presets
                // further down. For example, a parcel without ids 11 and 12 yields an anchor of
                // (0.0, 0.0), not (0.5, 0.5).
                float anchorU = 0.0f;
                float anchorV = 0.0f;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            imageBinder = g1_2.n(parcel, header);
                            break;
                        case 3:
                            position = (LatLng)g1_2.c(parcel, header, LatLng.CREATOR);
                            break;
                        case 4:
                            width = g1_2.l(parcel, header);
                            break;
                        case 5:
                            height = g1_2.l(parcel, header);
                            break;
                        case 6:
                            bounds = (LatLngBounds)g1_2.c(parcel, header, LatLngBounds.CREATOR);
                            break;
                        case 7:
                            bearing = g1_2.l(parcel, header);
                            break;
                        case 8:
                            zIndex = g1_2.l(parcel, header);
                            break;
                        case 9:
                            visible = g1_2.i(parcel, header);
                            break;
                        case 10:
                            transparency = g1_2.l(parcel, header);
                            break;
                        case 11:
                            anchorU = g1_2.l(parcel, header);
                            break;
                        case 12:
                            anchorV = g1_2.l(parcel, header);
                            break;
                        case 13:
                            clickable = g1_2.i(parcel, header);
                            break;
                        default:
                            g1_2.r(parcel, header);
                            break;
                    }
                }
                g1_2.h(parcel, end);
                // The presets in the following lines are all replaced by assignments from the
                // locals, so the returned fields reflect only the parcel and the local defaults.
                final GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
                groundOverlayOptions.visible = true;
                groundOverlayOptions.transparency = 0.0f;
                groundOverlayOptions.anchorU = 0.5f;
                groundOverlayOptions.anchorV = 0.5f;
                groundOverlayOptions.clickable = false;
                // The image binder from id 2 is turned into an ObjectWrapper by asInterface, and
                // the result is wrapped in a BitmapDescriptorImpl for the image field.
                final ObjectWrapper imageWrapper = ObjectWrapperStub.asInterface(imageBinder);
                groundOverlayOptions.image = new BitmapDescriptorImpl(imageWrapper);
                groundOverlayOptions.location = position;
                groundOverlayOptions.width = width;
                groundOverlayOptions.height = height;
                groundOverlayOptions.bounds = bounds;
                groundOverlayOptions.bearing = bearing;
                groundOverlayOptions.zIndex = zIndex;
                groundOverlayOptions.visible = visible;
                groundOverlayOptions.transparency = transparency;
                groundOverlayOptions.anchorU = anchorU;
                groundOverlayOptions.anchorV = anchorV;
                groundOverlayOptions.clickable = clickable;
                return groundOverlayOptions;
            }
            // Builds LatLngBounds: id 2 is the southwest corner and id 3 the northeast corner,
            // both null when absent.
            case 19: {
                final int end = g1_2.s(parcel);
                LatLng northeast = null;
                LatLng southwest = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    final char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            g1_2.r(parcel, header);
                        }
                        else {
                            northeast = (LatLng)g1_2.c(parcel, header, LatLng.CREATOR);
                        }
                    }
                    else {
                        southwest = (LatLng)g1_2.c(parcel, header, LatLng.CREATOR);
                    }
                }
                g1_2.h(parcel, end);
                // The constructor takes southwest first, which matches the ids 2 then 3, although
                // the locals are declared northeast first.
                return new LatLngBounds(southwest, northeast);
            }
            // Builds LatLng: id 2 is the latitude and id 3 the longitude, and both are set to 0.0
            // by the chained assignment when missing.
            case 20: {
                final int end = g1_2.s(parcel);
                double latitude;
                double longitude = latitude = 0.0;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    final char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            g1_2.r(parcel, header);
                        }
                        else {
                            longitude = g1_2.k(parcel, header);
                        }
                    }
                    else {
                        latitude = g1_2.k(parcel, header);
                    }
                }
                g1_2.h(parcel, end);
                return new LatLng(latitude, longitude);
            }
            // Builds NamedString from a single string with id 2, which is null when absent; any
            // other id goes to g1_2.r.
            case 21: {
                final int end = g1_2.s(parcel);
                String value = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    if ((char) header != 2) {
                        g1_2.r(parcel, header);
                    }
                    else {
                        value = g1_2.d(parcel, header);
                    }
                }
                g1_2.h(parcel, end);
                return new NamedString(value);
            }
            // Builds MarkerOptions from ids 2 to 15 and 17 to 21. Id 16 has no arm and falls to
            // the default.
            case 22: {
                final int end = g1_2.s(parcel);
                // Only alpha (1.0) and infoWindowAnchorU (0.5) start from nonzero values. All the
                // other locals default to zero, false or null, and these locals, not the presets
                // below, decide what an absent field becomes.
                float alpha = 1.0f;
                boolean draggable = false;
                boolean visible = false;
                boolean flat = false;
                int markerType = 0;
                int collisionBehavior = 0;
                float infoWindowAnchorU = 0.5f;
                LatLng position = null;
                String title = null;
                String snippet = null;
                IBinder iconBinder = null;
                float anchorU = 0.0f;
                float anchorV = 0.0f;
                IBinder iconViewBinder = null;
                float rotation = 0.0f;
                float infoWindowAnchorV = 0.0f;
                float zIndex = 0.0f;
                String contentDescription = null;
                float altitude = 0.0f;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            position = (LatLng)g1_2.c(parcel, header, LatLng.CREATOR);
                            break;
                        case 3:
                            title = g1_2.d(parcel, header);
                            break;
                        case 4:
                            snippet = g1_2.d(parcel, header);
                            break;
                        case 5:
                            iconBinder = g1_2.n(parcel, header);
                            break;
                        case 6:
                            anchorU = g1_2.l(parcel, header);
                            break;
                        case 7:
                            anchorV = g1_2.l(parcel, header);
                            break;
                        case 8:
                            draggable = g1_2.i(parcel, header);
                            break;
                        case 9:
                            visible = g1_2.i(parcel, header);
                            break;
                        case 10:
                            flat = g1_2.i(parcel, header);
                            break;
                        case 11:
                            rotation = g1_2.l(parcel, header);
                            break;
                        case 12:
                            infoWindowAnchorU = g1_2.l(parcel, header);
                            break;
                        case 13:
                            infoWindowAnchorV = g1_2.l(parcel, header);
                            break;
                        case 14:
                            alpha = g1_2.l(parcel, header);
                            break;
                        case 15:
                            zIndex = g1_2.l(parcel, header);
                            break;
                        case 17:
                            markerType = g1_2.o(parcel, header);
                            break;
                        case 18:
                            iconViewBinder = g1_2.n(parcel, header);
                            break;
                        case 19:
                            collisionBehavior = g1_2.o(parcel, header);
                            break;
                        case 20:
                            contentDescription = g1_2.d(parcel, header);
                            break;
                        case 21:
                            altitude = g1_2.l(parcel, header);
                            break;
                        default:
                            g1_2.r(parcel, header);
                            break;
                    }
                }
                g1_2.h(parcel, end);
                // The presets that follow are all assigned again from the locals further down, so
                // a parcel without id 6 or 7 leaves anchor U and anchor V at 0.0, not 0.5 and 1.0.
                final MarkerOptions markerOptions = new MarkerOptions(0);
                markerOptions.anchorU = 0.5f;
                markerOptions.anchorV = 1.0f;
                markerOptions.visible = true;
                markerOptions.flat = false;
                markerOptions.rotation = 0.0f;
                markerOptions.infoWindowAnchorU = 0.5f;
                markerOptions.infoWindowAnchorV = 0.0f;
                markerOptions.alpha = 1.0f;
                markerOptions.markerType = 0;
                markerOptions.position = position;
                markerOptions.title = title;
                markerOptions.snippet = snippet;
                // The icon is set only when a binder arrived in field 5; it is converted by
                // asInterface and wrapped in a BitmapDescriptorImpl, and otherwise the icon is
                // null.
                if (iconBinder == null) {
                    markerOptions.icon = null;
                }
                else {
                    final ObjectWrapper iconWrapper = ObjectWrapperStub.asInterface(iconBinder);
                    markerOptions.icon = new BitmapDescriptorImpl(iconWrapper);
                }
                markerOptions.anchorU = anchorU;
                markerOptions.anchorV = anchorV;
                markerOptions.draggable = draggable;
                markerOptions.visible = visible;
                markerOptions.flat = flat;
                markerOptions.rotation = rotation;
                markerOptions.infoWindowAnchorU = infoWindowAnchorU;
                markerOptions.infoWindowAnchorV = infoWindowAnchorV;
                markerOptions.alpha = alpha;
                markerOptions.zIndex = zIndex;
                markerOptions.collisionBehavior = collisionBehavior;
                markerOptions.markerType = markerType;
                // When asInterface yields null, iconView stays null. Otherwise the unwrapped
                // object is cast to View, so a wrapper that holds anything other than a View fails
                // here with ClassCastException.
                final ObjectWrapper iconViewWrapper = ObjectWrapperStub.asInterface(iconViewBinder);
                markerOptions.iconView = iconViewWrapper == null ? null : (View)ObjectWrapperStub.unwrap(iconViewWrapper);
                markerOptions.contentDescription = contentDescription;
                markerOptions.altitude = altitude;
                return markerOptions;
            }
            // Builds PatternItem from id 2 (pattern type, an int that is 0 when absent) and id 3
            // (length, a boxed Float that stays null when absent).
            case 23: {
                final int end = g1_2.s(parcel);
                int patternType = 0;
                Float length = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    final char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            g1_2.r(parcel, header);
                        }
                        else {
                            length = g1_2.m(parcel, header);
                        }
                    }
                    else {
                        patternType = g1_2.o(parcel, header);
                    }
                }
                g1_2.h(parcel, end);
                return new PatternItem(patternType, length);
            }
            // Builds PolygonData from ids 2 to 13. These include start and end caps read as
            // CustomCap (the kind case 16 builds), a PatternItem list in id 12, and a RadiusStyle
            // span list in id 13.
            case 24: {
                final int end = g1_2.s(parcel);
                int color = 0;
                boolean visible = false;
                boolean geodesic = false;
                boolean clickable = false;
                int jointType = 0;
                ArrayList points = null;
                float width = 0.0f;
                float zIndex = 0.0f;
                CustomCap startCap = null;
                CustomCap endCap = null;
                ArrayList pattern = null;
                ArrayList spans = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            points = g1_2.g(parcel, header, LatLng.CREATOR);
                            break;
                        case 3:
                            width = g1_2.l(parcel, header);
                            break;
                        case 4:
                            color = g1_2.o(parcel, header);
                            break;
                        case 5:
                            zIndex = g1_2.l(parcel, header);
                            break;
                        case 6:
                            visible = g1_2.i(parcel, header);
                            break;
                        case 7:
                            geodesic = g1_2.i(parcel, header);
                            break;
                        case 8:
                            clickable = g1_2.i(parcel, header);
                            break;
                        case 9:
                            startCap = (CustomCap)g1_2.c(parcel, header, CustomCap.CREATOR);
                            break;
                        case 10:
                            endCap = (CustomCap)g1_2.c(parcel, header, CustomCap.CREATOR);
                            break;
                        case 11:
                            jointType = g1_2.o(parcel, header);
                            break;
                        case 12:
                            pattern = g1_2.g(parcel, header, PatternItem.CREATOR);
                            break;
                        case 13:
                            spans = g1_2.g(parcel, header, RadiusStyle.CREATOR);
                            break;
                        default:
                            g1_2.r(parcel, header);
                            break;
                    }
                }
                g1_2.h(parcel, end);
                // The argument order matches the ids 2 through 13. Caps, pattern and spans are
                // null when their fields are absent, not empty.
                return new PolygonData(points, width, color, zIndex, visible, geodesic, clickable, startCap, endCap, jointType, pattern, spans);
            }
            // Builds BinderHolder from one IBinder with id 2; it is null when absent, and any
            // other id goes to g1_2.r.
            case 25: {
                final int end = g1_2.s(parcel);
                IBinder binder = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    if ((char) header != 2) {
                        g1_2.r(parcel, header);
                    }
                    else {
                        binder = g1_2.n(parcel, header);
                    }
                }
                g1_2.h(parcel, end);
                return new BinderHolder(binder);
            }
            // Builds IntentResult: id 1 is the version, id 2 the result code and id 3 an Intent.
            // Both ints default to 0 and the Intent to null.
            case 26: {
                final int end = g1_2.s(parcel);
                int resultCode = 0;
                int version = 0;
                Intent intent = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    final char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                g1_2.r(parcel, header);
                            }
                            else {
                                intent = (Intent)g1_2.c(parcel, header, Intent.CREATOR);
                            }
                        }
                        else {
                            resultCode = g1_2.o(parcel, header);
                        }
                    }
                    else {
                        version = g1_2.o(parcel, header);
                    }
                }
                g1_2.h(parcel, end);
                return new IntentResult(version, resultCode, intent);
            }
            // Builds StringListData: id 1 is a string list and id 2 the name. The constructor
            // takes the name first.
            case 27: {
                final int end = g1_2.s(parcel);
                ArrayList<String> values = null;
                String name = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    final char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            g1_2.r(parcel, header);
                        }
                        else {
                            name = g1_2.d(parcel, header);
                        }
                    }
                    else {
                        // As with the polyline holes, the field's byte count and start position
                        // are captured first. A count of 0 leaves values null, while a nonzero
                        // count reads the list and then sets the position to start plus the count,
                        // so the next header lines up even if the list read consumed a different
                        // amount.
                        final int size = g1_2.q(parcel, header);
                        final int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            values = null;
                        }
                        else {
                            values = parcel.createStringArrayList();
                            parcel.setDataPosition(dataPosition + size);
                        }
                    }
                }
                g1_2.h(parcel, end);
                return new StringListData(name, values);
            }
            // Builds IndexedValue from id 1, an int index that is 0 when absent, and id 2, a
            // ParcelableVisibility that is null when absent.
            case 28: {
                final int end = g1_2.s(parcel);
                ParcelableVisibility parcelableVisibility = null;
                int index = 0;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    final char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            g1_2.r(parcel, header);
                        }
                        else {
                            parcelableVisibility = (ParcelableVisibility)g1_2.c(parcel, header, ParcelableVisibility.CREATOR);
                        }
                    }
                    else {
                        index = g1_2.o(parcel, header);
                    }
                }
                g1_2.h(parcel, end);
                return new IndexedValue(index, parcelableVisibility);
            }
            // This branch handles every type outside 0 to 28. It reads id 1 as the version, id 2
            // as ParcelableTileInfo and id 3 as ParcelableAnchor, and builds a ParcelableTriple in
            // that order.
            default: {
                final int end = g1_2.s(parcel);
                ParcelableTileInfo parcelableTileInfo = null;
                ParcelableAnchor parcelableAnchor = null;
                int version = 0;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    final char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                g1_2.r(parcel, header);
                            }
                            else {
                                parcelableAnchor = (ParcelableAnchor)g1_2.c(parcel, header, ParcelableAnchor.CREATOR);
                            }
                        }
                        else {
                            parcelableTileInfo = (ParcelableTileInfo)g1_2.c(parcel, header, ParcelableTileInfo.CREATOR);
                        }
                    }
                    else {
                        version = g1_2.o(parcel, header);
                    }
                }
                g1_2.h(parcel, end);
                return new ParcelableTriple(version, parcelableTileInfo, parcelableAnchor);
            }
        }
    }

    /**
     * Allocates an array of size slots whose element type matches what createFromParcel returns
     * for the same type. The cases are listed in the reverse order, but each number maps to the
     * same class, and values outside 0 to 28 again give ParcelableTriple. A negative size makes
     * the allocation throw NegativeArraySizeException.
     */
    @Override
    public final Object[] newArray(final int size) {
        switch(type) {
            default: {
                return new ParcelableTriple[size];
            }
            case 28: {
                return new IndexedValue[size];
            }
            case 27: {
                return new StringListData[size];
            }
            case 26: {
                return new IntentResult[size];
            }
            case 25: {
                return new BinderHolder[size];
            }
            case 24: {
                return new PolygonData[size];
            }
            case 23: {
                return new PatternItem[size];
            }
            case 22: {
                return new MarkerOptions[size];
            }
            case 21: {
                return new NamedString[size];
            }
            case 20: {
                return new LatLng[size];
            }
            case 19: {
                return new LatLngBounds[size];
            }
            case 18: {
                return new GroundOverlayOptions[size];
            }
            case 17: {
                return new CircleOptions[size];
            }
            case 16: {
                return new CustomCap[size];
            }
            case 15: {
                return new VisibleRegion[size];
            }
            case 14: {
                return new TileOverlayOptions[size];
            }
            case 13: {
                return new ByteDataHolder[size];
            }
            case 12: {
                return new RadiusStyle[size];
            }
            case 11: {
                return new StyleSpan[size];
            }
            case 10: {
                return new CameraPosition[size];
            }
            case 9: {
                return new GoogleMapOptions[size];
            }
            case 8: {
                return new TimeWindow[size];
            }
            case 7: {
                return new LocationSettingsStates[size];
            }
            case 6: {
                return new LocationSettingsResult[size];
            }
            case 5: {
                return new LocationRequestBatch[size];
            }
            case 4: {
                return new LocationResult[size];
            }
            case 3: {
                return new LocationRequest[size];
            }
            case 2: {
                return new LocationAvailability[size];
            }
            case 1: {
                return new LocationRequestParams[size];
            }
            case 0: {
                return new PolylineData[size];
            }
        }
    }
}
