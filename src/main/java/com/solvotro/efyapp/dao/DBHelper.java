/*
 * Creates, seeds and serves one local SQLite database through Android's SQLiteOpenHelper. The
 * first getReadableDatabase or getWritableDatabase call made when the database file does not yet
 * exist makes the framework run onCreate. That builds four tables and fills three of them with
 * fixed rows (15 states, 712 areas tied to states by stateid, and 53 property types), each batch
 * passing through insert_state, insert_area or insert_propertytype. The lookup methods read those
 * tables back into HashMaps keyed by display name. The em_user methods keep device, login and
 * session data: insert_EmUser adds a row, the update and logout methods rewrite every row, and the
 * readers look only at the first row the cursor returns. Each method that opens its own connection
 * stores it in the shared db1 field and closes it before it returns.
 */
package com.solvotro.efyapp.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solvotro.efyapp.data.PropertyType;
import com.solvotro.efyapp.data.StateAreas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Single helper over the app database. The annotation silences the lint check that flags
 * SimpleDateFormat built without an explicit Locale, which insert_EmUser does when it stamps
 * createdtime.
 */
@SuppressLint("SimpleDateFormat")
public class DBHelper extends SQLiteOpenHelper {

	// change DB version to handle upgrading
	private static final int SCHEMA_VERSION = 1; // modify if version is change
	/**
	 * File name inside the app's database directory. Renaming it makes the helper open a new,
	 * empty file, so onCreate runs and seeds it again, while the old file stays on disk untouched.
	 */
	private static final String DATABASE_NAME = "database.db";  
	/**
	 * Tag used on every Log call here, including each seeded row that insert_state logs and each
	 * row that the lookup methods read.
	 */
	private static final String TAG = "DBHelper";
	/**
	 * Connection shared by all the accessor methods. Each one overwrites it at the start and
	 * closes it at the end, so it holds no usable connection between calls. Two calls running at
	 * once on the same helper would share this one field.
	 */
	private SQLiteDatabase db1;
	
