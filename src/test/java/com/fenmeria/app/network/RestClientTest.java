/*
 * Checks the Retrofit client against the stub server: the stored session is sent with each
 * request, and a birth date survives a round trip.
 */
package com.fenmeria.app.network;

import com.fenmeria.app.ServerTestCase;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.search.models.PatientResponse;

import org.junit.Test;

import java.util.Date;
import java.util.GregorianCalendar;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RestClientTest extends ServerTestCase {

    private final TriageApi api = TriageApp.getAppComponent().api();

    @Test
    public void storedSessionGoesWithEachRequest() {
        assertFalse(TriageApp.getAppComponent().userStorage().isLoggedIn());
        // Signed out, the profile call answers 401; after signIn the same api object returns that
        // account, so credentials are read from storage per request.
        assertEquals(401, api.profile().toBlocking().first().code());

        signIn("full@example.com", "password4");

        assertTrue(TriageApp.getAppComponent().userStorage().isLoggedIn());
        assertEquals("full@example.com", api.profile().toBlocking().first().body().email);
    }

    @Test
    public void dateComesBackAsTheSameDay() {
        signIn("full@example.com", "password4");
        // GregorianCalendar months start at 0, so this is 17 May 1990 at local midnight; Date
        // equality compares milliseconds, so any shift fails.
        Date bornAt = new GregorianCalendar(1990, 4, 17).getTime();

        Response<PatientResponse> added = api.addPatient(PatientResponse.builder()
                .firstName("Sara").lastName("Ali").bornAt(bornAt).build()).toBlocking().first();
        PatientResponse read = api.patient(added.body().getId()).toBlocking().first().body();

        assertEquals(bornAt, read.getBornAt());
    }
}
