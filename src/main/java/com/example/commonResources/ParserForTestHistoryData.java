package com.example.commonResources;

/**
 * Hands a campaign's finished test to the screen that owns the database (the main screen), to be
 * stored and then sent to the server.
 */
public class ParserForTestHistoryData {

    public interface DatabaseAccessListener {
        String getTestHistoryTabeData(int isSynced);

        void sendTestHistoryData(TestHistoryData testHistoryData);

        void sendTestHistoryDataToServer();
    }

    private final DatabaseAccessListener databaseAccessListener;

    public ParserForTestHistoryData(DatabaseAccessListener databaseAccessListener) {
        this.databaseAccessListener = databaseAccessListener;
    }

    /**
     * Stores the test. Without a main screen in this run there is no one to store it.
     */
    public void parseTestHistoryModel(TestHistoryData testHistoryData) {
        if (databaseAccessListener != null) {
            databaseAccessListener.sendTestHistoryData(testHistoryData);
        }
    }

    public void sendDataToServerFromDb() {
        if (databaseAccessListener != null) {
            databaseAccessListener.sendTestHistoryDataToServer();
        }
    }
}