	/**
	 * Passing a null cursor factory selects the default Cursor type. Nothing is opened here: the
	 * file is opened, and created and seeded if needed, only on the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, SCHEMA_VERSION);
	}

	/**
	 * The framework calls this once, when the database file is created, and wraps it in a
	 * transaction. An exception that escapes, for example from insert_area, rolls back every table
	 * and row made here. Tables are created before any insert because each insert helper writes
	 * into one of them.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	
		//create all Tables
		
		// create table for em user information
		String query = "CREATE TABLE IF NOT EXISTS em_user(" +
				"deviceid TEXT," +
				"mobiledeviceid TEXT ," +
				"gcmid TEXT, " +
				"sessionid TEXT," +
				"rskey  TEXT," +
				"mallid TEXT," +
				"emailid  TEXT," +
				"fname  TEXT," +
				"lname  TEXT," +
				"prefixmobile TEXT," +
				"mobile  TEXT," +
				"fbtoken TEXT," +
				"gender  INTEGER," +
				"createdtime DATETIME" +
				");"; 

		// em_user has no primary key or unique column, so each insert_EmUser call adds another
		// row. The readers below use only the first row returned, and the update methods write to
		// all rows.
		db.execSQL(query);
		
		// em_state table
		String query_state = "CREATE TABLE IF NOT EXISTS em_state(" +
				"stateid INTEGER," +
				"statename TEXT " +
				");"; 
		// State ids are stored as plain INTEGER values with no constraint. Uniqueness and the 1 to
		// 15 range come only from the seed data below.
		db.execSQL(query_state);
		
		// em_area table
		String query_area = "CREATE TABLE IF NOT EXISTS em_areas("+
				"areaid INTEGER,"+
				"areaname TEXT, "+
				"stateid INTEGER "+
				");";
		// em_areas.stateid links each area to an em_state row by value alone, with no foreign key.
		// getAreas filters on this column, so an area whose stateid matches no state is still
		// returned when that number is asked for.
		db.execSQL(query_area);

		// em_propertytype table
		String query_propertytype = "CREATE TABLE IF NOT EXISTS em_propertytypes("+
				"propertytypesid INTEGER,"+
				"propertytypesname TEXT "+
				");";
		// Property types form a flat id and name list. getPropertyTypeObject reads it back keyed
		// by name.
		db.execSQL(query_propertytype);
		
		// insert em_state into em_state table
		HashMap hm = new HashMap();
	    // Keys are autoboxed to Integer and values are Strings, which matches the casts in
	    // insert_state. An entry of any other type would raise a ClassCastException there, which
	    // is caught and logged. The states get ids 1 to 15, and the area rows below refer to them
	    // by these numbers.
	    hm.put(1, "Selangor");
	    hm.put(2, "Kuala Lumpur");
	    hm.put(3, "Johor");
	    hm.put(4, "Kedah");
	    hm.put(5, "Kelantan");
	    hm.put(6, "Melaka");
	    hm.put(7, "Negeri Sembilan");
	    hm.put(8, "Pahang");
	    hm.put(9, "Penang");
	    hm.put(10, "Perak");
	    hm.put(11, "Perlis");
	    hm.put(12, "Putrajaya");
	    hm.put(13, "Sabah");
	    hm.put(14, "Sarawak");
	    hm.put(15, "Terengganu");
	    // The return value is the rowid of whichever state row went in last, in HashMap iteration
	    // order, or -1 if that one insert failed.
	    long state_row = insert_state(db, hm);
	    
		// insert em_area into em_area table
	    ArrayList<StateAreas> StateArea = new ArrayList<StateAreas>();
		// Area ids run unbroken from 1 to 712 across fifteen batches: fourteen of 50 rows and a
		// last one of 12. The third constructor argument is the owning state id. Selangor, state
		// 1, takes ids 1 to 110.
		StateArea.add(new StateAreas(1,"Alam Impian",1));
		StateArea.add(new StateAreas(2,"Ambang Botanic",1));
		StateArea.add(new StateAreas(3,"Ampang",1));
		StateArea.add(new StateAreas(4,"Ampang Jaya",1));
		StateArea.add(new StateAreas(5,"Ara Damansara",1));
		StateArea.add(new StateAreas(6,"Balakong",1));
		StateArea.add(new StateAreas(7,"Bandar Botanic",1));
		StateArea.add(new StateAreas(8,"Bandar Bukit Raja",1));
		StateArea.add(new StateAreas(9,"Bandar Country Homes",1));
		StateArea.add(new StateAreas(10,"Bandar Kinrara",1));
		StateArea.add(new StateAreas(11,"Bandar Puteri Klang",1));
		StateArea.add(new StateAreas(12,"Bandar Puteri Puchong",1));
		StateArea.add(new StateAreas(13,"Bandar Putra Permai",1));
		StateArea.add(new StateAreas(14,"Bandar Sungai Long",1));
		StateArea.add(new StateAreas(15,"Bandar Sunway",1));
		StateArea.add(new StateAreas(16,"Bandar Utama",1));
		StateArea.add(new StateAreas(17,"Bangi",1));
		StateArea.add(new StateAreas(18,"Banting",1));
		StateArea.add(new StateAreas(19,"Batang Berjuntai",1));
		StateArea.add(new StateAreas(20,"Batang Kali",1));
		StateArea.add(new StateAreas(21,"Batu 9th Cheras",1));
		StateArea.add(new StateAreas(22,"Batu Arang",1));
		StateArea.add(new StateAreas(23,"Batu Caves",1));
		StateArea.add(new StateAreas(24,"Bayu Damansara",1));
		StateArea.add(new StateAreas(25,"Beranang",1));
		StateArea.add(new StateAreas(26,"Bukit Jelutong",1));
		StateArea.add(new StateAreas(27,"Bukit Puchong",1));
		StateArea.add(new StateAreas(28,"Bukit Rotan",1));
		StateArea.add(new StateAreas(29,"Bukit Subang",1));
		StateArea.add(new StateAreas(30,"Cheras",1));
		StateArea.add(new StateAreas(31,"Country Heights",1));
		StateArea.add(new StateAreas(32,"Cyberjaya",1));
		StateArea.add(new StateAreas(33,"Damansara Damai",1));
		StateArea.add(new StateAreas(34,"Damansara Intan",1));
		StateArea.add(new StateAreas(35,"Damansara Jaya",1));
		StateArea.add(new StateAreas(36,"Damansara Kim",1));
		StateArea.add(new StateAreas(37,"Damansara Perdana",1));
		StateArea.add(new StateAreas(38,"Damansara Uptown",1));
		StateArea.add(new StateAreas(39,"Damansara Utama",1));
		StateArea.add(new StateAreas(40,"Denai Alam",1));
		StateArea.add(new StateAreas(41,"Dengkil",1));
		StateArea.add(new StateAreas(42,"Glenmarie",1));
		StateArea.add(new StateAreas(43,"Gombak",1));
		StateArea.add(new StateAreas(44,"Hulu Kelang",1));
		StateArea.add(new StateAreas(45,"Hulu Langat",1));
		StateArea.add(new StateAreas(46,"Hulu Selangor",1));
		StateArea.add(new StateAreas(47,"Jenjarom",1));
		StateArea.add(new StateAreas(48,"Jeram",1));
		StateArea.add(new StateAreas(49,"Kajang",1));
		StateArea.add(new StateAreas(50,"Kapar",1));
		// On a fresh em_areas table the first batch gets rowids 1 to 50, so the value returned
		// here is 50. It is the rowid, which equals the areaid only because rows go in by
		// ascending id.
		long area_row = insert_area(db, StateArea);
		
		// The second batch goes on from id 51 and is still all state 1. Ids must not restart,
		// because no constraint would stop two rows sharing an areaid.
		ArrayList<StateAreas> StateArea1 = new ArrayList<StateAreas>();
		StateArea1.add(new StateAreas(51,"Kayu Ara",1));
		StateArea1.add(new StateAreas(52,"Kelana Jaya",1));
		StateArea1.add(new StateAreas(53,"Kerling",1));
		StateArea1.add(new StateAreas(54,"Klang",1));
		StateArea1.add(new StateAreas(55,"Kota Damansara",1));
		StateArea1.add(new StateAreas(56,"Kota Kemuning",1));
		StateArea1.add(new StateAreas(57,"Kuala Kubu Baru",1));
		StateArea1.add(new StateAreas(58,"Kuala Langat",1));
		StateArea1.add(new StateAreas(59,"Kuala Selangor",1));
		StateArea1.add(new StateAreas(60,"Kuang",1));
		StateArea1.add(new StateAreas(61,"Mutiara Damansara",1));
		StateArea1.add(new StateAreas(62,"Nilai",1));
		StateArea1.add(new StateAreas(63,"Petaling Jaya",1));
		StateArea1.add(new StateAreas(64,"Port Klang",1));
		StateArea1.add(new StateAreas(65,"Puchong",1));
		StateArea1.add(new StateAreas(66,"Puchong South",1));
		StateArea1.add(new StateAreas(67,"Pulau Carey",1));
		StateArea1.add(new StateAreas(68,"Pulau Indah (Pulau Lumut)",1));
		StateArea1.add(new StateAreas(69,"Pulau Ketam",1));
		StateArea1.add(new StateAreas(70,"Puncak Jalil",1));
		StateArea1.add(new StateAreas(71,"Putra Heights",1));
		StateArea1.add(new StateAreas(72,"Putrajaya",1));
		StateArea1.add(new StateAreas(73,"Rasa",1));
		StateArea1.add(new StateAreas(74,"Rawang",1));
		StateArea1.add(new StateAreas(75,"Sabak Bernam",1));
		StateArea1.add(new StateAreas(76,"Saujana",1));
		StateArea1.add(new StateAreas(77,"Sekinchan",1));
		StateArea1.add(new StateAreas(78,"Selayang",1));
		StateArea1.add(new StateAreas(79,"Semenyih",1));
		StateArea1.add(new StateAreas(80,"Sepang",1));
		StateArea1.add(new StateAreas(81,"Serdang",1));
		StateArea1.add(new StateAreas(82,"Serendah",1));
		StateArea1.add(new StateAreas(83,"Seri Kembangan",1));
		StateArea1.add(new StateAreas(84,"Setia Alam",1));
		StateArea1.add(new StateAreas(85,"Setia Eco Park",1));
		StateArea1.add(new StateAreas(86,"Shah Alam",1));
		StateArea1.add(new StateAreas(87,"SierraMas",1));
		StateArea1.add(new StateAreas(88,"SS2",1));
		StateArea1.add(new StateAreas(89,"Subang",1));
		StateArea1.add(new StateAreas(90,"Subang Bestari",1));
		StateArea1.add(new StateAreas(91,"Subang Heights",1));
		StateArea1.add(new StateAreas(92,"Subang Jaya",1));
		StateArea1.add(new StateAreas(93,"Sungai Ayer Tawar",1));
		StateArea1.add(new StateAreas(94,"Sungai Besar",1));
		StateArea1.add(new StateAreas(95,"Sungai Buloh",1));
		StateArea1.add(new StateAreas(96,"Sungai Pelek",1));
		StateArea1.add(new StateAreas(97,"Taman Mayang",1));
		StateArea1.add(new StateAreas(98,"Taman Megah",1));
		StateArea1.add(new StateAreas(99,"Taman Megah Mas",1));
		StateArea1.add(new StateAreas(100,"Taman Melawati",1));
		// Each batch gets its own list and its own insert_area call. Because the lists are
		// separate, a row added to one list is never inserted twice.
		long area1_row = insert_area(db, StateArea1);
		
		// This batch closes Selangor at id 110 and opens Kuala Lumpur at 111, so one list can hold
		// areas of more than one state.
		ArrayList<StateAreas> StateArea2 = new ArrayList<StateAreas>();
		StateArea2.add(new StateAreas(101,"Taman Sea",1));
		StateArea2.add(new StateAreas(102,"Taman TTDI Jaya",1));
		StateArea2.add(new StateAreas(103,"Tanjong Karang",1));
		StateArea2.add(new StateAreas(104,"Tanjong Sepat",1));
		StateArea2.add(new StateAreas(105,"Telok Panglima Garang",1));
		StateArea2.add(new StateAreas(106,"Tropicana",1));
		StateArea2.add(new StateAreas(107,"Ulu Klang",1));
		StateArea2.add(new StateAreas(108,"USJ",1));
		StateArea2.add(new StateAreas(109,"USJ Heights",1));
		StateArea2.add(new StateAreas(110,"Valencia",1));
		// Kuala Lumpur, state 2, covers ids 111 to 191, 81 areas in all. Names such as Ampang or
		// Cheras also appear under state 1 as separate rows with their own ids, so an area name
		// alone does not identify a row.
		StateArea2.add(new StateAreas(111,"Ampang",2));
		StateArea2.add(new StateAreas(112,"Ampang Hilir",2));
		StateArea2.add(new StateAreas(113,"Bandar Damai Perdana",2));
		StateArea2.add(new StateAreas(114,"Bandar Menjalara",2));
		StateArea2.add(new StateAreas(115,"Bandar Sri Damansara",2));
		StateArea2.add(new StateAreas(116,"Bandar Tasik Selatan",2));
		StateArea2.add(new StateAreas(117,"Bandar Tun Razak",2));
		StateArea2.add(new StateAreas(118,"Bangsar",2));
		StateArea2.add(new StateAreas(119,"Bangsar South",2));
		StateArea2.add(new StateAreas(120,"Batu",2));
		StateArea2.add(new StateAreas(121,"Brickfields",2));
		StateArea2.add(new StateAreas(122,"Bukit Bintang",2));
		StateArea2.add(new StateAreas(123,"Bukit Jalil",2));
		StateArea2.add(new StateAreas(124,"Bukit Keramat",2));
		StateArea2.add(new StateAreas(125,"Bukit Ledang",2));
		StateArea2.add(new StateAreas(126,"Bukit Prima Pelangi",2));
		StateArea2.add(new StateAreas(127,"Bukit Tunku",2));
		StateArea2.add(new StateAreas(128,"Chan Sow Lin",2));
		StateArea2.add(new StateAreas(129,"Cheras",2));
		StateArea2.add(new StateAreas(130,"Country Heights Damansara",2));
		StateArea2.add(new StateAreas(131,"Damansara",2));
		StateArea2.add(new StateAreas(132,"Damansara Heights",2));
		StateArea2.add(new StateAreas(133,"Desa Pandan",2));
		StateArea2.add(new StateAreas(134,"Desa ParkCity",2));
		StateArea2.add(new StateAreas(135,"Desa Petaling",2));
		StateArea2.add(new StateAreas(136,"Federal Hill",2));
		StateArea2.add(new StateAreas(137,"Gombak",2));
		StateArea2.add(new StateAreas(138,"Jalan Ipoh",2));
		StateArea2.add(new StateAreas(139,"Jalan Klang Lama",2));
		StateArea2.add(new StateAreas(140,"Jalan Klang Lama (Old Klang Road)",2));
		StateArea2.add(new StateAreas(141,"Jalan Kuching",2));
		StateArea2.add(new StateAreas(142,"Jalan Sultan Ismail",2));
		StateArea2.add(new StateAreas(143,"Jinjang",2));
		StateArea2.add(new StateAreas(144,"Kampung Pandan",2));
		StateArea2.add(new StateAreas(145,"Kenny Hills",2));
		StateArea2.add(new StateAreas(146,"Kenny Hills (Bukit Tunku)",2));
		StateArea2.add(new StateAreas(147,"Kepong",2));
		StateArea2.add(new StateAreas(148,"Keramat",2));
		StateArea2.add(new StateAreas(149,"Kerinchi",2));
		StateArea2.add(new StateAreas(150,"KL City Centre",2));
		
		// After this call em_areas holds ids 1 to 150.
		long area2_row = insert_area(db, StateArea2);
		
		// This batch finishes Kuala Lumpur at id 191 and starts Johor, state 3, at 192.
		ArrayList<StateAreas> StateArea3 = new ArrayList<StateAreas>();
		StateArea3.add(new StateAreas(151,"KL Sentral",2));
		StateArea3.add(new StateAreas(152,"KLCC",2));
		StateArea3.add(new StateAreas(153,"Kuchai Lama",2));
		StateArea3.add(new StateAreas(154,"Lembah Pantai",2));
		StateArea3.add(new StateAreas(155,"Mid Valley City",2));
		StateArea3.add(new StateAreas(156,"Mont Kiara",2));
		StateArea3.add(new StateAreas(157,"OUG",2));
		StateArea3.add(new StateAreas(158,"Pandan Indah",2));
		StateArea3.add(new StateAreas(159,"Pandan Jaya",2));
		StateArea3.add(new StateAreas(160,"Pandan Perdana",2));
		StateArea3.add(new StateAreas(161,"Pantai",2));
		StateArea3.add(new StateAreas(162,"Pantai Dalam",2));
		StateArea3.add(new StateAreas(163,"Pekan Batu",2));
		StateArea3.add(new StateAreas(164,"Puchong",2));
		StateArea3.add(new StateAreas(165,"Pudu",2));
		StateArea3.add(new StateAreas(166,"Salak Selatan",2));
		StateArea3.add(new StateAreas(167,"Segambut",2));
		StateArea3.add(new StateAreas(168,"Segambut Tengah",2));
		StateArea3.add(new StateAreas(169,"Sentul",2));
		StateArea3.add(new StateAreas(170,"Seputeh",2));
		StateArea3.add(new StateAreas(171,"Serdang",2));
		StateArea3.add(new StateAreas(172,"Setapak",2));
		StateArea3.add(new StateAreas(173,"Setiawangsa",2));
		StateArea3.add(new StateAreas(174,"Solaris Dutamas",2));
		StateArea3.add(new StateAreas(175,"Solaris Mont Kiara",2));
		StateArea3.add(new StateAreas(176,"Sri Damansara",2));
		StateArea3.add(new StateAreas(177,"Sri Hartamas",2));
		StateArea3.add(new StateAreas(178,"Sri Petaling",2));
		StateArea3.add(new StateAreas(179,"Sungai Besi",2));
		StateArea3.add(new StateAreas(180,"Sungai Penchala",2));
		StateArea3.add(new StateAreas(181,"Sunway SPK",2));
		StateArea3.add(new StateAreas(182,"Sunway Spk Damansara",2));
		StateArea3.add(new StateAreas(183,"Taman Desa",2));
		StateArea3.add(new StateAreas(184,"Taman Duta",2));
		StateArea3.add(new StateAreas(185,"Taman Melawati",2));
		StateArea3.add(new StateAreas(186,"Taman Shamelin",2));
		StateArea3.add(new StateAreas(187,"Taman Tun Dr Ismail",2));
		StateArea3.add(new StateAreas(188,"Taman U-Thant",2));
		StateArea3.add(new StateAreas(189,"Technology Park Malaysia",2));
		StateArea3.add(new StateAreas(190,"Titiwangsa",2));
		StateArea3.add(new StateAreas(191,"Wangsa Maju",2));
		// Johor runs from id 192 to 252, 61 areas, over three batches.
		StateArea3.add(new StateAreas(192,"Ayer Baloi",3));
		StateArea3.add(new StateAreas(193,"Ayer Hitam",3));
		StateArea3.add(new StateAreas(194,"Bakri",3));
		StateArea3.add(new StateAreas(195,"Batu Anam",3));
		StateArea3.add(new StateAreas(196,"Batu Pahat",3));
		StateArea3.add(new StateAreas(197,"Bekok",3));
		StateArea3.add(new StateAreas(198,"Benut",3));
		StateArea3.add(new StateAreas(199,"Bukit Gambir",3));
		StateArea3.add(new StateAreas(200,"Bukit Indah",3));
		// After this call em_areas holds ids 1 to 200.
		long area3_row = insert_area(db, StateArea3);
		
		ArrayList<StateAreas> StateArea4 = new ArrayList<StateAreas>();
		// Johor continues here without a break in numbering. Every row in this batch belongs to
		// state 3.
		StateArea4.add(new StateAreas(201,"Bukit Pasir",3));
		StateArea4.add(new StateAreas(202,"Chaah",3));
		StateArea4.add(new StateAreas(203,"Endau",3));
		StateArea4.add(new StateAreas(204,"Gelang Patah",3));
		StateArea4.add(new StateAreas(205,"Gerisek",3));
		StateArea4.add(new StateAreas(206,"Gugusan Taib Andak",3));
		StateArea4.add(new StateAreas(207,"Horizon Hills",3));
		StateArea4.add(new StateAreas(208,"Jementah",3));
		StateArea4.add(new StateAreas(209,"Johor Bahru",3));
		StateArea4.add(new StateAreas(210,"Kahang",3));
		StateArea4.add(new StateAreas(211,"Kampung Kenangan Tun Dr Ismail",3));
		StateArea4.add(new StateAreas(212,"Kluang",3));
		StateArea4.add(new StateAreas(213,"Kota Iskandar",3));
		StateArea4.add(new StateAreas(214,"Kota Tinggi",3));
		StateArea4.add(new StateAreas(215,"Kukup",3));
		StateArea4.add(new StateAreas(216,"Kulai",3));
		StateArea4.add(new StateAreas(217,"Labis",3));
		StateArea4.add(new StateAreas(218,"Layang Layang",3));
		StateArea4.add(new StateAreas(219,"Ledang",3));
		StateArea4.add(new StateAreas(220,"Ledang East",3));
		StateArea4.add(new StateAreas(221,"Ledang Heights",3));
		StateArea4.add(new StateAreas(222,"Masai",3));
		StateArea4.add(new StateAreas(223,"Mersing",3));
		StateArea4.add(new StateAreas(224,"Muar",3));
		StateArea4.add(new StateAreas(225,"Nusajaya",3));
		StateArea4.add(new StateAreas(226,"Pagoh",3));
		StateArea4.add(new StateAreas(227,"Paloh",3));
		StateArea4.add(new StateAreas(228,"Panchor",3));
		StateArea4.add(new StateAreas(229,"Parit Jawa",3));
		StateArea4.add(new StateAreas(230,"Parit Raja",3));
		StateArea4.add(new StateAreas(231,"Parit Sulong",3));
		StateArea4.add(new StateAreas(232,"Pasir Gudang",3));
		StateArea4.add(new StateAreas(233,"Pekan Nanas (Pekan Nenas)",3));
		StateArea4.add(new StateAreas(234,"Pengerang",3));
		StateArea4.add(new StateAreas(235,"Permas Jaya",3));
		StateArea4.add(new StateAreas(236,"Plentong",3));
		StateArea4.add(new StateAreas(237,"Pontian",3));
		StateArea4.add(new StateAreas(238,"Puteri Harbour",3));
		StateArea4.add(new StateAreas(239,"Rengam",3));
		StateArea4.add(new StateAreas(240,"Rengit",3));
		StateArea4.add(new StateAreas(241,"Segamat",3));
		StateArea4.add(new StateAreas(242,"Semerah",3));
		StateArea4.add(new StateAreas(243,"Senai",3));
		StateArea4.add(new StateAreas(244,"Senggarang",3));
		StateArea4.add(new StateAreas(245,"Seri Gading",3));
		StateArea4.add(new StateAreas(246,"Simpang Renggam",3));
		StateArea4.add(new StateAreas(247,"Skudai",3));
		StateArea4.add(new StateAreas(248,"Sungai Mati",3));
		StateArea4.add(new StateAreas(249,"Tampoi",3));
		StateArea4.add(new StateAreas(250,"Tangkak",3));
		// After this call em_areas holds ids 1 to 250.
		long area4_row = insert_area(db, StateArea4);
		
		ArrayList<StateAreas> StateArea5 = new ArrayList<StateAreas>();
		// The last two Johor rows, ids 251 and 252, lead this batch.
		StateArea5.add(new StateAreas(251,"Ulu Tiram",3));
		StateArea5.add(new StateAreas(252,"Yong Peng",3));
		// Kedah, state 4, covers ids 253 to 295, 43 areas. Ayer Hitam appears under both Johor and
		// Kedah, as separate rows with ids 193 and 254.
		StateArea5.add(new StateAreas(253,"Alor Setar",4));
		StateArea5.add(new StateAreas(254,"Ayer Hitam",4));
		StateArea5.add(new StateAreas(255,"Baling",4));
		StateArea5.add(new StateAreas(256,"Bandar Baharu",4));
		StateArea5.add(new StateAreas(257,"Bedong",4));
		StateArea5.add(new StateAreas(258,"Bukit Kayu Hitam",4));
		StateArea5.add(new StateAreas(259,"Changlun",4));
		StateArea5.add(new StateAreas(260,"Guar Chempedak",4));
		StateArea5.add(new StateAreas(261,"Gurun",4));
		StateArea5.add(new StateAreas(262,"Jitra",4));
		StateArea5.add(new StateAreas(263,"Karangan",4));
		StateArea5.add(new StateAreas(264,"Kepala Batas",4));
		StateArea5.add(new StateAreas(265,"Kodiang",4));
		StateArea5.add(new StateAreas(266,"Kota Sarang Semut",4));
		StateArea5.add(new StateAreas(267,"Kota Setar",4));
		StateArea5.add(new StateAreas(268,"Kuala Kedah",4));
		StateArea5.add(new StateAreas(269,"Kuala Ketil",4));
		StateArea5.add(new StateAreas(270,"Kuala Muda",4));
		StateArea5.add(new StateAreas(271,"Kuala Nerang",4));
		StateArea5.add(new StateAreas(272,"Kubang Pasu",4));
		StateArea5.add(new StateAreas(273,"Kulim",4));
		StateArea5.add(new StateAreas(274,"Kupang",4));
		StateArea5.add(new StateAreas(275,"Langgar",4));
		StateArea5.add(new StateAreas(276,"Langkawi",4));
		StateArea5.add(new StateAreas(277,"Lunas",4));
		StateArea5.add(new StateAreas(278,"Merbok",4));
		StateArea5.add(new StateAreas(279,"Padang Meha",4));
		StateArea5.add(new StateAreas(280,"Padang Serai",4));
		StateArea5.add(new StateAreas(281,"Padang Terap",4));
		StateArea5.add(new StateAreas(282,"Pendang",4));
		StateArea5.add(new StateAreas(283,"Pokok Sena",4));
		StateArea5.add(new StateAreas(284,"Pulau Langkawi",4));
		StateArea5.add(new StateAreas(285,"Semeling",4));
		StateArea5.add(new StateAreas(286,"Serdang",4));
		StateArea5.add(new StateAreas(287,"Sik",4));
		StateArea5.add(new StateAreas(288,"Simpang Empat",4));
		StateArea5.add(new StateAreas(289,"Sungai Lalang",4));
		StateArea5.add(new StateAreas(290,"Sungai Pasir",4));
		StateArea5.add(new StateAreas(291,"Sungai Petani",4));
		StateArea5.add(new StateAreas(292,"Tawar",4));
		StateArea5.add(new StateAreas(293,"Tikam Batu",4));
		StateArea5.add(new StateAreas(294,"University Utara",4));
		StateArea5.add(new StateAreas(295,"Yan",4));
		// Kelantan, state 5, runs from id 296 to 318, 23 areas, split across this batch and the
		// next.
		StateArea5.add(new StateAreas(296,"Ayer Lanas",5));
		StateArea5.add(new StateAreas(297,"Bachok",5));
		StateArea5.add(new StateAreas(298,"Cherang Ruku",5));
		StateArea5.add(new StateAreas(299,"Dabong",5));
		StateArea5.add(new StateAreas(300,"Gua Musang",5));
		// After this call em_areas holds ids 1 to 300.
		long area5_row = insert_area(db, StateArea5);
		
		ArrayList<StateAreas> StateArea6 = new ArrayList<StateAreas>();
		StateArea6.add(new StateAreas(301,"Jeli",5));
		StateArea6.add(new StateAreas(302,"Kem Desa Pahwalan",5));
		StateArea6.add(new StateAreas(303,"Ketereh",5));
		StateArea6.add(new StateAreas(304,"Kota Bharu",5));
		StateArea6.add(new StateAreas(305,"Kuala Balah",5));
		StateArea6.add(new StateAreas(306,"Kuala Kerai",5));
		StateArea6.add(new StateAreas(307,"Machang",5));
		StateArea6.add(new StateAreas(308,"Melor",5));
		StateArea6.add(new StateAreas(309,"Pasir Mas",5));
		StateArea6.add(new StateAreas(310,"Pasir Puteh",5));
		StateArea6.add(new StateAreas(311,"Pulai Chondong",5));
		StateArea6.add(new StateAreas(312,"Rantau Panjang",5));
		StateArea6.add(new StateAreas(313,"Selising",5));
		StateArea6.add(new StateAreas(314,"Tanah Merah",5));
		StateArea6.add(new StateAreas(315,"Tawang",5));
		StateArea6.add(new StateAreas(316,"Temangan",5));
		StateArea6.add(new StateAreas(317,"Tumpat",5));
		StateArea6.add(new StateAreas(318,"Wakaf Baru",5));
		// Melaka, state 6, covers ids 319 to 354, 36 areas, ending in the following batch.
		StateArea6.add(new StateAreas(319,"Alor Gajah",6));
		StateArea6.add(new StateAreas(320,"Asahan",6));
		StateArea6.add(new StateAreas(321,"Ayer Keroh",6));
		StateArea6.add(new StateAreas(322,"Bandar Hilir",6));
		StateArea6.add(new StateAreas(323,"Batu Berendam",6));
		StateArea6.add(new StateAreas(324,"Bemban",6));
		StateArea6.add(new StateAreas(325,"Bertam Malim",6));
		StateArea6.add(new StateAreas(326,"Bertam Ulu",6));
		StateArea6.add(new StateAreas(327,"Bukit Beruang",6));
		StateArea6.add(new StateAreas(328,"Bukit Katil",6));
		StateArea6.add(new StateAreas(329,"Bukit Rambai",6));
		StateArea6.add(new StateAreas(330,"Bukit Serendek",6));
		StateArea6.add(new StateAreas(331,"Cheng",6));
		StateArea6.add(new StateAreas(332,"Durian Tunggal",6));
		StateArea6.add(new StateAreas(333,"Jasin",6));
		StateArea6.add(new StateAreas(334,"Klebang",6));
		StateArea6.add(new StateAreas(335,"Krubong",6));
		StateArea6.add(new StateAreas(336,"Kuala Linggi",6));
		StateArea6.add(new StateAreas(337,"Kuala Sungai Baru",6));
		StateArea6.add(new StateAreas(338,"Lubok China",6));
		StateArea6.add(new StateAreas(339,"Masjid Tanah",6));
		StateArea6.add(new StateAreas(340,"Melaka Jaya",6));
		StateArea6.add(new StateAreas(341,"Melaka Raya",6));
		StateArea6.add(new StateAreas(342,"Melaka Tengah",6));
		StateArea6.add(new StateAreas(343,"Merlimau",6));
		StateArea6.add(new StateAreas(344,"Pokok Mangga",6));
		StateArea6.add(new StateAreas(345,"Rembia",6));
		StateArea6.add(new StateAreas(346,"Selandar",6));
		StateArea6.add(new StateAreas(347,"Simpang Ampat",6));
		StateArea6.add(new StateAreas(348,"Sungai Rambai",6));
		StateArea6.add(new StateAreas(349,"Sungai Udang",6));
		StateArea6.add(new StateAreas(350,"Taman Asean",6));
		// After this call em_areas holds ids 1 to 350.
		long area6_row = insert_area(db, StateArea6);
		
		ArrayList<StateAreas> StateArea7 = new ArrayList<StateAreas>();
		StateArea7.add(new StateAreas(351,"Taman Malim Jaya",6));
		StateArea7.add(new StateAreas(352,"Taman Seri Paya Rumput",6));
		StateArea7.add(new StateAreas(353,"Tanjong Kling",6));
		StateArea7.add(new StateAreas(354,"Ujong Pasir",6));
		// Negeri Sembilan, state 7, covers ids 355 to 389, 35 areas. Nilai also appears under
		// Selangor as id 62.
		StateArea7.add(new StateAreas(355,"Bahau",7));
		StateArea7.add(new StateAreas(356,"Bandar Baru Serting",7));
		StateArea7.add(new StateAreas(357,"Batang Melaka",7));
		StateArea7.add(new StateAreas(358,"Batu Kikir",7));
		StateArea7.add(new StateAreas(359,"Gemas",7));
		StateArea7.add(new StateAreas(360,"Gemencheh",7));
		StateArea7.add(new StateAreas(361,"Jelebu",7));
		StateArea7.add(new StateAreas(362,"Jempol",7));
		StateArea7.add(new StateAreas(363,"Johol",7));
		StateArea7.add(new StateAreas(364,"Juasseh",7));
		StateArea7.add(new StateAreas(365,"Kota",7));
		StateArea7.add(new StateAreas(366,"Kuala Klawang",7));
		StateArea7.add(new StateAreas(367,"Kuala Pilah",7));
		StateArea7.add(new StateAreas(368,"Labu",7));
		StateArea7.add(new StateAreas(369,"Lenggeng",7));
		StateArea7.add(new StateAreas(370,"Linggi",7));
		StateArea7.add(new StateAreas(371,"Mambau",7));
		StateArea7.add(new StateAreas(372,"Mantin",7));
		StateArea7.add(new StateAreas(373,"Nilai",7));
		StateArea7.add(new StateAreas(374,"Pajam",7));
		StateArea7.add(new StateAreas(375,"Pasir Panjang",7));
		StateArea7.add(new StateAreas(376,"Pedas",7));
		StateArea7.add(new StateAreas(377,"Port Dickson",7));
		StateArea7.add(new StateAreas(378,"Rantau",7));
		StateArea7.add(new StateAreas(379,"Rembau",7));
		StateArea7.add(new StateAreas(380,"Rompin",7));
		StateArea7.add(new StateAreas(381,"Senawang",7));
		StateArea7.add(new StateAreas(382,"Seremban",7));
		StateArea7.add(new StateAreas(383,"Si Rusa",7));
		StateArea7.add(new StateAreas(384,"Siliau",7));
		StateArea7.add(new StateAreas(385,"Simpang Durian",7));
		StateArea7.add(new StateAreas(386,"Simpang Pertang",7));
		StateArea7.add(new StateAreas(387,"Sri Menanti",7));
		StateArea7.add(new StateAreas(388,"Tampin",7));
		StateArea7.add(new StateAreas(389,"Tanjong Ipoh",7));
		// Pahang, state 8, covers ids 390 to 426, 37 areas. Rompin appears under both Negeri
		// Sembilan (380) and Pahang (419).
		StateArea7.add(new StateAreas(390,"Balok",8));
		StateArea7.add(new StateAreas(391,"Bandar Pusat Jengka",8));
		StateArea7.add(new StateAreas(392,"Bandar Tun Abdul Razak",8));
		StateArea7.add(new StateAreas(393,"Benta",8));
		StateArea7.add(new StateAreas(394,"Bentong",8));
		StateArea7.add(new StateAreas(395,"Bera",8));
		StateArea7.add(new StateAreas(396,"Brinchang",8));
		StateArea7.add(new StateAreas(397,"Bukit Fraser",8));
		StateArea7.add(new StateAreas(398,"Cameron Highlands",8));
		StateArea7.add(new StateAreas(399,"Chenor",8));
		StateArea7.add(new StateAreas(400,"Daerah Rompin",8));
		// After this call em_areas holds ids 1 to 400.
		long area7_row = insert_area(db, StateArea7);
		
		ArrayList<StateAreas> StateArea8 = new ArrayList<StateAreas>();
		StateArea8.add(new StateAreas(401,"Damak",8));
		StateArea8.add(new StateAreas(402,"Dong",8));
		StateArea8.add(new StateAreas(403,"Genting Highlands",8));
		StateArea8.add(new StateAreas(404,"Jerantut",8));
		StateArea8.add(new StateAreas(405,"Karak",8));
		StateArea8.add(new StateAreas(406,"Kuala Lipis",8));
		StateArea8.add(new StateAreas(407,"Kuala Rompin",8));
		StateArea8.add(new StateAreas(408,"Kuantan",8));
		StateArea8.add(new StateAreas(409,"Lanchang",8));
		StateArea8.add(new StateAreas(410,"Lurah Bilut",8));
		StateArea8.add(new StateAreas(411,"Maran",8));
		StateArea8.add(new StateAreas(412,"Mengkarak",8));
		StateArea8.add(new StateAreas(413,"Mentakab",8));
		StateArea8.add(new StateAreas(414,"Muadzam Shah",8));
		StateArea8.add(new StateAreas(415,"Padang Tengku",8));
		StateArea8.add(new StateAreas(416,"Pekan",8));
		StateArea8.add(new StateAreas(417,"Raub District",8));
		StateArea8.add(new StateAreas(418,"Ringlet",8));
		StateArea8.add(new StateAreas(419,"Rompin",8));
		StateArea8.add(new StateAreas(420,"Sega",8));
		StateArea8.add(new StateAreas(421,"Sungai Koyan",8));
		StateArea8.add(new StateAreas(422,"Sungai Lembing",8));
		StateArea8.add(new StateAreas(423,"Sungai Ruan",8));
		StateArea8.add(new StateAreas(424,"Tanah Rata",8));
		StateArea8.add(new StateAreas(425,"Temerloh",8));
		StateArea8.add(new StateAreas(426,"Triang",8));
		// Penang, state 9, covers ids 427 to 501, 75 areas, and spills one row into the batch
		// after next.
		StateArea8.add(new StateAreas(427,"Air Tawar",9));
		StateArea8.add(new StateAreas(428,"Alma",9));
		StateArea8.add(new StateAreas(429,"Ayer Itam",9));
		StateArea8.add(new StateAreas(430,"Bagan Ajam",9));
		StateArea8.add(new StateAreas(431,"Bagan Jermal",9));
		StateArea8.add(new StateAreas(432,"Bagan Lalang",9));
		StateArea8.add(new StateAreas(433,"Balik Pulau",9));
		StateArea8.add(new StateAreas(434,"Bandar Perda",9));
		StateArea8.add(new StateAreas(435,"Barat Daya",9));
		StateArea8.add(new StateAreas(436,"Batu Ferringhi",9));
		StateArea8.add(new StateAreas(437,"Batu Kawan",9));
		StateArea8.add(new StateAreas(438,"Batu Maung",9));
		StateArea8.add(new StateAreas(439,"Batu Uban",9));
		StateArea8.add(new StateAreas(440,"Bayan Baru",9));
		StateArea8.add(new StateAreas(441,"Bayan Lepas",9));
		StateArea8.add(new StateAreas(442,"Berapit",9));
		StateArea8.add(new StateAreas(443,"Bertam",9));
		StateArea8.add(new StateAreas(444,"Bukit Dumbar",9));
		StateArea8.add(new StateAreas(445,"Bukit Jambul",9));
		StateArea8.add(new StateAreas(446,"Bukit Mertajam",9));
		StateArea8.add(new StateAreas(447,"Bukit Minyak",9));
		StateArea8.add(new StateAreas(448,"Bukit Tambun",9));
		StateArea8.add(new StateAreas(449,"Bukit Tengah",9));
		StateArea8.add(new StateAreas(450,"Butterworth",9));

		// After this call em_areas holds ids 1 to 450.
		long area8_row = insert_area(db, StateArea8);
		
		ArrayList<StateAreas> StateArea9 = new ArrayList<StateAreas>();
		StateArea9.add(new StateAreas(451,"Cangkat",9));
		StateArea9.add(new StateAreas(452,"Gelugor",9));
		StateArea9.add(new StateAreas(453,"Georgetown",9));
		StateArea9.add(new StateAreas(454,"Gertak Sanggul",9));
		StateArea9.add(new StateAreas(455,"Greenlane",9));
		StateArea9.add(new StateAreas(456,"Jawi",9));
		StateArea9.add(new StateAreas(457,"Jelutong",9));
		StateArea9.add(new StateAreas(458,"Juru",9));
		StateArea9.add(new StateAreas(459,"Kampung Gajah",9));
		StateArea9.add(new StateAreas(460,"Kepala Batas",9));
		StateArea9.add(new StateAreas(461,"Kubang Semang",9));
		StateArea9.add(new StateAreas(462,"Mak Mandin",9));
		StateArea9.add(new StateAreas(463,"Minden Heights",9));
		StateArea9.add(new StateAreas(464,"Nibong Tebal",9));
		StateArea9.add(new StateAreas(465,"Pauh Jaya",9));
		StateArea9.add(new StateAreas(466,"Paya Terubong",9));
		StateArea9.add(new StateAreas(467,"Penaga",9));
		StateArea9.add(new StateAreas(468,"Penang Hill",9));
		StateArea9.add(new StateAreas(469,"Penanti",9));
		StateArea9.add(new StateAreas(470,"Perai",9));
		StateArea9.add(new StateAreas(471,"Permatang Kuching",9));
		StateArea9.add(new StateAreas(472,"Permatang Pauh",9));
		StateArea9.add(new StateAreas(473,"Permatang Tinggi",9));
		StateArea9.add(new StateAreas(474,"Persiaran Gurney",9));
		StateArea9.add(new StateAreas(475,"Prai",9));
		StateArea9.add(new StateAreas(476,"Pulau Betong",9));
		StateArea9.add(new StateAreas(477,"Pulau Pinang",9));
		StateArea9.add(new StateAreas(478,"Pulau Tikus",9));
		StateArea9.add(new StateAreas(479,"Raja Uda",9));
		StateArea9.add(new StateAreas(480,"Relau",9));
		StateArea9.add(new StateAreas(481,"Scotland",9));
		StateArea9.add(new StateAreas(482,"Seberang Jaya",9));
		StateArea9.add(new StateAreas(483,"Seberang Perai",9));
		StateArea9.add(new StateAreas(484,"Serdang",9));
		StateArea9.add(new StateAreas(485,"Simpang Ampat",9));
		StateArea9.add(new StateAreas(486,"Sungai Ara",9));
		StateArea9.add(new StateAreas(487,"Sungai Bakap",9));
		StateArea9.add(new StateAreas(488,"Sungai Dua (Island)",9));
		StateArea9.add(new StateAreas(489,"Sungai Dua (Mainland)",9));
		StateArea9.add(new StateAreas(490,"Sungai Jawi",9));
		StateArea9.add(new StateAreas(491,"Sungai Nibong",9));
		StateArea9.add(new StateAreas(492,"Sungai Pinang",9));
		StateArea9.add(new StateAreas(493,"Sungai Puyu",9));
		StateArea9.add(new StateAreas(494,"Tanjung Bungah",9));
		StateArea9.add(new StateAreas(495,"Tanjung Tokong",9));
		StateArea9.add(new StateAreas(496,"Tasek Gelugor",9));
		StateArea9.add(new StateAreas(497,"Teluk Bahang",9));
		StateArea9.add(new StateAreas(498,"Teluk Kumbar",9));
		StateArea9.add(new StateAreas(499,"Timur Laut",9));
		StateArea9.add(new StateAreas(500,"USM",9));
		// After this call em_areas holds ids 1 to 500. The last Penang row, 501, opens the next
		// batch.
		long area9_row = insert_area(db, StateArea9);
	
		ArrayList<StateAreas> StateArea10 = new ArrayList<StateAreas>();
		StateArea10.add(new StateAreas(501,"Valdor",9));
		// Perak, state 10, covers ids 502 to 601, 100 areas, the second largest group after
		// Selangor's 110.
		StateArea10.add(new StateAreas(502,"Ayer Tawar",10));
		StateArea10.add(new StateAreas(503,"Bagan Datoh",10));
		StateArea10.add(new StateAreas(504,"Bagan Serai",10));
		StateArea10.add(new StateAreas(505,"Batang Padang",10));
		StateArea10.add(new StateAreas(506,"Batu Gajah",10));
		StateArea10.add(new StateAreas(507,"Batu Kurau",10));
		StateArea10.add(new StateAreas(508,"Behrang Stesen",10));
		StateArea10.add(new StateAreas(509,"Bercham",10));
		StateArea10.add(new StateAreas(510,"Beruas",10));
		StateArea10.add(new StateAreas(511,"Bidor",10));
		StateArea10.add(new StateAreas(512,"Bota",10));
		StateArea10.add(new StateAreas(513,"Buntong",10));
		StateArea10.add(new StateAreas(514,"Changkat Jering",10));
		StateArea10.add(new StateAreas(515,"Changkat Keruing",10));
		StateArea10.add(new StateAreas(516,"Chemor",10));
		StateArea10.add(new StateAreas(517,"Chenderiang",10));
		StateArea10.add(new StateAreas(518,"Chenderong Balai",10));
		StateArea10.add(new StateAreas(519,"Chikus",10));
		StateArea10.add(new StateAreas(520,"Enggor",10));
		StateArea10.add(new StateAreas(521,"Falim",10));
		StateArea10.add(new StateAreas(522,"Gerik",10));
		StateArea10.add(new StateAreas(523,"Gopeng",10));
		StateArea10.add(new StateAreas(524,"Gugusan Manjoi",10));
		StateArea10.add(new StateAreas(525,"Gunung Rapat",10));
		StateArea10.add(new StateAreas(526,"Hilir Perak",10));
		StateArea10.add(new StateAreas(527,"Hulu Perak",10));
		StateArea10.add(new StateAreas(528,"Hutan Melintang",10));
		StateArea10.add(new StateAreas(529,"Intan",10));
		StateArea10.add(new StateAreas(530,"Ipoh",10));
		StateArea10.add(new StateAreas(531,"Ipoh Garden",10));
		StateArea10.add(new StateAreas(532,"Jelapang",10));
		StateArea10.add(new StateAreas(533,"Jeram",10));
		StateArea10.add(new StateAreas(534,"Kampar",10));
		StateArea10.add(new StateAreas(535,"Kampong Gajah",10));
		StateArea10.add(new StateAreas(536,"Kampong Kepayang",10));
		StateArea10.add(new StateAreas(537,"Kamunting",10));
		StateArea10.add(new StateAreas(538,"Kelebang",10));
		StateArea10.add(new StateAreas(539,"Kerian",10));
		StateArea10.add(new StateAreas(540,"Kinta",10));
		StateArea10.add(new StateAreas(541,"Kuala Kangsar",10));
		StateArea10.add(new StateAreas(542,"Kuala Kurau",10));
		StateArea10.add(new StateAreas(543,"Kuala Sepetang",10));
		StateArea10.add(new StateAreas(544,"Lahat",10));
		StateArea10.add(new StateAreas(545,"Lambor Kanan",10));
		StateArea10.add(new StateAreas(546,"Langkap",10));
		StateArea10.add(new StateAreas(547,"Larut",10));
		StateArea10.add(new StateAreas(548,"Lenggong",10));
		StateArea10.add(new StateAreas(549,"Lumut",10));
		StateArea10.add(new StateAreas(550,"Malim Nawar",10));
		// After this call em_areas holds ids 1 to 550.
		long area10_row = insert_area(db, StateArea10);
		
		ArrayList<StateAreas> StateArea11 = new ArrayList<StateAreas>();
		StateArea11.add(new StateAreas(551,"Mambang Diawan",10));
		StateArea11.add(new StateAreas(552,"Manjung",10));
		StateArea11.add(new StateAreas(553,"Manong",10));
		StateArea11.add(new StateAreas(554,"Matang",10));
		StateArea11.add(new StateAreas(555,"Menglembu",10));
		StateArea11.add(new StateAreas(556,"Meru",10));
		StateArea11.add(new StateAreas(557,"Padang Rengas",10));
		StateArea11.add(new StateAreas(558,"Pangkor",10));
		StateArea11.add(new StateAreas(559,"Pantai Remis",10));
		StateArea11.add(new StateAreas(560,"Parit",10));
		StateArea11.add(new StateAreas(561,"Parit Buntar",10));
		StateArea11.add(new StateAreas(562,"Pasir Puteh",10));
		StateArea11.add(new StateAreas(563,"Pekan Baru",10));
		StateArea11.add(new StateAreas(564,"Pekan Lama (Old Town)",10));
		StateArea11.add(new StateAreas(565,"Pengkalan Hulu",10));
		StateArea11.add(new StateAreas(566,"Pusing",10));
		StateArea11.add(new StateAreas(567,"Rantau Panjang",10));
		StateArea11.add(new StateAreas(568,"Sauk",10));
		StateArea11.add(new StateAreas(569,"Selama",10));
		StateArea11.add(new StateAreas(570,"Selekoh",10));
		StateArea11.add(new StateAreas(571,"Selinsing",10));
		StateArea11.add(new StateAreas(572,"Semanggol",10));
		StateArea11.add(new StateAreas(573,"Seri Manjong",10));
		StateArea11.add(new StateAreas(574,"Si Putih",10));
		StateArea11.add(new StateAreas(575,"Simpang",10));
		StateArea11.add(new StateAreas(576,"Simpang Pulai",10));
		StateArea11.add(new StateAreas(577,"Sitiawan",10));
		StateArea11.add(new StateAreas(578,"Slim River",10));
		StateArea11.add(new StateAreas(579,"Sri Iskandar",10));
		StateArea11.add(new StateAreas(580,"Station 18",10));
		StateArea11.add(new StateAreas(581,"Sungai Siput",10));
		StateArea11.add(new StateAreas(582,"Sungai Sumun",10));
		StateArea11.add(new StateAreas(583,"Sungkai",10));
		StateArea11.add(new StateAreas(584,"Sunway City",10));
		StateArea11.add(new StateAreas(585,"Taiping",10));
		StateArea11.add(new StateAreas(586,"Taman Cempaka Ipoh",10));
		StateArea11.add(new StateAreas(587,"Tambun",10));
		StateArea11.add(new StateAreas(588,"Tanjong Piandang",10));
		StateArea11.add(new StateAreas(589,"Tanjong Rambutan",10));
		StateArea11.add(new StateAreas(590,"Tanjong Tualang",10));
		StateArea11.add(new StateAreas(591,"Tanjung Malim",10));
		StateArea11.add(new StateAreas(592,"Tapah",10));
		StateArea11.add(new StateAreas(593,"Tasek",10));
		StateArea11.add(new StateAreas(594,"Teluk Intan",10));
		StateArea11.add(new StateAreas(595,"Temoh",10));
		StateArea11.add(new StateAreas(596,"TLDM Lumut",10));
		StateArea11.add(new StateAreas(597,"Trolak",10));
		StateArea11.add(new StateAreas(598,"Trong",10));
		StateArea11.add(new StateAreas(599,"Tronoh",10));
		StateArea11.add(new StateAreas(600,"Ulu Bernam",10));
		// After this call em_areas holds ids 1 to 600. The last Perak row, 601, opens the next
		// batch.
		long area11_row = insert_area(db, StateArea11);
		
		ArrayList<StateAreas> StateArea12 = new ArrayList<StateAreas>();
		StateArea12.add(new StateAreas(601,"Ulu Kinta",10));
		// Perlis, state 11, has only ids 602 to 608, 7 areas.
		StateArea12.add(new StateAreas(602,"Arau",11));
		StateArea12.add(new StateAreas(603,"Kaki Bukit",11));
		StateArea12.add(new StateAreas(604,"Kangar",11));
		StateArea12.add(new StateAreas(605,"Kuala Perlis",11));
		StateArea12.add(new StateAreas(606,"Padang Besar",11));
		StateArea12.add(new StateAreas(607,"Pauh",11));
		StateArea12.add(new StateAreas(608,"Simpang Ampat",11));
		// State 12 has just two areas, ids 609 and 610, so getAreas(12) returns a two-entry map
		// keyed Cyberjaya and Putrajaya. The same two names also exist under Selangor as ids 32
		// and 72.
		StateArea12.add(new StateAreas(609,"Cyberjaya",12));
		StateArea12.add(new StateAreas(610,"Putrajaya",12));
		// Sabah, state 13, covers ids 611 to 644, 34 areas.
		StateArea12.add(new StateAreas(611,"Beaufort",13));
		StateArea12.add(new StateAreas(612,"Beluran",13));
		StateArea12.add(new StateAreas(613,"Bongawan",13));
		StateArea12.add(new StateAreas(614,"Inanam",13));
		StateArea12.add(new StateAreas(615,"Keningau",13));
		StateArea12.add(new StateAreas(616,"Kiansom",13));
		StateArea12.add(new StateAreas(617,"Kota Belud",13));
		StateArea12.add(new StateAreas(618,"Kota Kinabalu",13));
		StateArea12.add(new StateAreas(619,"Kota Kinabatangan",13));
		StateArea12.add(new StateAreas(620,"Kota Marudu",13));
		StateArea12.add(new StateAreas(621,"Kuala Penyu",13));
		StateArea12.add(new StateAreas(622,"Kudat",13));
		StateArea12.add(new StateAreas(623,"Kunak",13));
		StateArea12.add(new StateAreas(624,"Lahad Datu",13));
		StateArea12.add(new StateAreas(625,"Likas",13));
		StateArea12.add(new StateAreas(626,"Luyang",13));
		StateArea12.add(new StateAreas(627,"Membakut",13));
		StateArea12.add(new StateAreas(628,"Menumbok",13));
		StateArea12.add(new StateAreas(629,"Nabawan",13));
		StateArea12.add(new StateAreas(630,"Pamol",13));
		StateArea12.add(new StateAreas(631,"Papar",13));
		StateArea12.add(new StateAreas(632,"Penampang",13));
		StateArea12.add(new StateAreas(633,"Pitas",13));
		StateArea12.add(new StateAreas(634,"Putatan",13));
		StateArea12.add(new StateAreas(635,"Ranau",13));
		StateArea12.add(new StateAreas(636,"Sandakan",13));
		StateArea12.add(new StateAreas(637,"Semporna",13));
		StateArea12.add(new StateAreas(638,"Sipitang",13));
		StateArea12.add(new StateAreas(639,"Tambunan",13));
		StateArea12.add(new StateAreas(640,"Tamparuli",13));
		StateArea12.add(new StateAreas(641,"Tawau",13));
		StateArea12.add(new StateAreas(642,"Telipok",13));
		StateArea12.add(new StateAreas(643,"Tenom",13));
		StateArea12.add(new StateAreas(644,"Tuaran",13));
		// Sarawak, state 14, covers ids 645 to 693, 49 areas, continuing into the next batch.
		StateArea12.add(new StateAreas(645,"Asajaya",14));
		StateArea12.add(new StateAreas(646,"Balingian",14));
		StateArea12.add(new StateAreas(647,"Baram",14));
		StateArea12.add(new StateAreas(648,"Bau",14));
		StateArea12.add(new StateAreas(649,"Bekenu",14));
		StateArea12.add(new StateAreas(650,"Belaga",14));
		long area12_row = insert_area(db, StateArea12);
		
		ArrayList<StateAreas> StateArea13 = new ArrayList<StateAreas>();
		StateArea13.add(new StateAreas(651,"Belawai",14));
		StateArea13.add(new StateAreas(652,"Betong",14));
		StateArea13.add(new StateAreas(653,"Bintagor",14));
		StateArea13.add(new StateAreas(654,"Bintulu",14));
		StateArea13.add(new StateAreas(655,"Dalat",14));
		StateArea13.add(new StateAreas(656,"Daro",14));
		StateArea13.add(new StateAreas(657,"Debak",14));
		StateArea13.add(new StateAreas(658,"Engkilili",14));
		StateArea13.add(new StateAreas(659,"Julau",14));
		StateArea13.add(new StateAreas(660,"Kabong",14));
		StateArea13.add(new StateAreas(661,"Kanowit",14));
		StateArea13.add(new StateAreas(662,"Kapit",14));
		StateArea13.add(new StateAreas(663,"Kota Samarahan",14));
		StateArea13.add(new StateAreas(664,"Kuching",14));
		StateArea13.add(new StateAreas(665,"Lawas",14));
		StateArea13.add(new StateAreas(666,"Limbang",14));
		StateArea13.add(new StateAreas(667,"Lingga",14));
		StateArea13.add(new StateAreas(668,"Long Lama",14));
		StateArea13.add(new StateAreas(669,"Lubok Antu",14));
		StateArea13.add(new StateAreas(670,"Lundu",14));
		StateArea13.add(new StateAreas(671,"Lutong",14));
		StateArea13.add(new StateAreas(672,"Maradong",14));
		StateArea13.add(new StateAreas(673,"Marudi",14));
		StateArea13.add(new StateAreas(674,"Matu",14));
		StateArea13.add(new StateAreas(675,"Miri",14));
		StateArea13.add(new StateAreas(676,"Mukah",14));
		StateArea13.add(new StateAreas(677,"Nanga Medamit",14));
		StateArea13.add(new StateAreas(678,"Niah",14));
		StateArea13.add(new StateAreas(679,"Pusa",14));
		StateArea13.add(new StateAreas(680,"Roban",14));
		StateArea13.add(new StateAreas(681,"Saratok",14));
		StateArea13.add(new StateAreas(682,"Sarikei",14));
		StateArea13.add(new StateAreas(683,"Sebauh",14));
		StateArea13.add(new StateAreas(684,"Sebuyau",14));
		StateArea13.add(new StateAreas(685,"Serian",14));
		StateArea13.add(new StateAreas(686,"Sibu",14));
		StateArea13.add(new StateAreas(687,"Simunjan",14));
		StateArea13.add(new StateAreas(688,"Song",14));
		StateArea13.add(new StateAreas(689,"Spaoh",14));
		StateArea13.add(new StateAreas(690,"Sri Aman",14));
		StateArea13.add(new StateAreas(691,"Sundar",14));
		StateArea13.add(new StateAreas(692,"Tanjung Kidurong",14));
		StateArea13.add(new StateAreas(693,"Tatau",14));
		// Terengganu, state 15, covers ids 694 to 712, 19 areas, ending in the last batch.
		StateArea13.add(new StateAreas(694,"Ajil",15));
		StateArea13.add(new StateAreas(695,"Al Muktafi Billah Shah",15));
		StateArea13.add(new StateAreas(696,"Besut",15));
		StateArea13.add(new StateAreas(697,"Bukit Besi",15));
		StateArea13.add(new StateAreas(698,"Bukit Rakit",15));
		StateArea13.add(new StateAreas(699,"Cukai",15));
		StateArea13.add(new StateAreas(700,"Dungun",15));
		
		long area13_row = insert_area(db, StateArea13);
		
		ArrayList<StateAreas> StateArea14 = new ArrayList<StateAreas>();
		StateArea14.add(new StateAreas(701,"Hulu Terengganu",15));
		StateArea14.add(new StateAreas(702,"Jerteh",15));
		StateArea14.add(new StateAreas(703,"Kemaman",15));
		StateArea14.add(new StateAreas(704,"Kemasik",15));
		StateArea14.add(new StateAreas(705,"Kerteh",15));
		StateArea14.add(new StateAreas(706,"Kijal",15));
		StateArea14.add(new StateAreas(707,"Kuala Berang",15));
		StateArea14.add(new StateAreas(708,"Kuala Terengganu",15));
		StateArea14.add(new StateAreas(709,"Marang",15));
		StateArea14.add(new StateAreas(710,"Paka",15));
		StateArea14.add(new StateAreas(711,"Permaisuri",15));
		StateArea14.add(new StateAreas(712,"Setiu",15));
		// The last batch has 12 rows, which brings em_areas to 712 rows in total: 14 times 50 plus
		// 12.
		long area14_row = insert_area(db, StateArea14);
		
		    
		// insert em_propertytype into em_propertytypes table 
		ArrayList<PropertyType> propertyType = new ArrayList<PropertyType>();
		// Property type ids run from 1 to 53, each with a distinct name, so getPropertyTypeObject
		// returns 53 entries after seeding.
		propertyType.add(new PropertyType(1,"Residential - terrace - 1-storey"));
		propertyType.add(new PropertyType(2,"Residential - terrace - 1 1/2-storey"));
		propertyType.add(new PropertyType(3,"Residential - terrace - 2-storey"));
		propertyType.add(new PropertyType(4,"Residential - terrace - 2 1/2-storey"));
		propertyType.add(new PropertyType(5,"Residential - terrace - 3-storey"));
		propertyType.add(new PropertyType(6,"Residential - semi-detached - 1-storey"));
		propertyType.add(new PropertyType(7,"Residential - semi-detached - 1 1/2-storey"));
		propertyType.add(new PropertyType(8,"Residential - semi-detached - 2-storey"));
		propertyType.add(new PropertyType(9,"Residential - semi-detached - 2 1/2-storey"));
		propertyType.add(new PropertyType(10,"Residential - semi-detached - 3-storey"));
		propertyType.add(new PropertyType(11,"Residential - detached - 1-storey"));
		propertyType.add(new PropertyType(12,"Residential - detached - 1 1/2-storey"));
		propertyType.add(new PropertyType(13,"Residential - detached - 2-storey"));
		propertyType.add(new PropertyType(14,"Residential - detached - 2 1/2-storey"));
		propertyType.add(new PropertyType(15,"Residential - detached - 3-storey"));
		propertyType.add(new PropertyType(16,"Residential - townhouse"));
		propertyType.add(new PropertyType(17,"Residential - Cluster House"));
		propertyType.add(new PropertyType(18,"Residential - Flats"));
		propertyType.add(new PropertyType(19,"Residential - Apartments"));
		propertyType.add(new PropertyType(20,"Residential - Condominiums"));
		propertyType.add(new PropertyType(21,"Residential - Serviced Apartments"));
		propertyType.add(new PropertyType(22,"Residential - Small Office Home Office"));
		propertyType.add(new PropertyType(23,"Residential Building - En Bloc"));
		propertyType.add(new PropertyType(24,"Shop - terrace - 1-storey"));
		propertyType.add(new PropertyType(25,"Shop - terrace - 1 1/2-storey"));
		propertyType.add(new PropertyType(26,"Shop - terrace - 2-storey"));
		propertyType.add(new PropertyType(27,"Shop - terrace - 2 1/2-storey"));
		propertyType.add(new PropertyType(28,"Shop - terrace - 3-storey"));
		propertyType.add(new PropertyType(29,"Shop - terrace - 3 1/2-storey"));
		propertyType.add(new PropertyType(30,"Shop - terrace - 4-storey"));
		propertyType.add(new PropertyType(31,"Shop - terrace - 4 1/2-storey"));
		propertyType.add(new PropertyType(32,"Shop - terrace - 5-storey"));
		propertyType.add(new PropertyType(33,"Shop - terrace - 5 1/2-storey"));
		propertyType.add(new PropertyType(34,"Shop - terrace - 6-storey"));
		propertyType.add(new PropertyType(35,"Shop - terrace - 6 1/2-storey"));
		propertyType.add(new PropertyType(36,"Shop - terrace - Above 6 1/2-storey"));
		propertyType.add(new PropertyType(37,"Shop - Lock-up shop"));
		propertyType.add(new PropertyType(38,"Shop - Detach"));
		propertyType.add(new PropertyType(39,"Shop - Semi-DetachShop - Small Office Home Office"));
		propertyType.add(new PropertyType(40,"Shop - Cluster"));
		propertyType.add(new PropertyType(41,"Commercial Complex - Retail Space"));
		propertyType.add(new PropertyType(42,"Commercial Complex - En Bloc"));
		propertyType.add(new PropertyType(43,"Purpose-Built Office Building - Office Space"));
		propertyType.add(new PropertyType(44,"Purpose-Built Office Building - En Bloc"));
		propertyType.add(new PropertyType(45,"Industrial - Terrace"));
		propertyType.add(new PropertyType(46,"Industrial - Semi-Detach"));
		propertyType.add(new PropertyType(47,"Industrial - Flatted Factory"));
		propertyType.add(new PropertyType(48,"Industrial - Industrial Complex"));
		propertyType.add(new PropertyType(49,"Land - Agricultural"));
		propertyType.add(new PropertyType(50,"Land - Residential"));
		propertyType.add(new PropertyType(51,"Land - Commercial"));
		propertyType.add(new PropertyType(52,"Land - Industrial"));
		propertyType.add(new PropertyType(53,"Others"));
		// Property types are inserted last, after every area batch, all inside the same onCreate
		// transaction.
		long propertytypes_row = insert_propertytype(db, propertyType);

	}
	
	/**
	 * The framework calls this when SCHEMA_VERSION is higher than the version stored in the file.
	 * It only logs both numbers and changes no table or row, so existing tables keep their old
	 * shape and data.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "onUpgrade >>> ");
		Log.i(TAG, "oldVersion: " + oldVersion);
		Log.i(TAG, "newVersion: " + newVersion);
	}


	/**
	 * Writes one em_state row per map entry through the given connection, which lets onCreate use
	 * it before any helper-opened connection exists. The result is the rowid from the last insert
	 * run: 0 for an empty map, and -1 if that last insert failed.
	 */
	public long insert_state(SQLiteDatabase db, HashMap hm){
		Log.i(TAG,"insert_state");
		long createdinMsg = 0;
		try{
		 // Rows go in by HashMap iteration order, which is not defined by key order. Code must not
		 // expect em_state rows to sit in id order.
		 Iterator it = hm.entrySet().iterator();
		    while (it.hasNext()) {
		        Map.Entry pairs = (Map.Entry)it.next();
		        Log.i(TAG,pairs.getKey() + " = " + pairs.getValue());
		        ContentValues cv_local = new ContentValues();
		        cv_local.put("stateid", (Integer)pairs.getKey());
		        cv_local.put("statename", (String)pairs.getValue());
		        // SQLiteDatabase.insert reports a failed insert by returning -1 rather than
		        // throwing, so a failed row does not end the loop. Each pass overwrites the
		        // previous result.
		        createdinMsg = db.insert("em_state", null, cv_local);
		    }
			
		}catch(Exception exp){
			// Only exceptions from the loop itself, such as a failed cast, get here. The loop
			// stops at that entry, earlier rows stay written, and because nothing is rethrown,
			// onCreate goes on.
			Log.e(TAG,"insert_state Exception:"+exp.getMessage());
		}
		// With the exception swallowed, this returns the rowid from before the failing entry, or 0
		// if the first entry failed.
		return createdinMsg;
	}
	
