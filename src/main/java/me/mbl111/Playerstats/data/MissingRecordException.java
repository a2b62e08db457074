/*
 * A checked exception that keeps the given record string unchanged for getMissingRecord.
 */
package me.mbl111.Playerstats.data;

public class MissingRecordException extends Exception {

    private String missingRecord;

    public MissingRecordException(String record) {
	missingRecord = record;
    }

    public String getMissingRecord() {
	return missingRecord;
    }

}
