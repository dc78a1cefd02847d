/*
 * Runs the protector, token builder, token time and version command-line mains with their console
 * output captured, and checks what each prints.
 */
package com.fs.api.util;

import static com.fs.api.ServiceTest.log;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fs.api.Version;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The command-line tools, run through their mains.
 */
public class ToolsTest
{
    /**
     * Wraps a main so that its printed output comes back as a string through ServiceTest.log.
     */
    static String run(String[] args, java.util.function.Consumer<String[]> main) throws Exception
    {
        return log(() -> {
            main.accept(args);
            return null;
        });
    }

    @Test
    public void protectorRoundTripsTextAndFiles() throws Exception
    {
        // -e prints "text => " and the ciphertext. Stripping the prefix leaves the encrypted text,
        // which -d with the same key, salt and size turns back into the original.
        String encrypted = run(new String[] { "-key", "K", "-salt", "S", "-size", "128", "-e", "some text" }, APIProtector::main).replace("text => ", "");
        assertTrue(encrypted.length() > 0 && !encrypted.contains("some text"));
        assertEquals("text => some text", run(new String[] { "-key", "K", "-salt", "S", "-size", "128", "-d", encrypted }, APIProtector::main));

        File source = File.createTempFile("protector", ".txt");
        File sealed = File.createTempFile("protector", ".enc");
        File opened = File.createTempFile("protector", ".out");
        byte[] content = "line one\nline two\n".getBytes("UTF-8");
        Files.write(source.toPath(), content);
        // -ef and -df work on files and write to the file named by -out; the round trip must give
        // back the exact bytes, line breaks included.
        run(new String[] { "-key", "K", "-salt", "S", "-ef", source.getPath(), "-out", sealed.getPath() }, APIProtector::main);
        run(new String[] { "-key", "K", "-salt", "S", "-df", sealed.getPath(), "-out", opened.getPath() }, APIProtector::main);
        assertArrayEquals(content, Files.readAllBytes(opened.toPath()));
    }

    @Test
    public void tokenBuilderCreatesAndVerifies() throws Exception
    {
        String out = run(new String[] { "-k", "K1", "-u", "U1", "-s", "S1", "-t", "T", "-i", "I", "-exp", "2099-01-01" }, TokenBuilder::main);
        // The printed token follows "access token = ", and trim drops the line break printed after
        // it.
        String token = out.replace("access token = ", "").trim();
        // -token decodes a token and prints its key fields and expiry.
        String info = run(new String[] { "-token", token }, TokenBuilder::main);
        assertTrue(info, info.contains("keyid=K1, userid=U1, site=S1, type=T"));
        assertTrue(info, info.contains("expired=Thu Jan 01 00:00:00") && info.contains("2099}"));
        // -expin takes a relative span such as 2h instead of a fixed expiry.
        assertTrue(run(new String[] { "-k", "K1", "-u", "U1", "-s", "S1", "-expin", "2h" }, TokenBuilder::main).startsWith("access token = "));
        // A different -secret fails signature checking, no arguments print the usage, and -u with
        // no value leaves the key info undefined.
        assertTrue(run(new String[] { "-token", token, "-secret", "another" }, TokenBuilder::main).contains("SignatureVerificationException"));
        assertTrue(run(new String[] {}, TokenBuilder::main).startsWith("USAGE : "));
        assertTrue(run(new String[] { "-k", "K1", "-s", "S1", "-u" }, TokenBuilder::main).contains("Key Info not defined"));
    }

    @Test
    public void tokenTimeReadsDaysHoursMinutes() throws Exception
    {
        // "2d3h4m" reads as 2 days, 3 hours and 4 minutes. Missing parts are 0, and "d" with no
        // number has no time at all.
        assertTrue(run(new String[] { "2d3h4m" }, TokenTime::main).contains("{day=2,hour=3,minute=4}"));
        TokenTime minutes = new TokenTime("5m");
        assertEquals(0, minutes.getHour());
        assertEquals(5, minutes.getMinute());
        assertTrue(!new TokenTime("d").hasTime());
    }

    @Test
    public void versionPrintsItsHistory() throws Exception
    {
        // Version's main prints its class revision line and its history entries.
        String out = run(new String[] {}, Version::main);
        assertTrue(out, out.contains("class com.fs.api.Version=$Revision: FS-20250117-085000 $"));
        assertTrue(out, out.contains("FS-20220706-173500 : Initialize."));
    }
}
