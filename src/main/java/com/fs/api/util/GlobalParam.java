/*
 * Holds two JSON configuration texts as instance fields, plus two methods that write database
 * connection settings into the process-wide GlobalVariable store under fixed key names. INI_JSON
 * groups code lists and labels under "config". REQUIRE_FIELD marks required input keys with "Y",
 * nested as objects or as a one-element array, in the shape that
 * SpringBootUtility.checkRequireField walks. Settings written by the two methods are seen only by
 * code that reads GlobalVariable after the call.
 */
package com.fs.api.util;

import com.fs.bean.util.GlobalVariable;

public class GlobalParam {

	/**
	 * Every XShareType entry holds its codes as one comma-separated string, so readers must split
	 * it. ProductInqX maps product codes to display labels. MapProductInqX_MktCode maps the same
	 * codes, apart from "X", to comma-separated market code lists.
	 */
	public String INI_JSON = "{\"config\":{" + 
	            "\"XShareType\":{"+
	            "\"XB\":\"A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z\","+ 
	            "\"XD\":\"F,M,P,Q,S,T,U,J,K,X,N,L\","+ 
	            "\"XE\":\"V,W,X,Y,R,N\","+ 
	            "\"XI\":\"F,M,P,Q,S,T,U,J,K,B,C,D,E,G,H,X,N,L\","+ 
	            "\"XM\":\"S,M,P,U,D,W,X,V,N,B,G\","+ 
	            "\"XO\":\"A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,W,U,V,X,Y,Z\","+ 
	            "\"XR\":\"A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z\","+ 
	            "\"XBNewShare\":\"A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z\","+ 
	            "\"XENewShare\":\"S,F,P\","+ 
	            "\"XRNewShare\":\"A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z\""+ 
	            "},"+ 
	            "\"Xchgmkt_KeyCloseDate\":{"+ 
	            "\"Xchgmkt\":\"3\""+ 
	            "},"+ 
	            "\"ProductInqX\":{"+ 
	            "\"X\":\"All\","+ 
	            "\"EQT\":\"Equities\","+ 
	            "\"BND\":\"Bonds\","+ 
	            "\"UT\":\"Unit Trust\""+ 
	            "},"+ 
	            "\"MapProductInqX_MktCode\":{"+ 
	            "\"EQT\":\"SET,MAI,OTHER\","+ 
	            "\"BND\":\"BEX,OTC\","+ 
	            "\"UT\":\"FUND\""+
	            "}"+
	      "}"+
	      "}";
	
	 /**
	  * Each top-level key names a check, and its object lists the input fields for that check,
	  * each marked "Y". Under v_comparevalue, "Compare" is an array whose first object is the
	  * template that checkRequireField applies to every element of the input array. Any value
	  * other than "Y" makes that field optional.
	  */
	 public  String REQUIRE_FIELD ="{\"l_xsharecode\": {\"lang\": \"Y\"},"+ 
			    "\"v_xsharecode\": {\"lang\": \"Y\",\"CAType\": \"Y\",\"Sharecode\": \"Y\",\"NewShare_Flag\": \"Y\"},"+ 
			    "\"l_sharecode\": {\"lang\": \"Y\"},"+ 
			    "\"v_sharecode\": {\"lang\": \"Y\",\"Sharecode\": \"Y\"},"+ 
			    "\"v_date\": {\"Input_Date\": \"Y\",\"Valid_WorkingDay\": \"Y\",\"Can_PrevDate\": \"Y\",\"Can_AdvDate\": \"Y\"},"+ 
			    "\"v_requiredata\": {\"FieldName\": \"Y\"},"+ 
			    "\"v_comparevalue\": {"+ 
			    "\"Input_Value\": \"Y\","+ 
			    "\"Input_Type\": \"Y\","+ 
			    "\"Input_FieldName\": \"Y\","+ 
			    "\"Cond_Description\": \"Y\","+ 
			    "\"Compare\": ["+ 
			    "{"+ 
			    "\"Compare_FieldName\": \"Y\","+ 
			    "\"Compare_Value\": \"Y\","+ 
			    "\"Compare_Type\": \"Y\""+ 
			    "}"+ 
			    "]"+ 
			    "},"+ 
			    "\"v_xdate\": {\"XDate\": \"Y\",\"Xchgmkt\": \"Y\"},"+ 
			    "\"v_xclosedate\": {"+ 
			    "\"CloseDate\": \"Y\","+ 
			    "\"Xchgmkt\": \"Y\""+ 
			    "},"+ 
			    "\"inq_duedate\": {\"Xchgmkt\": \"Y\"},"+ 
			    "\"xminfo\": {"+ 
			    "\"UserID\": \"Y\","+ 
			    "\"UserBranch\": \"Y\","+ 
			    "\"ProgName\": \"Y\","+ 
			    "\"Mode\": \"Y\","+ 
			    "\"Save_Draft\": \"Y\","+ 
			    "\"Sharecode\": \"Y\","+ 
			    "\"XDate\": \"Y\","+ 
			    "\"CloseDate\": \"Y\","+ 
			    "\"XMonXR\": \"Y\","+ 
			    "\"Affect_Sharecode\": \"Y\""+ 
			    "}"+ 
			    "}";
	  
	
	/**
	 * Writes the main database settings: the JDBC driver class, the connection URL with server and
	 * locale options, credentials, pool type, reference path and pool sizing flags. MAXCONNECTION
	 * and MAXIMIZE_POOL are stored as strings, so whatever reads them must parse them.
	 */
	public void setGlobalVariable() {
		GlobalVariable.setVariable("DRIVER","com.informix.jdbc.IfxDriver");
		GlobalVariable.setVariable("URL","jdbc:informix-sqli://10.22.13.63:2546/ba:INFORMIXSERVER=online1;CLIENT_LOCALE=th_th.thai620;DB_LOCALE=th_th.thai620");
		GlobalVariable.setVariable("USER","apk");
		GlobalVariable.setVariable("PASSWORD","CHANGE_ME_PASSWORD");
		GlobalVariable.setVariable("DB_POOL","hikari");
		GlobalVariable.setVariable("GENREFERENCE_PATH","/home/apk/sba/server/api/test/");
		GlobalVariable.setVariable("MAXCONNECTION","0");
		GlobalVariable.setVariable("MAXIMIZE_POOL","true");
	}
	/**
	 * Uses the same kinds of settings as setGlobalVariable under keys with a VACATION_ prefix, and
	 * adds VACATION_SQL, a query that selects the single holidaydate column from thd.
	 */
	public void setGlobalVariableVacation() {
		GlobalVariable.setVariable("VACATION_DRIVER","com.informix.jdbc.IfxDriver");
		GlobalVariable.setVariable("VACATION_URL","jdbc:informix-sqli://10.22.13.63:2546/ba:INFORMIXSERVER=online1;CLIENT_LOCALE=th_th.thai620;DB_LOCALE=th_th.thai620");
		GlobalVariable.setVariable("VACATION_USER","apk");
		GlobalVariable.setVariable("VACATION_PASSWORD","CHANGE_ME_PASSWORD");
		GlobalVariable.setVariable("VACATION_POOL","apk");
		GlobalVariable.setVariable("VACATION_DB_POOL","hikari");
		GlobalVariable.setVariable("VACATION_SQL","select holidaydate from thd");
	}
}