	/**
	 * Writes one em_areas row per list element. Unlike insert_state there is no try block, so a
	 * non-StateAreas element throws ClassCastException out of here, and when called from onCreate
	 * that rolls back the whole creation. Returns the last insert's rowid, or 0 for an empty list.
	 */
	public long insert_area(SQLiteDatabase db, ArrayList arrayList){
		Log.i(TAG,"insert_area");
		long createdinMsg = 0;
		for ( int i = 0; i < arrayList.size(); i++ )
		{
			// The raw ArrayList gives back Object, so each element is cast. The cast is where a
			// wrong element type fails.
			StateAreas stateAreaObj =  (StateAreas) arrayList.get(i) ;
			ContentValues cv_local = new ContentValues();
			cv_local.put("areaid",stateAreaObj.getAreaid());
			cv_local.put("areaname",stateAreaObj.getAreaname());
			cv_local.put("stateid",stateAreaObj.getStateid());
			// A failed insert returns -1 and the loop goes on, so only the last row's outcome
			// reaches the caller.
			createdinMsg = db.insert("em_areas", null, cv_local);
		}
		return createdinMsg;
	}
	
	/**
	 * Writes one em_propertytypes row per PropertyType element, in list order. Like insert_area it
	 * has no exception handling, and it returns the last rowid, or 0 for an empty list.
	 */
	public long insert_propertytype(SQLiteDatabase db, ArrayList arrayList){
		Log.i(TAG,"insert_propertytype");
		long createdinMsg = 0;
		for ( int i = 0; i < arrayList.size(); i++ )
		{
			// A non-PropertyType element throws ClassCastException here and stops the remaining
			// inserts.
			PropertyType propertytypeObj =  (PropertyType) arrayList.get(i) ;
			ContentValues cv_local = new ContentValues();
			cv_local.put("propertytypesid",propertytypeObj.getPropertytypesid());
			cv_local.put("propertytypesname",propertytypeObj.getPropertytypesname());
			createdinMsg = db.insert("em_propertytypes", null, cv_local);
		}
		return createdinMsg;
	}
	
