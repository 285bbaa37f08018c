package com.garriza.testing;

import android.content.Context;
import android.content.ContextWrapper;

import com.example.commonResources.ParserForTestHistoryData;
import com.example.commonResources.TestHistoryData;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;

/**
 * Stands where the app's main screen stands for the campaigns: it keeps a finished test in the
 * database through DBService and sends nothing to the server.
 */
public class HistoryListener extends ContextWrapper implements ParserForTestHistoryData.DatabaseAccessListener {

    public HistoryListener(Context base) {
        super(base);
    }

    @Override
    public String getTestHistoryTabeData(int isSynced) {
        return new DBSource().getTestHistoryData(getBaseContext(), isSynced);
    }

    @Override
    public void sendTestHistoryData(TestHistoryData testHistoryData) {
        DBService.actionAddTestHistory(getBaseContext(), testHistoryData);
    }

    @Override
    public void sendTestHistoryDataToServer() {
    }
}
