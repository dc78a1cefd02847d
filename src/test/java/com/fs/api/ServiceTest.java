/*
 * Runs the Application inside an embedded Jetty server on a free port and drives its /config
 * routes over real HTTP. The tests check reply heads, bodies, CORS headers, header validation,
 * token, encryption and JWT modes, and the client helpers that read replies back. The server
 * starts once per class, so rows inserted by one test remain for the others, and each test uses
 * its own category names. Tests that change GlobalVariable settings restore them in finally
 * blocks, because every later request reads the same global values.
 */
package com.fs.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fs.api.filter.CORSFilter;
import com.fs.api.item.config.ConfigItem;
import com.fs.api.util.APIProtector;
import com.fs.api.util.SpringBootUtility;
import com.fs.api.util.TokenBuilder;
import com.fs.api.util.TokenKey;
import com.fs.bean.TConfigBean;
import com.fs.bean.json.JSONBeanHelper;
import com.fs.bean.json.JSONResponser;
import com.fs.bean.json.JSONSubmitter;
import com.fs.bean.json.SubmitException;
import com.fs.bean.util.GlobalVariable;
import com.fs.dev.Console;
import com.fs.dev.util.URLException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.servlet.ServletContainer;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The /config service: Application in a servlet container, called over HTTP.
 */
public class ServiceTest
{
    private static Server server;
    /**
     * Scheme, host and the port Jetty picked; every request path is appended to it.
     */
    private static String base;

    /**
     * One HTTP exchange: the status, the whole reply text, and the connection, kept so tests can
     * read reply headers.
     */
    static class Reply
    {
        int status;
        String text;
        HttpURLConnection conn;

        /**
         * Parses the text anew on each call, so a test may replace text first, as the JWT test
         * does after decoding.
         */
        JSONObject json() throws Exception
        {
            return (JSONObject) new JSONParser().parse(text);
        }

        JSONObject head() throws Exception
        {
            return (JSONObject) json().get("head");
        }

        JSONObject body() throws Exception
        {
            return (JSONObject) json().get("body");
        }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        // Port 0 asks the OS for any free port, so the real port is read from the connector after
        // start.
        server = new Server(0);
        ServletContextHandler context = new ServletContextHandler();
        // Jersey's servlet serves the Application on every path, so request paths begin directly
        // with /config.
        context.addServlet(new ServletHolder(new ServletContainer(new Application())), "/*");
        server.setHandler(context);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.stop();
    }