	/**
	 * Reads every property type into a map from name to a PropertyType holding id and name. After
	 * seeding that is 53 entries. If two rows shared a name, the one the cursor returned later
	 * would replace the earlier.
	 */
	public HashMap getPropertyTypeObject ()
	{
		
		Log.i(TAG,"getPropertyTypeObject");
		HashMap hm = new HashMap();
		// On the very first database access this call can create the file and run onCreate, so
		// seeding may happen inside whichever lookup runs first.
		db1 = this.getReadableDatabase();
		Cursor c = db1.rawQuery("SELECT propertytypesid, propertytypesname FROM em_propertytypes", null);
		
		while (c.moveToNext()) {
			Log.i(TAG,"propertytypesid:"+c.getInt(0) + ", propertytypesname:" + c.getString(1));
			// Keying by name lets callers go from a shown label to its id. The id is kept inside
			// the value object, not used as the key.
			hm.put(c.getString(1),new PropertyType(c.getInt(0),c.getString(1)));
		}
		// The cursor is closed before the connection it came from, and the next block then closes
		// db1.
		c.close();
		
		// getReadableDatabase either returns a connection or throws, so db1 is set here. Closing
		// it means the next call opens the database again.
		if (null != db1) {
			db1.close();
		}
		return hm;
	}
	
