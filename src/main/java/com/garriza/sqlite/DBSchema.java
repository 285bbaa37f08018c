/*
 * Holds the database file name and schema version constants.
 */
package com.garriza.sqlite;

public class DBSchema extends Schema {

	static final int DATABASE_VERSION = 4;
	static final String DATABASE_NAME = "aupInteractive.db";

}
