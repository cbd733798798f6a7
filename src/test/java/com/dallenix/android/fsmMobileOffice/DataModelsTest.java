/*
 * Checks that the mapping classes match the schema. It finds every class in the DataModels package
 * directory, keeps those annotated with ORObject, and opens an unfiltered cursor through the
 * repository. Each ORColumn name must appear among the cursor's columns, and loading all items
 * must not throw. Missing columns are collected as "table.column" so one run reports them all.
 */
package com.dallenix.android.fsmMobileOffice;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.IDataObject;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.RepositoryFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every mapped class loads from a database built from schema.sql and the seed. */
@RunWith(RobolectricTestRunner.class)
public class DataModelsTest {

	@SuppressWarnings("unchecked")
	@Test
	public void everyMappedClassLoadsWithAllItsColumns() throws Exception {
		TestSchool.install();
		List<String> missing = new ArrayList<String>();
		int classes = 0;
		// The package directory is located through the compiled class file of one known model, so
		// the classes must sit in a directory on disk.
		File dir = new File(getClass().getClassLoader().getResource("com/dallenix/android/fsmMobileOffice/DataModels/Leistung.class").getPath()).getParentFile();
		for (String name : dir.list()) {
			Class<?> c = Class.forName("com.dallenix.android.fsmMobileOffice.DataModels." + name.replace(".class", ""));
			ORObject table = c.getAnnotation(ORObject.class);
			if (table == null)
				continue;
			classes++;
			Class<? extends IDataObject> model = (Class<? extends IDataObject>) c;
			// Empty selection and order give every row; only the cursor's column names are used
			// here.
			Cursor cursor = RepositoryFactory.createRepository(FsmAndroid.getContext(), model).getCursor("", null, "");
			for (Field f : DataObject.getDeclaredFields(c)) {
				ORColumn column = f.getAnnotation(ORColumn.class);
				if (column != null && cursor.getColumnIndex(column.columnName()) < 0)
					missing.add(table.tableName() + "." + column.columnName());
			}
			cursor.close();
			// Loading the items runs the full mapping of every seeded row into objects.
			RepositoryFactory.createRepository(FsmAndroid.getContext(), model).getItems();
		}
		// Guards against the scan silently finding too few classes, e.g. an empty or wrong
		// directory.
		assertTrue(classes >= 60);
		assertTrue(missing.toString(), missing.isEmpty());
	}
}