	/**
	 * Reads every state into a map from state name to a StateAreas built with the two-argument
	 * constructor from id and name. After seeding it holds 15 entries, for ids 1 to 15.
	 */
	public HashMap getStateObject ()
	{
		
		Log.i(TAG,"getState");
		HashMap hm = new HashMap();
		db1 = this.getReadableDatabase();
		Cursor c = db1.rawQuery("SELECT stateid, statename FROM em_state", null);
		
		while (c.moveToNext()) {
			Log.i(TAG,"stateid:"+c.getInt(0) + ", statename:" + c.getString(1));
			// A repeated state name would keep only the row the cursor returned later. The seed
			// data has 15 distinct names.
			hm.put(c.getString(1),new StateAreas(c.getInt(0),c.getString(1)));
		}
		c.close();
		
		if (null != db1) {
			db1.close();
		}
		return hm;
	}
	
	
	/**
	 * Returns the areas of one state, keyed by area name, each value a StateAreas carrying area
	 * id, name and state id. A state id with no rows, such as 0 or 16, gives an empty map.
	 * getAreas(11) gives Perlis's 7 areas.
	 */
	public HashMap getAreas (int stateid)
	{
		
		Log.i(TAG,"getAreas");
		HashMap hm = new HashMap();
		db1 = this.getReadableDatabase();
		// The state id is bound as text. SQLite applies the column's INTEGER affinity to the bound
		// value before comparing, so binding 3 matches rows stored as 3.
		Cursor c = db1.rawQuery("SELECT areaid, areaname, stateid FROM em_areas where stateid=? ", new String[]{""+stateid});
		
		while (c.moveToNext()) {
			Log.i(TAG,"areaid:"+c.getInt(0) + ", areaname:" + c.getString(1)+ ", stateid: " + c.getInt(2));
			// Within a single state a repeated area name would leave one entry, from the row read
			// later. Names repeated across states do not clash, because each call reads just one
			// state.
			hm.put(c.getString(1),new StateAreas(c.getInt(0),c.getString(1),c.getInt(2)));
		}
		c.close();
		
		if (null != db1) {
			db1.close();
		}
		return hm;
	}
	
