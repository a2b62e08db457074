/*
 * Runs SQL against the MySQL database that the LoadProperties settings name. Each statement opens
 * and closes its own connection. createStructure builds the tables through Write, Read turns a
 * query's rows into numbered lists of text, and GetInt takes the first cell of that. SQLExceptions
 * are caught and logged as warnings, never thrown. A failed write is only logged, and a failed
 * read returns whatever rows were gathered before the error.
 */
package me.mbl111.Playerstats.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import me.mbl111.Playerstats.Playerstats;

public class Database {

	public Database(Playerstats instance) {
	}

	/**
	 * The URL and credentials are read from LoadProperties on every call, so changed settings
	 * apply to the next statement.
	 */
	private Connection connect() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://" + LoadProperties.MySQLserverName + ":" + LoadProperties.MySQLport + "/"
				+ LoadProperties.MySQLdbName, LoadProperties.MySQLuserName, LoadProperties.MySQLdbPass);
	}

	/** Creates the tables PlayerProfile reads and writes, when they are missing. */
	public void createStructure() {
		// Write itself does not look at useDB, so this check is what keeps a disabled database
		// from being touched here.
		if (!LoadProperties.useDB) {
			return;
		}
		String create = "CREATE TABLE IF NOT EXISTS " + LoadProperties.MySQLtablePrefix;
		Write(create + "users (user_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY, user VARCHAR(32), ip VARCHAR(64),"
				+ " lastpos VARCHAR(255), logons INT NOT NULL DEFAULT 0)");
		Write(create + "time (user_id INT NOT NULL, firstseen BIGINT NOT NULL DEFAULT 0,"
				+ " lastseen BIGINT NOT NULL DEFAULT 0, playtime BIGINT NOT NULL DEFAULT 0)");
		// These three tables get only a user_id column.
		for (String table : new String[] { "kills", "deaths", "blocks" }) {
			Write(create + table + " (user_id INT NOT NULL)");
		}
	}

	public void Write(String sql) {
		try (Connection conn = connect(); Statement st = conn.createStatement()) {
			st.executeUpdate(sql);
		} catch (SQLException e) {
			Playerstats.warning("Could not write to the database: " + e.getMessage());
		}
	}

	/** The rows numbered from 1, each the list of its columns' values as text. */
	public HashMap<Integer, ArrayList<String>> Read(String sql) {
		HashMap<Integer, ArrayList<String>> rows = new HashMap<Integer, ArrayList<String>>();
		if (!LoadProperties.useDB) {
			return rows;
		}
		try (Connection conn = connect(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				ArrayList<String> row = new ArrayList<String>();
				for (int i = 1; i <= columns; i++) {
					row.add(rs.getString(i));
				}
				// Keys follow result order: the first row is 1 and the second is 2, so GetInt's
				// rows.get(1) is the first row.
				rows.put(rows.size() + 1, row);
			}
		} catch (SQLException e) {
			Playerstats.warning("Could not read from the database: " + e.getMessage());
		}
		return rows;
	}

	/** The first column of the first row, or null when there is no row. */
	public Integer GetInt(String sql) {
		HashMap<Integer, ArrayList<String>> rows = Read(sql);
		// An empty map gives null; that covers no matching row, the database being off, or a
		// failed query. A null or non-numeric first cell makes Integer.valueOf throw
		// NumberFormatException.
		return rows.isEmpty() ? null : Integer.valueOf(rows.get(1).get(0));
	}
}
