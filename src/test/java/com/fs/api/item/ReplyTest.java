/*
 * Checks, without a server, how BaseControl and ResponseItem build replies and how JSONReply
 * parses reply text back into a head and body. It also checks how the Headerable class can be
 * switched through APIModel, and how BaseItem formats log lines, including time stamps formatted
 * by several threads at once.
 */
package com.fs.api.item;

import static com.fs.api.ServiceTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fs.api.interfaces.HeadAdapter;
import com.fs.api.interfaces.Headerable;
import com.fs.api.log.LogUtil;
import com.fs.api.util.APIModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.simple.JSONObject;
import org.junit.Test;

/**
 * Reply heads and bodies for client programs, and the log lines of an item.
 */
public class ReplyTest
{
    static JSONObject head(JSONObject reply)
    {
        // The reply map holds the Headerable object itself under "head", so it is turned into a
        // JSONObject to read its keys.
        return ((Headerable) reply.get("head")).toJSONObject();
    }

    @Test
    public void replyParsesBackToHeadAndBody() throws Exception
    {
        JSONReply reply = new BaseControl().createReply("collect");
        reply.head().composeComplete(2);
        reply.body().put("lists", "rows");
        // Parsing the written text restores the head, with completed read back as Integer 2 rather
        // than a Long; text that is not JSON parses to null.
        JSONReply parsed = JSONReply.parse(reply.toJSONString());
        JSONObject head = parsed.head().toJSONObject();
        assertEquals("BaseControl", head.get("model"));
        assertEquals("collect", head.get("method"));
        assertEquals(false, head.get("errorflag"));
        assertEquals(2, head.get("completed"));
        assertEquals("rows", parsed.body().get("lists"));
        assertNull(JSONReply.parse("not json"));
    }

    @Test
    public void responseItemWritesHeadAndBody() throws Exception
    {
        // error takes model, method, code, description and body, and writes the body text as
        // given.
        String json = ResponseItem.error("M", "get", "E1", "bad", "body text").toJSONString();
        assertTrue(json, json.contains("\"errorflag\":true") && json.contains("\"errorcode\":\"E1\"") && json.contains("\"errordesc\":\"bad\""));
        assertTrue(json, json.contains("\"body\":\"body text\""));
        // notfound writes the body key with a null value rather than leaving it out.
        String notfound = ResponseItem.notfound("M", "get").toString();
        assertTrue(notfound, notfound.contains("\"errordesc\":\"Not found\"") && notfound.contains("\"body\":null"));
    }

    @Test
    public void controlComposesItsHeads()
    {
        BaseControl control = new BaseControl();
        // Each control helper names its method in the head, with BaseControl as the model.
        JSONObject completed = head(control.completed("update", 3));
        assertEquals(3, completed.get("completed"));
        assertEquals(false, completed.get("errorflag"));
        assertEquals("update", completed.get("method"));
        assertEquals(false, head(control.noerror("insert")).get("errorflag"));
        JSONObject notfound = head(control.notfound("collect"));
        assertEquals(true, notfound.get("errorflag"));
        assertEquals("BaseControl", notfound.get("model"));
    }

    @Test
    public void createErrorTakesTheThrowablesMessage()
    {
        // With null code and description, the code defaults to "1" and the description comes from
        // the throwable. The method is "error", and the body is an ErrorItem holding the same
        // message.
        net.minidev.json.JSONObject reply = new BaseControl().createError(new IllegalStateException("broken"), null, null);
        JSONObject head = ((Headerable) reply.get("head")).toJSONObject();
        assertEquals(true, head.get("errorflag"));
        assertEquals("1", head.get("errorcode"));
        assertEquals("broken", head.get("errordesc"));
        assertEquals("error", head.get("method"));
        assertEquals("broken", ((ErrorItem) reply.get("body")).getMessage());
    }

    @Test
    public void headerClassCanBeNamed() throws Exception
    {
        // Naming a class switches the head type of later replies. null restores HeadItem, and this
        // runs in finally so other tests get the default.
        APIModel.setHeaderableClassName(HeadAdapter.class.getName());
        try
        {
            assertTrue(new BaseControl().createReply("collect").head() instanceof HeadAdapter);
        }
        finally
        {
            APIModel.setHeaderableClassName(null);
        }
        assertTrue(new BaseControl().createReply("collect").head() instanceof HeadItem);
    }

    @Test
    public void itemLogsWithSessionAndTracking() throws Exception
    {
        BaseItem item = new BaseItem();
        String out = log(() -> {
            item.info(new BaseInfo("S9", "T9"), "hello");
            item.error(new BaseInfo("S9", "T9"), new IllegalStateException("broken"));
            return null;
        });
        // The info line is the first line printed; the error line writes the exception's toString
        // as its data.
        String info = out.split("\n")[0];
        assertTrue(out, info.startsWith("[INFO] ") && info.contains("data=hello") && info.contains("session=S9") && info.contains("tracking=T9"));
        assertTrue(out, out.contains("[ERROR] data=java.lang.IllegalStateException: broken"));

        // request threads stamp their log lines at the same moment
        ExecutorService pool = Executors.newFixedThreadPool(4);
        // Four threads each format one fixed instant 5000 times through LogUtil and compare the
        // result with a formatter of their own; any mismatch, such as text mixed between threads,
        // fails the test.
        List<Future<Boolean>> stamps = new ArrayList<>();
        for (long time : new long[] { 0L, 1700000000123L, 946684800000L, 4102444799999L })
        {
            Date date = new Date(time);
            String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date);
            stamps.add(pool.submit(() -> {
                for (int i = 0; i < 5000; i++) if (!expected.equals(LogUtil.formatDateTime(date))) return false;
                return true;
            }));
        }
        // get waits for each thread and rethrows its failure, so every stamp is checked before the
        // pool shuts down.
        for (Future<Boolean> stamp : stamps) assertTrue(stamp.get());
        pool.shutdown();
    }
}