	/**
	 * True only when the first em_user row has non-empty mobiledeviceid and rskey, as stored by
	 * insert_EmUser. With no em_user row yet, the cursor is empty and the result stays false.
	 * logout does not touch either column, so activation survives a logout.
	 */
	public boolean activationChecker(){
		Log.i(TAG,"activationChecker");
		boolean isActivate = false;
		db1 = this.getReadableDatabase();
		Cursor c = db1.rawQuery("SELECT mobiledeviceid, rskey FROM em_user", null);
		
		// Only the first row is examined, even when repeated insert_EmUser calls have left several
		// rows.
		if (c.moveToNext()) {
			Log.i(TAG,"mobiledeviceid:"+c.getString(0));
			// Both values must have at least one character. A row stored with rskey as an empty
			// string counts as not activated.
			if(c.getString(0).length() > 0 && c.getString(1).length() > 0){
				isActivate = true;
			}
		}
		c.close();
		
		if (null != db1) {
			db1.close();
		}
		return isActivate;
	}
	
	/**
	 * Returns the first row's mobiledeviceid, or an empty string when em_user has no row or that
	 * value is empty.
	 */
	public String getmobiledeviceid(){
		Log.i(TAG,"getmobiledeviceid");
		String mobiledeviceid = "";
		db1 = this.getReadableDatabase();
		Cursor c = db1.rawQuery("SELECT mobiledeviceid FROM em_user", null);
		
		if (c.moveToNext()) {
			Log.i(TAG,"mobiledeviceid:"+c.getString(0));
			if(c.getString(0).length() > 0){
				mobiledeviceid = c.getString(0);
			}
		}
		c.close();
		
		if (null != db1) {
			db1.close();
		}
		return mobiledeviceid;
	}
	
