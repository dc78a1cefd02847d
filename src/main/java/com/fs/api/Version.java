/*
 * Reports this module's version information on top of VersionAdapter: fetchVersion appends this
 * class's revision tag to the inherited version text, and fetchDefinition appends this class name
 * followed by one line per change entry to the inherited definition. main prints both results for
 * a manual check.
 */
package com.fs.api;

import com.fs.dev.Console;
import com.fs.dev.version.VersionAdapter;

/**
 * @version $Revision: FS-20250117-085000 $
 */
public class Version extends VersionAdapter
{
    /*
     * fetch version definition
     */
    @Override
    public String fetchDefinition ()
    {
        // Every entry ends in a newline, so the appended block reads as one entry per line after a
        // first line holding the class name.
        StringBuilder buffer = new StringBuilder();
        buffer.append(Version.class).append("\n");
        buffer.append("FS-20220706-173500 : Initialize.\n");
        buffer.append("FS-20220708-093000 : Support scrape request info.\n");
        buffer.append("FS-20230301-125200 : Support and using interface Headerable, Modelable.\n");
        buffer.append("FS-20230302-102900 : JSONItem and Headerable support more methods.\n");
        buffer.append("FS-20230314-141200 : Support create reply with specific headerable class.\n");
        buffer.append("FS-20230316-102600 : Support inspectable with site.\n");
        buffer.append("FS-20230317-121000 : BaseControl support noerror and completed method.\n");
        buffer.append("FS-20230327-114900 : Add class TokenBuilder, TokenKey support jwt token builder/verify.\n");
        buffer.append("FS-20240716-131515 : Support API token.\n");
        buffer.append("FS-20250113-164900 : TokenKey support more info.\n");
        buffer.append("FS-20250114-103300 : Add AppException and using int TokenBuilder.\n");
        buffer.append("FS-20250115-201100 : TokenBuilder support default SECRET_KEY from global variable.\n");
        buffer.append("FS-20250117-085000 : TokenBuilder & TokenKey support create anonymous with user & site.\n");
        // String.valueOf turns a null inherited definition into the text "null" instead of
        // failing, and the inherited text always comes before this class's block.
        return new StringBuilder(String.valueOf(super.fetchDefinition())).append(buffer.toString()).toString();
    }
    /*
     * fetch version
     */
    @Override
    public String fetchVersion()
    {
        // Same pattern as fetchDefinition: inherited text first, then this class's name and its
        // revision tag on one line.
        return new StringBuilder(String.valueOf(super.fetchVersion()))
                                     .append(Version.class).append("=$Revision: FS-20250117-085000 $\n")
                                     .toString();
    }
    // Test only
    public static void main (String[] args)
    {
        Version v = new Version();
        Console.out.println(v.fetchVersion());
        Console.out.println(v.fetchDefinition());
    }
}
