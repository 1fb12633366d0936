/*
 * Wraps one writable SQLite database opened through DatabaseHelper and maps rows of the photo,
 * postcard, directory, country and postage tables to and from model objects. The constructor opens
 * the database and stores itself in a static field, so getInstance returns the most recently built
 * manager, or null before any has been built. Insert methods compile SQL into the shared statement
 * field, bind values by position and execute it. Read methods query, step the cursor, copy columns
 * by index into models or collections, and then close the cursor. The text flag toSend decides
 * which photos and postcards the ToSend queries return, and mark and unmark methods set it.
 */
package com.velmeria.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.velmeria.model.Coupon;
import com.velmeria.model.PhotoItem;
import com.velmeria.model.Postcard;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseManager {

	// Database fields
	private Context context;
	/**
	 * Opened writable once in the constructor; every method uses it.
	 */
	private SQLiteDatabase database;
	/**
	 * Overwritten by every constructor call, so only the latest manager is reachable through
	 * getInstance.
	 */
	private static DatabaseManager instance = null;

	public DatabaseManager(Context context) {
		this.context = context;
		DatabaseHelper databaseHelper = new DatabaseHelper(this.context);
		database = databaseHelper.getWritableDatabase();
		instance = this;
	}

	/**
	 * Returns null until a DatabaseManager has been constructed.
	 */
	public static DatabaseManager getInstance() {
		return instance;
	}

	/**
	 * Returns the price of the smallest postage tier whose max_quantity is strictly above
	 * filesCount for this code. For example, with tiers 5, 10 and 20 and filesCount 7, the rows
	 * for 10 and 20 match, ordering by max_quantity puts 10 first, and that row's price is
	 * returned. With filesCount 20 no row matches and the result is 0.
	 */
	public double getPostagePrice(int filesCount, String countryCode) {
		double price = 0;

		// filesCount is an int, so it is written into the SQL text, while the code is bound as a
		// parameter.
		String where = "code=? AND max_quantity>"
				+ filesCount;
		Cursor c = database.query("postage", new String[] { "price" }, where,
				new String[] { String.valueOf(countryCode) }, null, null,
				"max_quantity", null);

		if (c.moveToFirst()) {
			price = c.getDouble(0);
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return price;
	}

	/**
	 * Holds the most recently compiled insert; each insert method replaces it with a new compiled
	 * statement.
	 */
	private SQLiteStatement statement;

	/**
	 * Columns are bound in the order of the column list. toSend is left out, so new rows get
	 * 'false'. bindString rejects null, so every string getter must return a value. Returns the
	 * new row id, or -1 if the insert fails.
	 */
	public long insertPhoto(PhotoItem photo) {
		statement = database
				.compileStatement("insert into photo (imageUri, previewUri, quantity, filename, price, serverfilename, version) values (?,?,?,?,?,?,?)");
		statement.bindString(1, photo.getImageUri());
		statement.bindString(2, photo.getPreviewUri());
		statement.bindString(3, photo.getQuantity());
		statement.bindString(4, photo.getFileName());
		statement.bindDouble(5, photo.getPrice());
		statement.bindString(6, photo.getServerFileName());
		statement.bindString(7, photo.getVersion());
		long id = statement.executeInsert();
		statement.close();
		return id;
	}

	/**
	 * max_quantity is bound as a double into an INTEGER column; SQLite stores whole-number values
	 * there as integers.
	 */
	public long insertPostage(Coupon coupon) {
		statement = database
				.compileStatement("insert into postage (max_quantity, code, price) values (?,?,?)");
		statement.bindDouble(1, coupon.getMaxQuantity());
		statement.bindString(2, coupon.getCode());
		statement.bindDouble(3, coupon.getPrice());
		long id = statement.executeInsert();
		statement.close();
		return id;
	}

	/**
	 * The thirteen positions follow the column list, with server_id bound as text. toSend defaults
	 * to 'false', so the postcard is not selected by getPostcardsToSend until markPostcardToSend
	 * runs.
	 */
	public long insertPostcard(Postcard postcard) {
		statement = database
				.compileStatement("insert into postcard (imageUri, previewUri, name, address, city, country, postal, message, filename, price, serverfilename, version, server_id) values (?,?,?,?,?,?,?,?,?,?,?,?,?)");
		statement.bindString(1, postcard.getImageUri());
		statement.bindString(2, postcard.getPreviewUri());
		statement.bindString(3, postcard.getName());
		statement.bindString(4, postcard.getAddress());
		statement.bindString(5, postcard.getCity());
		statement.bindString(6, postcard.getCountry());
		statement.bindString(7, postcard.getPostal());
		statement.bindString(8, postcard.getMessage());
		statement.bindString(9, postcard.getFileName());
		statement.bindDouble(10, postcard.getPrice());
		statement.bindString(11, postcard.getServerFileName());
		statement.bindString(12, postcard.getVersion());
		statement.bindString(13, postcard.getServerId());
		long id = statement.executeInsert();
		statement.close();
		return id;
	}

	/**
	 * Both values are stored as text, including the file count.
	 */
	public long insertDirectory(String name, String count) {
		statement = database
				.compileStatement("insert into directory (name, filesCount) values (?,?)");
		statement.bindString(1, name);
		statement.bindString(2, count);
		long id = statement.executeInsert();
		statement.close();
		return id;
	}

	/**
	 * uid is bound as a parameter; an id with no matching row deletes nothing.
	 */
	public void deletePhoto(String uid) {
		database.execSQL("DELETE FROM photo where photo_id = ?",
				new Object[] { uid });
		Log.d("velmeria", "Photo : " + uid + "[ID] deleted");
	}

	/**
	 * Each element must be a String[] with at least seven entries in the order shown by the inline
	 * comments. A shorter array or any other element type throws, and rows inserted before that
	 * point stay because there is no transaction.
	 */
	public void insertCountries(ArrayList countries) {
		for (int i = 0; i < countries.size(); i++) {

			statement = database
					.compileStatement("insert into country (country_id, num_code, iso1_code, name, name_caps, iso3_code, postage_code ) values (?,?,?,?,?,?,?)");
			statement.bindString(1, ((String[]) countries.get(i))[0]); // country_id
			statement.bindString(2, ((String[]) countries.get(i))[1]); // num_code
			statement.bindString(3, ((String[]) countries.get(i))[2]); // iso1_code
			statement.bindString(4, ((String[]) countries.get(i))[3]); // name
			statement.bindString(5, ((String[]) countries.get(i))[4]); // name_caps
			statement.bindString(6, ((String[]) countries.get(i))[5]); // iso3_code
			statement.bindString(7, ((String[]) countries.get(i))[6]); // postage_code
			statement.executeInsert();
		}
	}

	/**
	 * Always returns a new PhotoItem; if no row matches, its fields stay at the model's defaults.
	 * Column indexes follow the projection order, so index 3 is photo_id. If a setter throws, the
	 * exception is printed and the partly filled item is returned.
	 */
	public PhotoItem getPhoto(String id) {
		PhotoItem item = new PhotoItem();
		Cursor c = database.query("photo", new String[] { "imageUri",
				"previewUri", "quantity", "photo_id", "filename", "price",
				"serverfilename", "version" }, "photo_id=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (c.moveToFirst()) {
			try {
				item.setImageUri(c.getString(0));
				item.setPreviewUri(c.getString(1));
				item.setQuantity(c.getString(2));
				item.setPhotoId(c.getString(3));
				item.setFileName(c.getString(4));
				item.setPrice(c.getDouble(5));
				item.setServerFileName(c.getString(6));
				item.setVersion(c.getString(7));

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return item;
	}

	/**
	 * Maps each directory name to its filesCount text; if two rows share a name, the later row's
	 * count wins.
	 */
	public HashMap getDirectories() {

		HashMap map = new HashMap();
		String where = null;

		Cursor c = database.query("directory", new String[] { "name",
				"filesCount" }, where, null, null, null, null, null);

		if (c.moveToFirst()) {

			do {
				map.put(c.getString(0), c.getString(1));
			} while (c.moveToNext());

		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return map;
	}

	/**
	 * Values are listed in placeholder order with the photo id last for the WHERE clause. toSend
	 * is not changed.
	 */
	public void updatePhoto(PhotoItem photo) {

		String query = " UPDATE photo set " + " imageUri=? "
				+ ",previewUri=? " + ",quantity=? " + ",filename=? "
				+ ",price=? " + ",serverfilename=? " + ",version=? "
				+ " where photo_id = ?";

		
		database.execSQL(query, new Object[] { photo.getImageUri(),
				photo.getPreviewUri(), photo.getQuantity(),
				photo.getFileName(), photo.getPrice(),
				photo.getServerFileName(), photo.getVersion(),
				photo.getPhotoId() });
		// Runs a second query only to log the stored row after the update.
		Log.d("velmeria",
				"Photo Updatedo to: " + getPhoto(photo.getPhotoId()).toString());
	}

	/**
	 * Same pattern as updatePhoto: thirteen column values, then postcard_id for the WHERE clause.
	 * toSend is left as it was.
	 */
	public void updatePostcard(Postcard postcard) {

		String query = " UPDATE postcard set " + " imageUri=? "
				+ ",previewUri=? " + ",name=? " + ",address=? " + ",city=? "
				+ ",country=? " + ",postal=? " + ",message=? "
				+ ",filename=? " + ",price=? " + ",serverfilename=? "
				+ ",version=? " + ",server_id=? " + " where postcard_id = ?";

		
		database.execSQL(query, new Object[] { postcard.getImageUri(),
				postcard.getPreviewUri(), postcard.getName(),
				postcard.getAddress(), postcard.getCity(),
				postcard.getCountry(), postcard.getPostal(),
				postcard.getMessage(), postcard.getFileName(),
				postcard.getPrice(), postcard.getServerFileName(),
				postcard.getVersion(), postcard.getServerId(),
				postcard.getPostcardId() });
		Log.d("velmeria",
				"Postcard Updatedo to: "
						+ getPostcard(postcard.getPostcardId()).toString());
	}

	/**
	 * Example: three rows give 3; an empty table gives 0.
	 */
	public int getDirectoryCount() {
		// Counts directory rows by stepping through the cursor once per row.
		int nPhotos = 0;
		String where = null;

		Cursor c = database.query("directory", new String[] { "name" }, where,
				null, null, null, null, null);

		if (c.moveToFirst()) {

			do {

				nPhotos++;

			} while (c.moveToNext());

		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return nPhotos;
	}

	/**
	 * Projection index 9 is postcard_id and index 13 is server_id. If no row matches, an unfilled
	 * Postcard is returned.
	 */
	public Postcard getPostcard(String id) {
		Postcard cp = new Postcard();
		Cursor c = database.query("postcard", new String[] { "imageUri",
				"previewUri", "name", "address", "city", "country", "postal",
				"message", "filename", "postcard_id", "price",
				"serverfilename", "version", "server_id" }, "postcard_id=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (c.moveToFirst()) {
			try {
				cp.setImageUri(c.getString(0));
				cp.setPreviewUri(c.getString(1));
				cp.setName(c.getString(2));
				cp.setAddress(c.getString(3));
				cp.setCity(c.getString(4));
				cp.setCountry(c.getString(5));
				cp.setPostal(c.getString(6));
				cp.setMessage(c.getString(7));
				cp.setFileName(c.getString(8));
				cp.setPostcardId(c.getString(9));
				cp.setPrice(c.getDouble(10));
				cp.setServerFileName(c.getString(11));
				cp.setVersion(c.getString(12));
				cp.setServerId(c.getString(13));

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return cp;
	}

	/**
	 * Does nothing when the id is empty. SQLite reads the double-quoted "true" as a text literal
	 * because no column has that name, and this is the value the ToSend queries look for.
	 */
	public void markPostcardToSend(Postcard postcard) {

		if (!postcard.getPostcardId().equals("")) {
			String query = " UPDATE postcard set " + " toSend=\"true\" "
					+ " where postcard_id = ?";

			
			database.execSQL(query, new Object[] { postcard.getPostcardId() });
			Log.d("velmeria", "Postcard " + postcard.getPostcardId()
					+ "[ID] ready to send");
		}
	}

	/**
	 * Matches the argument against country_id and returns that id minus one. For example, a stored
	 * country_id of "5" gives 4. If several rows match, the last one wins. If none match, 201 is
	 * returned. A non-numeric country_id makes parseInt throw.
	 */
	public int getCountryIndex(String name) {
		int index = 201;
		String where = "country_id=?";
		Cursor c = database.query("country", new String[] { "country_id" },
				where, new String[] { String.valueOf(name) }, null, null,
				"name", null);

		if (c.moveToFirst()) {
			do {
				index = Integer.parseInt((c.getString(0))) - 1;
			} while (c.moveToNext());
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return index;
	}

	public void deleteDirectories() {
		database.execSQL("DELETE FROM directory");
		Log.d("velmeria", "All directories deleted");
	}

	/**
	 * Reverses markPostcardToSend by writing the text "false". It is skipped for an empty id.
	 */
	public void unmarkPostcardToSend(Postcard postcard) {

		if (!postcard.getPostcardId().equals("")) {
			String query = " UPDATE postcard set " + " toSend=\"false\" "
					+ " where postcard_id = ?";

			
			database.execSQL(query, new Object[] { postcard.getPostcardId() });
			Log.d("velmeria", "Postcard " + postcard.getPostcardId()
					+ "[ID] set to false");
		}
	}

	/**
	 * Returns the country_id of the last row whose name matches, or an empty string when none
	 * match.
	 */
	public String getCountryIdByName(String name) {
		String index = "";
		String where = "name=?";
		Cursor c = database.query("country", new String[] { "country_id" },
				where, new String[] { String.valueOf(name) }, null, null,
				"name", null);

		if (c.moveToFirst()) {
			do {
				index = (c.getString(0));
			} while (c.moveToNext());
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return index;
	}

	public void deletePhotos() {
		database.execSQL("DELETE FROM photo");
		Log.d("velmeria", "All Photos deleted");
	}

	/**
	 * Matches the argument against country_id, not name, and returns that row's postage_code, or
	 * an empty string when none match.
	 */
	public String getPostageCode(String countryName) {
		String index = "";
		String where = "country_id=?";
		Cursor c = database.query("country",
				new String[] { "postage_code" }, where,
				new String[] { String.valueOf(countryName) }, null, null, null,
				null);

		if (c.moveToFirst()) {
			do {
				index = (c.getString(0));
			} while (c.moveToNext());
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return index;
	}

	/**
	 * Builds one PhotoItem per row. A row whose setters throw is printed and skipped, and the loop
	 * goes on to the next row.
	 */
	public ArrayList getAllPhotos() {
		ArrayList prs = new ArrayList();
		Cursor c = database.query("photo", new String[] { "imageUri",
				"previewUri", "quantity", "photo_id", "filename", "price",
				"serverfilename", "version" }, null, null, null, null, null,
				null);

		if (c.moveToFirst()) {

			do {
				try {
					PhotoItem pr = new PhotoItem();
					pr.setImageUri(c.getString(0));
					pr.setPreviewUri(c.getString(1));
					pr.setQuantity(c.getString(2));
					pr.setPhotoId(c.getString(3));
					pr.setFileName(c.getString(4));
					pr.setPrice(c.getDouble(5));
					pr.setServerFileName(c.getString(6));
					pr.setVersion(c.getString(7));
					prs.add(pr);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (c.moveToNext());

		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return prs;
	}

	/**
	 * Same mapping as getAllPhotos, limited to rows whose toSend text is "true".
	 */
	public ArrayList getPhotosToSend() {
		ArrayList prs = new ArrayList();
		String where = "toSend=\"true\"";
		Cursor c = database.query("photo", new String[] { "imageUri",
				"previewUri", "quantity", "photo_id", "filename", "price",
				"serverfilename", "version" }, where, null, null, null, null,
				null);

		if (c.moveToFirst()) {

			do {
				try {
					PhotoItem pr = new PhotoItem();
					pr.setImageUri(c.getString(0));
					pr.setPreviewUri(c.getString(1));
					pr.setQuantity(c.getString(2));
					pr.setPhotoId(c.getString(3));
					pr.setFileName(c.getString(4));
					pr.setPrice(c.getDouble(5));
					pr.setServerFileName(c.getString(6));
					pr.setVersion(c.getString(7));
					prs.add(pr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (c.moveToNext());

		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return prs;

	}

	/**
	 * The statement has no WHERE clause, so every photo row is flagged.
	 */
	public void markAllPhotosToSend() {
		database.execSQL(" UPDATE photo set " + " toSend=\"true\" ");

		Log.d("velmeria", "All Photos ready to send");
	}

	public void deletePostcards() {
		database.execSQL("DELETE FROM postcard");
		Log.d("velmeria", "All Postcards deleted");
	}

	/**
	 * Same column mapping as getPostcard, applied to each postcard whose toSend is "true"; rows
	 * that throw during mapping are left out.
	 */
	public ArrayList getPostcardsToSend() {
		ArrayList cps = new ArrayList();
		String where = "toSend=\"true\"";
		Cursor c = database.query("postcard", new String[] { "imageUri",
				"previewUri", "name", "address", "city", "country", "postal",
				"message", "filename", "postcard_id", "price",
				"serverfilename", "version", "server_id" }, where, null, null,
				null, null, null);

		if (c.moveToFirst()) {

			do {
				try {
					Postcard cp = new Postcard();
					cp.setImageUri(c.getString(0));
					cp.setPreviewUri(c.getString(1));
					cp.setName(c.getString(2));
					cp.setAddress(c.getString(3));
					cp.setCity(c.getString(4));
					cp.setCountry(c.getString(5));
					cp.setPostal(c.getString(6));
					cp.setMessage(c.getString(7));
					cp.setFileName(c.getString(8));
					cp.setPostcardId(c.getString(9));
					cp.setPrice(c.getDouble(10));
					cp.setServerFileName(c.getString(11));
					cp.setVersion(c.getString(12));
					cp.setServerId(c.getString(13));
					cps.add(cp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (c.moveToNext());

		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return cps;

	}

	/**
	 * Names come back sorted ascending by name, the same order getCountryIndex and
	 * getCountryIdByName use.
	 */
	public ArrayList getCountryNames() {
		ArrayList countryNames = new ArrayList();
		String where = null;

		Cursor c = database.query("country", new String[] { "name" }, where,
				null, null, null, "name", null);

		if (c.moveToFirst()) {
			do {
				countryNames.add((c.getString(0)));
			} while (c.moveToNext());
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return countryNames;
	}

	/**
	 * Example: 200 rows give 200.
	 */
	public int getCountryCount() {
		// Counts country rows by stepping the cursor; an empty table gives 0.
		int nCountries = 0;
		String where = null;

		Cursor c = database.query("country", new String[] { "name" }, where,
				null, null, null, null, null);

		if (c.moveToFirst()) {

			do {

				nCountries++;

			} while (c.moveToNext());

		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return nCountries;
	}

	public void deletePostages() {
		database.execSQL("DELETE FROM postage");
		Log.d("velmeria", "All Postages deleted");
	}

	/**
	 * Read by DatabaseHelper.onUpgrade as the list of tables to drop and recreate; adding a name
	 * here makes upgrades wipe that table too.
	 */
	static String[] tables = { "postcard", "photo" };

}