	/**
	 * Returns the first row's emailid, or an empty string when there is no row. An empty value is
	 * treated as absent too, so after logout, which writes an empty string, this also returns an
	 * empty string.
	 */
	public String getemail(){
		Log.i(TAG,"getemail");
		String email = "";
		db1 = this.getReadableDatabase();
		Cursor c = db1.rawQuery("SELECT emailid FROM em_user", null);
		
		if (c.moveToNext()) {
			Log.i(TAG,"email:"+c.getString(0));
			// emailid stays null until the user logs in
			if(c.getString(0) != null && c.getString(0).length() > 0){
				email = c.getString(0);
			}
		}
		c.close();
		
		if (null != db1) {
			db1.close();
		}
		return email;
	}
	
	/**
	 * Returns the first row's sessionid, or an empty string when there is no row or the value is
	 * empty. Both update methods and logout store an empty string here, so after any of them this
	 * returns an empty string until updateSessionId stores a real value.
	 */
	public String getsessionid(){
		Log.i(TAG,"getsessionid");
		String sessionid = "";
		db1 = this.getReadableDatabase();
		Cursor c = db1.rawQuery("SELECT sessionid FROM em_user", null);
		
		if (c.moveToNext()) {
			// sessionid stays null until a session is stored
			if(c.getString(0) != null && c.getString(0).length() > 0){
				sessionid = c.getString(0);
			}
		}
		c.close();
		
		if (null != db1) {
			db1.close();
		}
		return sessionid;
	}
	
	
	/**
	 * Logged in means the first em_user row has both a non-empty sessionid and a non-empty
	 * emailid. For example, after updateLoginInfo_NORMAL with an email the result is false,
	 * because that call clears sessionid. After a following updateSessionId with a non-empty id it
	 * becomes true, and after logout it is false again.
	 */
	public boolean isLogin(){
		Log.i(TAG,"isLogin");
		boolean isLogin = false;
		db1 = this.getReadableDatabase();
		Cursor c = db1.rawQuery("SELECT sessionid,emailid FROM em_user", null);
		
		if (c.moveToNext()) {
			Log.i(TAG,"emailid:" + c.getString(1));
			// sessionid is checked for null first because it stays null from insert_EmUser until
			// an update or updateSessionId writes it.
			if(c.getString(0)!=null && c.getString(0).length() > 0){
				if(c.getString(1).length() > 0){
					isLogin = true;
				}
			}
		}
		c.close();
		
		if (null != db1) {
			db1.close();
		}
		return isLogin;
	}
	