    static Reply request(String method, String path, String body, String... headers) throws Exception
    {
        Reply reply = new Reply();
        reply.conn = (HttpURLConnection) new URL(base + path).openConnection();
        reply.conn.setRequestMethod(method);
        // Headers come as name, value pairs; an odd count would make headers[i + 1] run past the
        // end. Example: "Fs-Site", "PS" sets one header.
        for (int i = 0; i < headers.length; i += 2)
        {
            reply.conn.setRequestProperty(headers[i], headers[i + 1]);
        }
        // Only a non-null body turns on output, so GET requests and body-less POSTs send nothing.
        if (body != null)
        {
            reply.conn.setDoOutput(true);
            try (OutputStream out = reply.conn.getOutputStream())
            {
                out.write(body.getBytes("UTF-8"));
            }
        }
        // The status is read first to pick the stream that holds the reply: HttpURLConnection's
        // getInputStream throws for status 400 and above, so error replies come from
        // getErrorStream.
        reply.status = reply.conn.getResponseCode();
        try (InputStream in = reply.status >= 400 ? reply.conn.getErrorStream() : reply.conn.getInputStream())
        {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty reply would throw NoSuchElementException.
            reply.text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        return reply;
    }

    /** a call with the headers Fs-Key and Fs-Track */
    static Reply call(String method, String path, String body, String... headers) throws Exception
    {
        // Example: passing "API-Key", t builds Fs-Key, S1, Fs-Track, T1, API-Key, t, so the
        // caller's pairs follow the two default ones.
        String[] all = new String[headers.length + 4];
        System.arraycopy(new String[] { "Fs-Key", "S1", "Fs-Track", "T1" }, 0, all, 0, 4);
        System.arraycopy(headers, 0, all, 4, headers.length);
        return request(method, path, body, all);
    }

    static void insert(String category, String colname, String colvalue) throws Exception
    {
        // Values go into the query string unencoded, so callers pass only URL-safe text.
        Reply reply = call("POST", "/config/insert?category=" + category + "&colname=" + colname + "&colvalue=" + colvalue, null);
        // The reply text is the failure message, so a refused insert shows the server's head.
        assertEquals(reply.text, 200, reply.status);
    }

    static JSONArray lists(Reply reply) throws Exception
    {
        return (JSONArray) reply.body().get("lists");
    }

    /** what the action prints to the console */
    public static String log(Callable<?> action) throws Exception
    {
        // Console.out is swapped for an autoflushing buffer and restored in finally, so output
        // after an exception still reaches the real console.
        PrintStream console = Console.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        Console.out = new PrintStream(buffer, true);
        try
        {
            action.call();
        }
        finally
        {
            Console.out = console;
        }
        return buffer.toString();
    }

    static void setting(String name, Object value)
    {
        // Changes a process-wide variable that the running server reads on later requests.
        GlobalVariable.setVariable(name, value);
    }

    @Test
    public void applicationRegistersItsParts() throws Exception
    {
        String[] app = new String[1];
        // Building the Application prints its instantiation line, and getClasses must list the
        // exception mapper, the CORS filter and the config resource.
        String out = log(() -> app[0] = new Application().getClasses().toString());
        assertTrue(out, out.contains(" instantiated ..."));
        for (Class<?> part : new Class<?>[] { APIExceptionMapper.class, CORSFilter.class, ConfigItem.class })
        {
            assertTrue(app[0], app[0].contains(part.getName()));
        }
    }

    @Test
    public void getCategoryAnswersItsRowsOrNotFound() throws Exception
    {
        insert("G", "a", "1");
        insert("G", "b", "2");
        Reply reply = call("GET", "/config/G", null);
        assertEquals(200, reply.status);
        assertEquals("*", reply.conn.getHeaderField("Access-Control-Allow-Origin"));
        assertTrue(reply.conn.getHeaderField("Access-Control-Allow-Headers").contains("Fs-Track"));
        JSONObject head = reply.head();
        assertEquals("ConfigItem", head.get("model"));
        assertEquals("collect", head.get("method"));
        assertEquals(false, head.get("errorflag"));
        // Rows come back in insertion order. completed is a Long because JSONParser reads every
        // whole number as Long.
        assertEquals(2L, head.get("completed"));
        JSONObject row = (JSONObject) lists(reply).get(1);
        assertEquals("b", row.get("colname"));
        assertEquals("2", row.get("colvalue"));

        // An unknown category is no HTTP error: status 200 with errorflag set, description "Not
        // found", a null body, and the CORS headers still added.
        Reply none = call("GET", "/config/NONE", null);
        assertEquals(200, none.status);
        assertEquals(true, none.head().get("errorflag"));
        assertEquals("Not found", none.head().get("errordesc"));
        assertNull(none.body());
        assertEquals("*", none.conn.getHeaderField("Access-Control-Allow-Origin"));
    }

    @Test
    public void collectTakesACategoryOrAll() throws Exception
    {
        insert("C1", "a", "1");
        insert("C2", "a", "2");
        // A JSON body naming a category limits the rows to it. With no body at all, every row is
        // listed, including rows from other tests.
        assertEquals(1, lists(call("POST", "/config/collect", "{\"category\":\"C1\"}", "Content-Type", "application/json")).size());
        JSONArray all = lists(call("POST", "/config/collect", null));
        assertTrue(all.toString(), all.toString().contains("C1") && all.toString().contains("C2"));
    }

    @Test
    public void retrieveAnswersOneRow() throws Exception
    {
        insert("R", "a", "1");
        insert("R", "b", "2");
        // The test sets no Content-Type header for this body, yet the route reads category and
        // colname from it.
        JSONObject body = call("POST", "/config/retrieve", "{\"category\":\"R\",\"colname\":\"b\"}").body();
        assertEquals("2", body.get("colvalue"));
        assertEquals("b", body.get("colname"));
        // A colname with no row in the category gives an error head.
        assertEquals(true, call("POST", "/config/retrieve", "{\"category\":\"R\",\"colname\":\"x\"}").head().get("errorflag"));
    }

    @Test
    public void entryInsertsTheBodysRow() throws Exception
    {
        // entry reads the whole row from the JSON body, and its head names the method "enter".
        Reply reply = call("POST", "/config/entry", "{\"category\":\"E\",\"colname\":\"a\",\"colvalue\":\"7\"}");
        assertEquals("enter", reply.head().get("method"));
        assertEquals(1L, reply.head().get("completed"));
        assertEquals("7", ((JSONObject) lists(call("GET", "/config/E", null)).get(0)).get("colvalue"));
    }

    @Test
    public void insertNeedsACategory() throws Exception
    {
        insert("I", "a", "1");
        assertEquals(1, lists(call("GET", "/config/I", null)).size());
        // An empty category fails with status 500 and the description below.
        Reply blank = call("POST", "/config/insert?category=&colname=a&colvalue=1", null);
        assertEquals(500, blank.status);
        assertEquals(true, blank.head().get("errorflag"));
        assertEquals("Category is unspecified", blank.head().get("errordesc"));
        // Inserting the same category and colname a second time is refused with 500.
        Reply twice = call("POST", "/config/insert?category=I&colname=a&colvalue=1", null);
        assertEquals(500, twice.status);
    }

    @Test
    public void updateChangesTheValue() throws Exception
    {
        insert("U", "a", "1");
        insert("U", "b", "2");
        // Only row a changes; b keeps 2, as rows.get(1) confirms.
        assertEquals(1L, call("POST", "/config/update?category=U&colname=a&colvalue=9", null).head().get("completed"));
        JSONArray rows = lists(call("GET", "/config/U", null));
        assertEquals("9", ((JSONObject) rows.get(0)).get("colvalue"));
        assertEquals("2", ((JSONObject) rows.get(1)).get("colvalue"));
    }

    @Test
    public void deleteRemovesTheRow() throws Exception
    {
        insert("D", "a", "1");
        insert("D", "b", "2");
        // Deleting by category and colname removes just that one row.
        assertEquals(1L, call("POST", "/config/delete?category=D&colname=a", null).head().get("completed"));
        JSONArray rows = lists(call("GET", "/config/D", null));
        assertEquals(1, rows.size());
        assertEquals("b", ((JSONObject) rows.get(0)).get("colname"));
    }

    @Test
    public void errorRouteThrowsThroughTheMapper() throws Exception
    {
        insert("ER", "a", "1");
        // A category value lists rows as a plain GET does; the value true makes the route throw.
        assertEquals(1, lists(call("GET", "/config/error/ER", null)).size());
        Reply reply = call("GET", "/config/error/true", null);
        // The exception mapper turns the throw into status 500 with error code "1". The body is an
        // ErrorItem whose session is the Fs-Key value and which lacks the throwable.
        assertEquals(500, reply.status);
        assertEquals(true, reply.head().get("errorflag"));
        assertEquals("1", reply.head().get("errorcode"));
        assertEquals("Test Exception", reply.head().get("errordesc"));
        JSONObject body = reply.body();
        assertEquals("/config/error/true", body.get("path"));
        assertEquals("GET", body.get("method"));
        assertEquals("S1", body.get("session"));
        assertEquals("Test Exception", body.get("message"));
        assertTrue(!body.containsKey("throwable"));
    }

    @Test
    public void requestHeadersAreChecked() throws Exception
    {
        // Without Fs-Key the request is refused with "Unspecified token"; without Fs-Track it is
        // refused with "Unspecified tracking no.".
        Reply noKey = request("GET", "/config/X", null, "Fs-Track", "T1");
        assertEquals(500, noKey.status);
        assertEquals("Unspecified token", noKey.head().get("errordesc"));
        assertEquals("Unspecified tracking no.", request("GET", "/config/X", null, "Fs-Key", "S1").head().get("errordesc"));
        // With token and tracking checks off, a request with no headers at all succeeds, until
        // API-key checking is turned on.
        setting("TOKEN_VALIDATION", "false");
        setting("TRACKING_VALIDATION", "false");
        try
        {
            assertEquals(200, request("GET", "/config/X", null).status);
            setting("APIKEY_VALIDATION", "true");
            assertEquals("API Key is undefined", request("GET", "/config/X", null).head().get("errordesc"));
        }
        finally
        {
            // Defaults are put back even if an assertion failed, since the server keeps reading
            // these values.
            setting("TOKEN_VALIDATION", "true");
            setting("TRACKING_VALIDATION", "true");
            setting("APIKEY_VALIDATION", "false");
        }
    }

    @Test
    public void apiTokenSetsTheSessionOrIsRefused() throws Exception
    {
        insert("K", "a", "1");
        String token = new TokenBuilder().createToken(new TokenKey("K1", "U1", "S9"));
        Reply[] reply = new Reply[1];
        String out = log(() -> reply[0] = call("GET", "/config/K", null, "API-Key", token));
        assertEquals(200, reply[0].status);
        // The log shows that the token's first two key values, K1 and U1, became the request's
        // session and tracking.
        assertTrue(out, out.contains("session=K1") && out.contains("tracking=U1"));

        // A token signed with a different secret fails verification and gets an error reply with
        // status 500.
        TokenBuilder other = new TokenBuilder();
        other.setSecretKey("another secret");
        Reply refused = call("GET", "/config/K", null, "API-Key", other.createToken(new TokenKey("K1", "U1", "S9")));
        assertEquals(500, refused.status);
        assertEquals(true, refused.head().get("errorflag"));
    }

    @Test
    public void siteBodiesAreEncrypted() throws Exception
    {
        insert("P", "a", "1");
        // With Fs-Site PS the server uses the PS_SECRET_KEY and PS_SALT_KEY settings, and the
        // protector below uses the same pair.
        setting("PS_SECRET_KEY", "site secret");
        setting("PS_SALT_KEY", "site salt");
        try
        {
            APIProtector protector = new APIProtector("site secret", "site salt");
            String sent = protector.encrypt("{\"category\":\"P\"}");
            // The request body is encrypted and the reply comes back encrypted too, so its text
            // must be decrypted before it shows the row.
            Reply reply = call("POST", "/config/collect", sent, "Fs-Site", "PS");
            assertEquals(200, reply.status);
            assertTrue(reply.text, protector.decrypt(reply.text).contains("\"colvalue\":\"1\""));

            // Response-PlainText leaves the reply readable. Request-PlainText accepts a plain body
            // but still encrypts the reply, whose rows carry the category.
            Reply plainReply = call("POST", "/config/collect", sent, "Fs-Site", "PS", "Response-PlainText", "true");
            assertEquals(1, lists(plainReply).size());
            Reply plainRequest = call("POST", "/config/collect", "{\"category\":\"P\"}", "Fs-Site", "PS", "Request-PlainText", "true");
            assertTrue(protector.decrypt(plainRequest.text).contains("\"category\":\"P\""));
        }
        finally
        {
            // Both keys are cleared for the tests that follow.
            setting("PS_SECRET_KEY", null);
            setting("PS_SALT_KEY", null);
        }
    }

    @Test
    public void microserviceRepliesAreJWT() throws Exception
    {
        insert("M", "a", "1");
        // With the Microservice header, the request body is a JWT and the reply is one too,
        // decoded here before parsing.
        Reply reply = call("POST", "/config/collect", SpringBootUtility.encodeJWT("{\"category\":\"M\"}"), "Microservice", "true");
        assertEquals(200, reply.status);
        reply.text = SpringBootUtility.decodeJWT(reply.text);
        assertEquals(1, lists(reply).size());

        // Error replies are JWT-encoded as well; this request lacks Fs-Track.
        Reply error = request("GET", "/config/M", null, "Fs-Key", "S1", "Microservice", "true");
        assertEquals(500, error.status);
        error.text = SpringBootUtility.decodeJWT(error.text);
        assertEquals("Unspecified tracking no.", error.head().get("errordesc"));
    }

    @Test
    public void submitterMainPrintsTheReply() throws Exception
    {
        insert("J", "a", "1");
        String posted = log(() -> {
            // main sends the -d data as a POST body to -url joined with -path and prints the
            // reply.
            JSONSubmitter.main(new String[] { "-url", base + "/config", "-path", "/collect", "-sid", "S1", "-d", "{\"category\":\"J\"}" });
            return null;
        });
        assertTrue(posted, posted.contains("\"colvalue\":\"1\""));
        String got = log(() -> {
            // -x GET switches the method, and the category is then taken from the path.
            JSONSubmitter.main(new String[] { "-url", base + "/config", "-x", "GET", "-path", "/J", "-sid", "S1" });
            return null;
        });
        assertTrue(got, got.contains("\"category\":\"J\""));
    }

    @Test
    public void replyIsReadBackIntoBeans() throws Exception
    {
        insert("B", "a", "1");
        insert("B", "b", "2");
        JSONSubmitter submitter = new JSONSubmitter("S1");
        submitter.setBaseUrl(base + "/config");
        TConfigBean beans = new TConfigBean();
        // The collect reply's lists fill the bean collection: two rows, in order.
        JSONBeanHelper.assignBeanCollection(JSONResponser.parse(submitter.submit("/collect", "{\"category\":\"B\"}")), beans);
        assertEquals(2, beans.effectedTransactions());
        assertEquals("2", beans.elementLists().get(1).getFieldByName("colvalue").asString());

        TConfigBean bean = new TConfigBean();
        // A retrieve reply's body fills one bean's fields.
        JSONBeanHelper.assignBean(JSONResponser.parse(submitter.submit("/retrieve", "{\"category\":\"B\",\"colname\":\"a\"}")), bean);
        assertEquals("1", bean.getFieldByName("colvalue").asString());

        // a submitter whose base URL names the whole route sends to it without a base path
        JSONSubmitter whole = new JSONSubmitter("S1");
        whole.setBaseUrl(base + "/config/collect");
        assertTrue(whole.submit("{\"category\":\"B\"}").contains("\"colvalue\":\"2\""));

        try
        {
            // An error head on the reply is raised as SubmitException, with the errordesc as its
            // message.
            submitter.submit("/insert", (String) null);
            fail("an error reply is a SubmitException");
        }
        catch (SubmitException ex)
        {
            assertEquals("Category is unspecified", ex.getMessage());
        }
    }

    @Test
    public void postURLSendsTheData() throws Exception
    {
        try
        {
            // postURL sends no Fs-Key here, so the server's refusal surfaces as a URLException
            // quoting the reply.
            SpringBootUtility.postURL(base + "/config/collect", "{}");
            fail("no Fs-Key is an error reply");
        }
        catch (URLException ex)
        {
            assertTrue(ex.getMessage(), ex.getMessage().contains("Unspecified token"));
        }
    }
}
