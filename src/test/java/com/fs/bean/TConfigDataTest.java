/*
 * Carries out TConfigData through its transport, one GlobalBean action per call, against the
 * configured database. It checks that a search finding no rows throws SQLException "not found",
 * that two inserts are both returned by the next search in the order they were inserted, and that
 * an unknown action affects no rows.
 */
package com.fs.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fs.bean.util.GlobalBean;

import java.sql.SQLException;

import org.junit.Test;

/**
 * TConfigData carried out with the action "search".
 */
public class TConfigDataTest
{
    /**
     * Each call builds a fresh bean and GlobalBean; colvalue is derived from colname, e.g. "b"
     * gives "b-value", which the search later reads back.
     */
    static TConfigData transport(String action, String category, String colname) throws Exception
    {
        TConfigData data = new TConfigData();
        data.setCategory(category);
        data.setColname(colname);
        data.setColvalue(colname + "-value");
        GlobalBean global = new GlobalBean();
        global.setFsAction(action);
        data.transport(global);
        return data;
    }

    @Test
    public void searchFindsTheRowsOrThrows() throws Exception
    {
        try
        {
            // This search has to run before the inserts below, and it needs the SEARCH category to
            // start with no rows.
            transport("search", "SEARCH", null);
            fail("nothing found is an error");
        }
        catch (SQLException ex)
        {
            assertEquals("not found", ex.getMessage());
        }
        transport("insert", "SEARCH", "a");
        transport("insert", "SEARCH", "b");
        TConfigData found = transport("search", "SEARCH", null);
        assertEquals(2, found.effectedTransactions());
        // Index 1 is the row inserted with colname "b".
        assertEquals("b-value", found.childLists().get(1).getString("colvalue"));
        assertEquals(0, transport("unknown", "SEARCH", null).effectedTransactions());
    }
}