	/**
	 * Adds a new em_user row with device identifiers and a creation time. It does not look for an
	 * existing row, so calling it twice leaves two rows, and the readers still see only the first
	 * one the cursor returns. Returns the new rowid, or -1 if the insert failed.
	 */
	public long insert_EmUser(String deviceid , String mobiledeviceid , String gcmid , String rskey ){
		Log.i(TAG,"insert_EmUser");
		db1 = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("deviceid",deviceid);
		cv.put("mobiledeviceid",mobiledeviceid);
		cv.put("gcmid",gcmid);
		cv.put("rskey",rskey);
		// createdtime is stored as 19 characters of text in the device's default time zone. The
		// DATETIME column type does not change that.
		cv.put("createdtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
		// Every column not put into cv, such as sessionid and emailid, is left null. The null
		// checks in getemail, getsessionid and isLogin depend on that.
		long createdinMsg = db1.insert("em_user", null, cv); 
		
		if(db1 != null){
			db1.close();
		}
		
		return createdinMsg;
	}
	
	/**
	 * Stores a profile on every em_user row, since the where clause is null, and returns the
	 * number of rows changed. That is 0 when insert_EmUser has not run yet, because an update
	 * never creates a row. sessionid is set to an empty string, so isLogin stays false until
	 * updateSessionId runs.
	 */
	public int updateLoginInfo_FB(String email, String fname, String lname, String prefix, String msisdn, String fbtoken, int gender ){
		Log.i(TAG,"updateLoginInfo_FB");
		db1 = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("emailid", email);
		cv.put("fname",fname);
		cv.put("lname",lname);
		cv.put("prefixmobile",prefix);
		cv.put("mobile",msisdn);
		cv.put("fbtoken",fbtoken);
		// ContentValues keeps gender as an Integer, which SQLite stores as an integer in the
		// INTEGER column.
		cv.put("gender",gender);
		cv.put("sessionid","");
		// A null where clause with null arguments makes update apply to every row of the table.
		int updateRst = db1.update("em_user", cv, null, null);
		if(db1 != null){
			db1.close();
		}
		return updateRst ;
	}
	
	/**
	 * Stores only the email on every em_user row and blanks the session and the profile columns
	 * that updateLoginInfo_FB fills, so no profile from an earlier login is kept. Returns the
	 * number of rows changed, 0 when no row exists.
	 */
	public int updateLoginInfo_NORMAL(String email){
		Log.i(TAG,"updateLoginInfo_NORMAL");
		db1 = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("emailid", email);
		cv.put("sessionid","");
		cv.put("fname","");
		cv.put("lname","");
		cv.put("prefixmobile","");
		cv.put("mobile","");
		cv.put("fbtoken","");
		cv.put("gender","");
		int updateRst = db1.update("em_user", cv, null, null);
		if(db1 != null){
			db1.close();
		}
		return updateRst ;
	}
	
	/**
	 * Writes the given session id to every em_user row and returns the number of rows changed.
	 * Together with a non-empty emailid, a non-empty value makes isLogin true. Passing an empty
	 * string has the same effect on isLogin as logout's session reset.
	 */
	public int updateSessionId(String sessionid){
		Log.i(TAG,"updateSessionId");
		db1 = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("sessionid",sessionid);
		int updateRst = db1.update("em_user", cv, null, null);
		if(db1 != null){
			db1.close();
		}
		return updateRst ;
	}
	/**
	 * Blanks sessionid, emailid and the profile columns on every row, so isLogin and getemail
	 * report no user afterwards. deviceid, mobiledeviceid, gcmid, rskey and createdtime are left
	 * as they were, so activationChecker still returns what it did before. Returns the number of
	 * rows changed.
	 */
	public int logout(){
		Log.i(TAG,"logout: ");
		db1 = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("sessionid","");
		cv.put("emailid","");
		cv.put("fname","");
		cv.put("lname","");
		cv.put("prefixmobile","");
		cv.put("mobile","");
		cv.put("fbtoken","");
		cv.put("gender","");
		int updateRst = db1.update("em_user", cv, null, null);
		if(db1 != null){
			db1.close();
		}
		return updateRst ;
	}
}
