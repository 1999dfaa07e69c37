/*
 * Robolectric tests that drive the household screens against the stub server. The screens covered
 * are searching the list by QR text with paging, scanning a code through the camera, adding and
 * updating a household with address pickers and a location fix, showing the server's field errors,
 * and listing a household's patients. Each test signs in and seeds data through `api()` before
 * launching the main screen, so the screens start from server data alone. The helpers at the end
 * grant permissions, send a location fix, pick addresses, and feed generated NV21 frames holding a
 * QR code into the real ZXing scanner view. Tests that stop the server restart it on port 8765 and
 * sign in again before going on.
 */
package com.fenmeria.app.household;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmeria.app.R;
import com.fenmeria.app.ServerTestCase;
import com.fenmeria.app.household.add.AddHouseholdActivity;
import com.fenmeria.app.household.update.PatientsHouseholdActivity;
import com.fenmeria.app.household.update.UpdateHouseholdActivity;
import com.fenmeria.app.main.MainActivity;
import com.fenmeria.app.search.address.SearchAddressActivity;
import com.fenmeria.app.search.household.QRCodeScannerActivity;
import com.fenmeria.app.search.models.Education;
import com.fenmeria.app.search.models.Gender;
import com.fenmeria.app.search.models.HouseholdResponse;
import com.fenmeria.app.search.models.PatientResponse;
import com.fenmeria.app.search.models.Work;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseholdsTest extends ServerTestCase {

    @Test
    public void searchByQrTextReplacesTheListAndScrollingAppendsPages() {
        signIn("household@example.com", "password2");
        // `%02d` gives QR-01 to QR-12, so "QR-1" matches only QR-10, QR-11 and QR-12 (three rows),
        // while twelve households are more than one page of ten.
        for (int i = 1; i <= 12; i++) {
            addHouse(String.format("QR-%02d", i));
        }
        MainActivity main = launch();
        RecyclerView list = households(main);

        search(main, "QR-1");
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // The newest household is listed first, so QR-12 is on row 0.
        assertEquals("QR code: QR-12", rowText(list, 0));

        search(main, "QR-");
        // "QR-" matches all twelve, but only the first page of ten is loaded at this point.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // No page is asked for while the search box has focus; the user closes it and scrolls on.
        assertEquals(10, list.getAdapter().getItemCount());
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).collapseActionView();
        // Index 9 is the last loaded row; bringing it into view once the search is collapsed is
        // what asks for page two.
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // Page two adds the remaining two, and the oldest, QR-01, ends up last at index 11.
        assertEquals("QR code: QR-01", rowText(list, 11));
    }

    @Test
    public void aSearchThatFailsLeavesLaterSearchesWorking() throws Exception {
        signIn("household@example.com", "password2");
        MainActivity main = launch();
        RecyclerView list = households(main);
        // With the server down the search cannot reach it, and the network error message is
        // expected instead of rows.
        StubServer.stop();
        search(main, "QR-1");
        waitUntil(() -> shows(main, main.getString(R.string.error_network)));

        // The restarted server keeps neither the session nor the data, so the test signs in and
        // seeds a household again before checking that a later search still fills the list.
        StubServer.start(8765);
        signIn("household@example.com", "password2");
        addHouse("QR-1");
        search(main, "QR-");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void scannedCodeIsSearchedForOnceTheCameraIsAllowed() throws Exception {
        signIn("household@example.com", "password2");
        addHouse("QR-7");
        addHouse("QR-8");
        MainActivity main = launch();
        RecyclerView list = households(main);

        // The camera item asks for the CAMERA permission first; `grant` checks that exactly that
        // permission was requested.
        shadowOf(main).clickMenuItem(R.id.action_camera);
        grant(main, Manifest.permission.CAMERA);
        scan(main, "QR-8");

        // The scanned text goes into the search box as its query, and that query drives the
        // search.
        assertEquals("QR-8", searchView(main).getQuery().toString());
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("QR code: QR-8", rowText(list, 0));
    }

    @Test
    public void addedHouseholdWithScannedCodePickedAddressAndLocationAppearsOnTop() throws Exception {
        signIn("household@example.com", "password2");
        addHouse("QR-OLD");
        // Granted before launch, and with the network provider enabled, so the add form can get a
        // fix as soon as it opens.
        allow(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch();
        RecyclerView list = households(main);
        search(main, "QR-");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        click(main, R.id.fab);
        // Peeked before `next` so that `returnResult` can later deliver the add screen's result to
        // this intent.
        Intent addIntent = shadowOf(main).peekNextStartedActivity();
        AddHouseholdActivity add = next(main, AddHouseholdActivity.class);
        // The fix is taken first so the location field already holds 21.5 and 39.2, which are
        // later read back from the server.
        locate(add);
        ((TextInputLayout) add.findViewById(R.id.qrCode)).getEditText().performClick();
        scan(add, "QR-NEW");
        assertEquals("QR-NEW", text(add, R.id.qrCode));
        // Names show in Arabic unless English is chosen in the settings.
        pick(add, R.id.region, "مكة", "مكة المكرمة");
        pick(add, R.id.city, "جدة", "جدة");
        pick(add, R.id.area, "الصفا", "الصفا");
        fill(add, R.id.street, "Tahlia Street");
        fill(add, R.id.building_number, "5B");
        fill(add, R.id.floor, "3");
        shadowOf(add).clickMenuItem(R.id.action_add);
        waitUntil(add::isFinishing);
        returnResult(main, addIntent, add);

        // The old household plus the new one make two rows, and the new one is inserted on top.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("QR code: QR-NEW", rowText(list, 0));
        HouseholdResponse stored = api().searchHouseholds("QR-NEW", 1, 10).toBlocking().first().body().get(0);
        // These are the stub server's ids for the three picked names, followed by the floor typed
        // as "3".
        assertEquals(Arrays.asList(2, 3, 5, 3), Arrays.asList(stored.getRegion().getId(), stored.getCity().getId(),
                stored.getArea().getId(), stored.getFloor()));
        // Street, building number and the fix sent by `locate` are checked in one string.
        assertEquals("Tahlia Street 5B 21.5 39.2", stored.getStreetName() + " " + stored.getBuildingNumber() + " "
                + stored.getLatitude() + " " + stored.getLongitude());
    }

    @Test
    public void scannedCodeOfAnotherHouseholdIsWarnedAndTheServersFieldErrorsShow() throws Exception {
        signIn("household@example.com", "password2");
        addHouse("QR-TAKEN");
        allow(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch();
        // Only waits for the list to exist so the add button can be tapped.
        households(main);
        click(main, R.id.fab);
        AddHouseholdActivity add = next(main, AddHouseholdActivity.class);

        // The city and the area need the ones before them.
        ((TextInputLayout) add.findViewById(R.id.area)).getEditText().performClick();
        // Tapping the area with no region picked shows this error instead of opening a picker.
        assertTrue(shows(add, add.getString(R.string.error_households_region_city_required)));
        assertNull(shadowOf(add).peekNextStartedActivity());

        locate(add);
        ((TextInputLayout) add.findViewById(R.id.qrCode)).getEditText().performClick();
        // The lowercase code still draws the warning for QR-TAKEN, so the match does not depend on
        // case.
        scan(add, "qr-taken");
        // Checks both type and visibility so that an earlier dialog of another kind cannot end the
        // wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(add.getString(R.string.error_households_already_exists),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        // Cancelling keeps the scanned code in the form, so the save below sends a code that is
        // already taken.
        warning.cancel();

        // Saved anyway, without a region: the server's messages show on their fields.
        fill(add, R.id.street, "Tahlia Street");
        fill(add, R.id.building_number, "5B");
        fill(add, R.id.floor, "3");
        shadowOf(add).clickMenuItem(R.id.action_add);
        TextInputLayout qr = add.findViewById(R.id.qrCode);
        waitUntil(() -> qr.getError() != null);
        // Each server message lands on its own field: the QR code's, then the region's, while the
        // street gets none.
        assertEquals("has already been taken", qr.getError().toString());
        assertEquals("must exist", String.valueOf(((TextInputLayout) add.findViewById(R.id.region)).getError()));
        assertNull(((TextInputLayout) add.findViewById(R.id.street)).getError());
        // A refused save keeps the form open, and the server still holds only the one seeded
        // household.
        assertFalse(add.isFinishing());
        assertEquals(1, api().listHouseholds(1, 10).toBlocking().first().body().size());
    }

    @Test
    public void anotherRegionClearsTheCityAndAreaOfTheOneBefore() {
        signIn("household@example.com", "password2");
        MainActivity main = launch();
        households(main);
        click(main, R.id.fab);
        AddHouseholdActivity add = next(main, AddHouseholdActivity.class);
        pick(add, R.id.region, "مكة", "مكة المكرمة");
        pick(add, R.id.city, "جدة", "جدة");
        pick(add, R.id.area, "الصفا", "الصفا");
        // Picking a new region empties the city and area that depended on the old one.
        pick(add, R.id.region, "الرياض", "الرياض");
        assertEquals("", text(add, R.id.city));
        assertEquals("", text(add, R.id.area));
    }

    @Test
    public void thePickerSearchesTheListThatLoadedAfterItsSearchBoxOpened() {
        signIn("household@example.com", "password2");
        MainActivity main = launch();
        households(main);
        click(main, R.id.fab);
        AddHouseholdActivity add = next(main, AddHouseholdActivity.class);
        ((TextInputLayout) add.findViewById(R.id.region)).getEditText().performClick();
        SearchAddressActivity picker;
        // A slow server: the list comes after the search box's first, empty query.
        synchronized (StubServer.class) {
            picker = next(add, SearchAddressActivity.class);
            searchView(picker);
            long end = System.currentTimeMillis() + 1500;
            waitUntil(() -> System.currentTimeMillis() > end);
        }
        RecyclerView names = picker.findViewById(R.id.list);
        // Once the late list arrives with three names, a search must filter that list down to one
        // match.
        waitUntil(() -> names.getAdapter().getItemCount() == 3);
        search(picker, "مكة");
        waitUntil(() -> names.getAdapter().getItemCount() == 1);
    }

    @Test
    public void updatedHouseholdIsFilledFromItSavedAndReplacesItsRow() throws Exception {
        signIn("household@example.com", "password2");
        long id = addHouse("QR-A").getId();
        addHouse("QR-B");
        MainActivity main = launch();
        RecyclerView list = households(main);
        search(main, "QR-");
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // Row 1 is QR-A, because QR-B was added later and is listed first.
        tapRow(list, 1);
        Intent updateIntent = shadowOf(main).peekNextStartedActivity();
        UpdateHouseholdActivity update = next(main, UpdateHouseholdActivity.class);
        List<String> shown = new ArrayList<>();
        for (int field : new int[]{R.id.qrCode, R.id.region, R.id.city, R.id.area, R.id.street,
                R.id.building_number, R.id.floor, R.id.location}) {
            shown.add(text(update, field));
        }
        // The form shows the stored address by name, and the location as latitude and longitude
        // joined by " | ".
        assertEquals(Arrays.asList("QR-A", "الرياض", "الرياض", "العليا", "Olaya Street", "12", "2",
                "24.69 | 46.68"), shown);

        ((TextInputLayout) update.findViewById(R.id.qrCode)).getEditText().performClick();
        scan(update, "QR-CODE-C");
        fill(update, R.id.street, "Tahlia Street");
        shadowOf(update).clickMenuItem(R.id.action_update);
        waitUntil(update::isFinishing);
        returnResult(main, updateIntent, update);

        assertEquals(2, list.getAdapter().getItemCount());
        // The edited household keeps its row at index 1 rather than moving to the top.
        assertEquals("QR code: QR-CODE-C", rowText(list, 1));
        HouseholdResponse stored = api().searchHouseholds("QR-CODE-C", 1, 10).toBlocking().first().body().get(0);
        assertEquals(id, stored.getId());
        assertEquals("Tahlia Street", stored.getStreetName());
        // Only the code and the street were changed, so the region id stays 1.
        assertEquals(1, stored.getRegion().getId());
    }

    @Test
    public void aSaveRefusedWithNoFieldMessageShowsTheGeneralError() throws Exception {
        signIn("household@example.com", "password2");
        addHouse("QR-A");
        MainActivity main = launch();
        RecyclerView list = households(main);
        search(main, "QR-A");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        tapRow(list, 0);
        UpdateHouseholdActivity update = next(main, UpdateHouseholdActivity.class);
        // The server starts afresh: the household is no longer there.
        StubServer.stop();
        StubServer.start(8765);
        signIn("household@example.com", "password2");
        shadowOf(update).clickMenuItem(R.id.action_update);
        waitUntil(() -> shows(update, update.getString(R.string.error_unexpected)));
        assertFalse(update.isFinishing());
    }

    @Test
    public void patientsButtonListsTheHouseholdsPatientsPageByPage() {
        signIn("household@example.com", "password2");
        // One patient belongs to another household and must not be listed; the eleven members fill
        // one page of ten plus one.
        long other = addHouse("QR-OTHER").getId();
        long home = addHouse("QR-HOME").getId();
        addPatient("Stranger", other);
        for (int i = 1; i <= 11; i++) {
            addPatient("Member" + i, home);
        }
        MainActivity main = launch();
        RecyclerView list = households(main);
        search(main, "QR-HOME");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        tapRow(list, 0);
        UpdateHouseholdActivity update = next(main, UpdateHouseholdActivity.class);
        click(update, R.id.patients);
        PatientsHouseholdActivity patients = next(update, PatientsHouseholdActivity.class);

        RecyclerView members = patients.findViewById(R.id.list);
        // Ten a page: the second is asked for as the list's end comes into view.
        members.scrollToPosition(9);
        // All eleven rows start with "Member", so the Stranger's row never appears.
        waitUntil(() -> members.getAdapter().getItemCount() == 11);
        for (int i = 0; i < 11; i++) {
            assertTrue(rowText(members, i).startsWith("Member"));
        }
    }

    // Helpers


    static void allow(String... permissions) {
        // Grants the permissions for the whole application and enables the network provider; it
        // must be called before the form that asks for a location is launched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** The network provider's fix reaches the form's location field. */
    private static void locate(Activity form) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(21.5);
        fix.setLongitude(39.2);
        // The fix gets the current time.
        fix.setTime(System.currentTimeMillis());
        // A wait whose condition is already true gives pending main-thread work one pass, so the
        // form's location listener is in place before the fix is sent.
        waitUntil(() -> true);
        org.robolectric.shadows.ShadowLocationManager manager =
                shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE));
        manager.simulateLocation(fix);
        // The form writes the fix as latitude and longitude joined by " | ".
        waitUntil(() -> "21.5 | 39.2".equals(text(form, R.id.location)));
    }

    /** Picks the one address that the picker's search box leaves for the query. */
    private static void pick(Activity form, int field, String query, String expected) {
        ((TextInputLayout) form.findViewById(field)).getEditText().performClick();
        // Kept for `returnResult`, which hands the picker's result back to the form.
        Intent started = shadowOf(form).peekNextStartedActivity();
        SearchAddressActivity picker = next(form, SearchAddressActivity.class);
        waitUntil(() -> picker.findViewById(R.id.list) != null);
        RecyclerView names = picker.findViewById(R.id.list);
        // Waits for the full list (more than one name) first, so the final count of one reflects
        // the query and not a list that is still loading.
        waitUntil(() -> names.getAdapter().getItemCount() > 1);
        search(picker, query);
        waitUntil(() -> names.getAdapter().getItemCount() == 1);
        // The single remaining row is the pick; the form then has to show the expected name on the
        // field.
        tapRow(names, 0);
        returnResult(form, started, picker);
        assertEquals(expected, text(form, field));
    }

    private static PatientResponse addPatient(String firstName, long houseId) {
        // Only the first name and the household vary; the other fields are fixed. The birth date
        // is 1 January 1990, made through Joda's `LocalDate.toDate`.
        return api().addPatient(PatientResponse.builder().firstName(firstName).middleName("bin").lastName("Saleh")
                .houseId(houseId).dependents(1).bornAt(new org.joda.time.LocalDate(1990, 1, 1).toDate())
                .gender(Gender.MALE).education(Education.HIGH_SCHOOL).work(Work.UNEMPLOYED).build())
                .toBlocking().first().body();
    }

    static RecyclerView households(MainActivity main) {
        // The list exists only once the main screen has laid out the households view, so this
        // waits for it.
        waitUntil(() -> main.findViewById(R.id.list) != null);
        return main.findViewById(R.id.list);
    }

    /** Answers the last permission request of the activity (or of its fragments) with a grant. */
    private static void grant(Activity activity, String permission) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                shadowOf(activity).getLastRequestedPermission();
        // Exactly one permission must have been requested, and it must be the one given.
        assertEquals(Arrays.asList(permission), Arrays.asList(request.requestedPermissions));
        // The system's permission screen.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // 0 is `PackageManager.PERMISSION_GRANTED`; the request's own code and permission array
        // are passed back.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
    }

    /**
     * Runs the scanner that the activity started last with the real dm7 view, which opens the
     * (shadow) camera; a preview frame holding the QR code goes to the view's preview callback, and
     * the decoded result goes back to the activity. The preview's own start needs a surface, which
     * Robolectric does not give, so the frame is handed to the callback here.
     */
    static void scan(Activity from, String code) throws Exception {
        // Peeked so that `returnResult` can deliver the scanner's result to the activity that
        // started it.
        Intent started = shadowOf(from).peekNextStartedActivity();
        QRCodeScannerActivity scanner = next(from, QRCodeScannerActivity.class);
        // The scanner view is the first child of the content frame.
        ZXingScannerView view = (ZXingScannerView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        // The camera opens on the scanner's own thread; its preview is then laid out on the main one.
        waitUntil(() -> view.getChildCount() > 0);
        // The camera is a private field of `BarcodeScannerView`, read by reflection because
        // `onPreviewFrame` and the preview size both need that `Camera`.
        Field field = BarcodeScannerView.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(view);
        // A camera showing 640x480 previews, whose frame holding the code reaches the view.
        waitUntil(() -> view.getWidth() > 0);
        Camera.Parameters parameters = camera.getParameters();
        // The preview size matches the 640 by 480 frames built below, so the callback reads the
        // buffer with the same dimensions.
        parameters.setPreviewSize(640, 480);
        camera.setParameters(parameters);
        // Tries code sides of 240, 280, 320, 360 and 400 pixels, at most five frames, and stops as
        // soon as one decodes and the scanner finishes.
        for (int side = 240; side <= 400 && !scanner.isFinishing(); side += 40) {
            view.onPreviewFrame(frame(code, 640, 480, side), camera);
            // Lets the decoded result, posted to the main thread, run before the next frame is
            // sent.
            waitUntil(() -> true);
        }
        waitUntil(scanner::isFinishing);
        returnResult(from, started, scanner);
    }

    /** An NV21 camera frame: the QR code black on white in its middle. */
    private static byte[] frame(String code, int width, int height, int side) throws Exception {
        // The code is rendered at side by side pixels.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds width*height luma bytes followed by half as many chroma bytes; for 640 by 480
        // that is 307200 plus 153600, 460800 in all.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the frame has no colour; the luma part is overwritten below.
        Arrays.fill(frame, (byte) 128);
        // The code is centred; a side of 240 gives left (640-240)/2 = 200 and top (480-240)/2 =
        // 120.
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean black = x >= left && x < left + side && y >= top && y < top + side
                        && matrix.get(x - left, y - top);
                // Only the luma plane is written: 0 for a dark module, 255 for everything else.
                frame[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        return frame;
    }
}
