/*
 * Exercises SpringBootUtility's required-field check against the rules parsed from GlobalParam's
 * REQUIRE_FIELD text, its escaping of parameters and its JWT round trip, then TokenBuilder's
 * anonymous tokens and JSONItem's readers of integer and long numbers. Each test builds its input
 * from JSON text through the json helper, so the cases differ only by small edits to that text.
 */
package com.fs.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fs.api.interfaces.TokenKeyable;
import com.fs.api.item.JSONItem;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;

/**
 * SpringBootUtility, the anonymous token and JSONItem's numbers.
 */
public class UtilityTest
{
    /**
     * Parses the text and casts the result to JSONObject, so text whose top level is an array or a
     * plain value fails with ClassCastException.
     */
    static JSONObject json(String text) throws Exception
    {
        return (JSONObject) new JSONParser().parse(text);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void requiredFieldsFollowTheRules() throws Exception
    {
        JSONObject rules = json(new GlobalParam().REQUIRE_FIELD);
        JSONObject compare = (JSONObject) rules.get("v_comparevalue");
        String full = "\"Input_Value\":\"1\",\"Input_Type\":\"N\",\"Input_FieldName\":\"F\",\"Cond_Description\":\"D\"";
        String element = "{\"Compare_FieldName\":\"C\",\"Compare_Value\":\"2\",\"Compare_Type\":\"N\"}";
        // An input holding every required field, with one complete Compare element, gives the
        // empty string, which stands for nothing missing.
        assertEquals("", SpringBootUtility.checkRequireField(json("{" + full + ",\"Compare\":[" + element + "]}"), compare));
        assertEquals("Input_Type", SpringBootUtility.checkRequireField(json("{" + full.replace("\"Input_Type\":\"N\",", "") + ",\"Compare\":[" + element + "]}"), compare));
        // A value that is present but empty is reported the same way as an absent field.
        assertEquals("Input_Value", SpringBootUtility.checkRequireField(json("{" + full.replace("\"1\"", "\"\"") + ",\"Compare\":[" + element + "]}"), compare));
        assertEquals("Compare", SpringBootUtility.checkRequireField(json("{" + full + "}"), compare));
        // The first element is complete and the second lacks Compare_Value, so the check has to
        // look at each element of the array, not just the first.
        assertEquals("Compare_Value", SpringBootUtility.checkRequireField(json("{" + full + ",\"Compare\":[" + element + ",{\"Compare_FieldName\":\"C\",\"Compare_Type\":\"N\"}]}"), compare));

        // Rules for an object field: a missing object is reported by its own key, and an object
        // that lacks an inner field is reported by that inner field's name.
        JSONObject nested = new JSONObject();
        nested.put("v_sharecode", rules.get("v_sharecode"));
        assertEquals("v_sharecode", SpringBootUtility.checkRequireField(new JSONObject(), nested));
        assertEquals("Sharecode", SpringBootUtility.checkRequireField(json("{\"v_sharecode\":{\"lang\":\"TH\"}}"), nested));
    }

    @Test
    public void encodeParamEscapesOnlyWhenAsked()
    {
        assertEquals("a&lt;b&gt; &amp; &quot;c&quot;", SpringBootUtility.encodeParam("a<b> & \"c\""));
        // Passing false turns the escaping off and returns the text unchanged.
        assertEquals("a<b>", SpringBootUtility.encodeParam("a<b>", false));
    }

    @Test
    public void jwtCarriesTheMessage()
    {
        String token = SpringBootUtility.encodeJWT("{\"a\":1}");
        assertEquals("{\"a\":1}", SpringBootUtility.decodeJWT(token));
        // Changing the last two characters of the token makes decoding return the empty string
        // instead of throwing.
        assertEquals("", SpringBootUtility.decodeJWT(token.substring(0, token.length() - 2) + "xx"));
    }

    @Test
    public void anonymousTokenVerifies() throws Exception
    {
        TokenKeyable key = new TokenBuilder().verifyToken(TokenBuilder.createAnonymous("guest", "S2"));
        assertEquals("guest", key.getUserid());
        assertEquals("S2", key.getSite());
        assertEquals("A", key.getType());
        assertTrue(key.hasInfo());
        // The lifetime is 18 hours: 18 * 3600 * 1000 = 64,800,000 ms between issue and expiry.
        assertTrue(key.getExpiredAt().getTime() - key.getIssuedAt().getTime() == 18 * 3600 * 1000L);
        assertEquals("anonymous", new TokenBuilder().verifyToken(TokenBuilder.createAnonymous()).getUserid());
    }

    @Test
    public void numbersAreParsedByTheirType() throws Exception
    {
        // 5000000000 is above Integer.MAX_VALUE (2147483647), so it has to be read as a long; "12"
        // is text and is parsed by getInt; "x" and the absent "none" both give -1.
        JSONObject values = json("{\"big\":5000000000,\"int\":\"12\",\"bad\":\"x\"}");
        JSONItem item = new JSONItem();
        assertEquals(5000000000L, item.getLong(values, "big"));
        assertEquals(12, item.getInt(values, "int"));
        assertEquals(-1, item.getInt(values, "bad"));
        assertEquals(-1, item.getLong(values, "none"));
    }
}
