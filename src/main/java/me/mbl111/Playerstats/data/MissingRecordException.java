package me.mbl111.Playerstats.data;

public class MissingRecordException extends Exception {

    private static String missingRecord;

    public MissingRecordException(String record) {
	missingRecord = record;
    }

    public static String getMissingRecord() {
	return missingRecord;
    }

}
