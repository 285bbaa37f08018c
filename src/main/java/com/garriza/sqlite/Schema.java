package com.garriza.sqlite;

/**
 * Base of the database schema descriptions (DBSchema).
 */
public abstract class Schema {
}
