/*
 * Robolectric tests for `ContactManager.updateContacts` that install the test school, call it with
 * account name "fsmAndroid" and value 7L, and read the operations the shadow content resolver
 * recorded for `ContactsContract.AUTHORITY`. One test checks the batch built for the first stored
 * pupil; the other deletes all pupils and checks that nothing is sent.
 */
package com.dallenix.android.fsmMobileOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.provider.ContactsContract;

import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.ormapper.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;

import java.util.List;

/** The contacts export hands the first pupil to the contacts provider in one batch, and nothing when no pupil is stored. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Test
	public void updateContactsSendsTheFirstPupilInOneBatch() throws Exception {
		TestSchool.install();
		ContentResolver resolver = FsmAndroid.getContext().getContentResolver();
		// Any query of the contacts Data table returns an empty cursor, so no existing contact
		// data is found.
		shadowOf(resolver).setCursor(ContactsContract.Data.CONTENT_URI, new RoboCursor());
		// The expected pupil is read the same way the data model lists pupils; index 0 is the one
		// whose fields must appear.
		Schueler first = Schueler.getList(FsmAndroid.getContext(), Schueler.class).get(0);

		ContactManager.updateContacts(FsmAndroid.getContext(), "fsmAndroid", 7L);

		List<ContentProviderOperation> batch = shadowOf(resolver).getContentProviderOperations(ContactsContract.AUTHORITY);
		String all = batch.toString();
		assertTrue(batch.get(0).getUri().toString().startsWith(ContactsContract.RawContacts.CONTENT_URI.toString()));
		assertTrue(all, all.contains(first.getVornamen()) && all.contains(first.getSchuelerStammdaten().getEmail()));
		assertTrue(all, all.contains(first.getTelefonmobil()) && all.contains(first.getTelefonprivat()));
		// Exactly one operation targets `raw_contacts`, so only one contact is created.
		assertEquals(1, batch.stream().filter(o -> o.getUri().toString().contains("raw_contacts")).count());
	}

	@Test
	public void updateContactsWithNoPupilsStoredSendsNothing() throws Exception {
		TestSchool.install();
		// Empties the pupil table after seeding.
		DBHelper.getInstance(FsmAndroid.getContext()).getWritableDatabase().execSQL("delete from schueler");

		// With no pupils, the call returns the passed 7L unchanged.
		assertEquals(7L, ContactManager.updateContacts(FsmAndroid.getContext(), "fsmAndroid", 7L));
		assertTrue(shadowOf(FsmAndroid.getContext().getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).isEmpty());
	}
}
