/*
 * Reads the custom headers of an API call, checks them, and turns them into per-request state that
 * later calls use to decode input and encode the reply. validate runs a fixed sequence.
 * obtainHeader stores the micro-service flag, the two plain-text flags and a site protector in
 * fields. validateToken resolves session, tracking and site, letting a verified API-key token
 * override the headers, and stores them with a validated AccessorBean; validateAccessor and
 * validateParameters follow. expose and exposeData decode incoming text and response encodes the
 * outgoing object; both read fields that obtainHeader sets, so it must run first on the same
 * instance.
 */
package com.fs.api.item;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fs.api.APIException;
import com.fs.api.interfaces.Headerable;
import com.fs.api.interfaces.Inspectable;
import com.fs.api.interfaces.Modelable;
import com.fs.api.interfaces.Protectable;
import com.fs.api.interfaces.TokenBuildable;
import com.fs.api.interfaces.TokenKeyable;
import com.fs.api.util.APIModel;
import com.fs.api.util.APIProtector;
import com.fs.api.util.SpringBootUtility;
import com.fs.api.util.TokenBuilder;
import com.fs.bean.util.AccessorBean;
import com.fs.bean.util.GlobalBean;
import com.fs.bean.util.GlobalVariable;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class BaseControl extends BaseAPI {


	/**
	 * Site-specific cipher set by obtainHeader; while it is null, expose skips decryption and
	 * response skips encryption.
	 */
	private Protectable protector = null;
	private boolean microService = false;
	private boolean requestPlainText = false;
	private boolean responsePlainText = false;
	/**
	 * Section that createGlobal uses when no section is passed in.
	 */
	private String section = "API";
	private String tracking = null;
	private String session = null;
	private String site = null;
	/**
	 * Filled and validated by validateToken; getAccessor builds separate beans and leaves this
	 * field alone.
	 */
	protected AccessorBean fsAccessor = null;
	/**
	 * Verifies API-key tokens; if this is set to null, getTokenKey returns null for any key.
	 */
	private TokenBuildable tokenBuildable = new TokenBuilder();

	/**
	 * Returns the token verified from the API-key header, or null when the header is blank and key
	 * validation is off. A missing key with validation on raises TK0006; with throwing false, that
	 * error and any verification error are swallowed and null is returned.
	 */
	protected TokenKeyable getTokenKey( final HttpServletRequest request , boolean throwing ) throws Exception {
		try {
			TokenKeyable token = null;
			String apikey = getAPIKey( request );
			if( apikey != null && apikey.trim().length() > 0 ){
				if( getTokenBuildable() == null ){
					return null;
				}
				else {
					token = getTokenBuildable().verifyToken( apikey );
					return token;
				}
			}
			else if( isValidateAPIKey() ){
				throw new APIException( "API Key is undefined" , "TK0006" );
			}
			return token;
		}
		catch( Exception ex ){
			if( throwing ){
				throw ex;
			}
		}
		return null;
	}

	/**
	 * API-key checking is off unless the global variable APIKEY_VALIDATION reads true, in any
	 * case.
	 */
	protected boolean isValidateAPIKey(){
		Object validate = GlobalVariable.getVariable( "APIKEY_VALIDATION" );
		if( validate != null && "true".equalsIgnoreCase( validate.toString() ) ){
			return true;
		}
		return false;
	}

	/**
	 * Unlike the API-key flag, token checking is on unless TOKEN_VALIDATION reads false; an unset
	 * variable keeps it on.
	 */
	protected boolean isValidateToken(){
		Object validate = GlobalVariable.getVariable( "TOKEN_VALIDATION" );
		if( validate != null && "false".equalsIgnoreCase( validate.toString() ) ){
			return false;
		}
		return true;
	}

	/**
	 * Same default-on rule as isValidateToken, applied to TRACKING_VALIDATION.
	 */
	protected boolean isValidateTracking(){
		Object validate = GlobalVariable.getVariable( "TRACKING_VALIDATION" );
		if( validate != null && "false".equalsIgnoreCase( validate.toString() ) ){
			return false;
		}
		return true;
	}

	/**
	 * Must run before expose(boolean,String), before any decryption and before response, because
	 * those read these fields rather than the request.
	 */
	protected void obtainHeader( final HttpServletRequest request ) throws Exception {
		setMicroService( isMicroService( request ) );
		setRequestPlainText( isRequestPlainText( request ) );
		setResponsePlainText( isResponsePlainText( request ) );
		setProtector( getProtector( request ) );
	}

	protected void setCurrentSession( String sessionId ){
		this.session = sessionId;
	}

	protected void setCurrentSite( String site ){
		this.site = site;
	}

	protected void setCurrentTracking( String tracking ){
		this.tracking = tracking;
	}

	/**
	 * Reruns getTokenKey with throwing on and discards the token; it returns true whenever the
	 * check does not throw.
	 */
	protected boolean validateAccessor( final HttpServletRequest request ) throws Exception {
		getTokenKey( request , true );
		return true;
	}

	protected boolean validateParameters( final HttpServletRequest request ) throws Exception {
		return true;
	}

	/**
	 * createBaseInfo may throw TK0001, TK0002 or TK0006 before any field is set. On success the
	 * resolved values go into the current fields and into a new fsAccessor, which is then
	 * validated with the request.
	 */
	protected boolean validateToken( final HttpServletRequest request ) throws Exception {
		Inspectable info = createBaseInfo( request );
		setCurrentSession( info.getSession() );
		setCurrentTracking( info.getTracking() );
		setCurrentSite( info.getSite() );
		fsAccessor = new AccessorBean();
		fsAccessor.setFsKey( info.getSession() );
		fsAccessor.setFsUser( info.getTracking() );
		fsAccessor.setFsSite( info.getSite() );
		fsAccessor.validate( request );
		return true;
	}

	/**
	 * Builds a head-and-body reply whose head carries the model and the completed value, with an
	 * explicit null body.
	 */
	public JSONObject completed( final Modelable modelItem , final int completed ){
		Headerable head = APIModel.getDefaultHeaderable();
		head.obtain( modelItem );
		head.composeComplete( completed );
		JSONObject reply = new JSONObject();
		reply.put( "head" , head );
		reply.put( "body" , null );
		return reply;
	}

	public JSONObject completed( final String method , final int completed ){
		return completed( model( method ) , completed );
	}

	/**
	 * Starts from the session, tracking and site headers, then replaces all three with the key id,
	 * user id and site of a verified token that has info. The header checks run first, so a
	 * missing FS_KEY still fails with TK0001 even when a token would supply the session.
	 */
	@SuppressWarnings( "unchecked" )
	public Inspectable createBaseInfo( final HttpServletRequest request ) throws Exception {
		BaseInfo result = new BaseInfo( getSession( request ) , getTracking( request ) , getSite( request ) , isMicroService( request ) );
		TokenKeyable token = getTokenKey( request , true );
		if( token != null && token.hasInfo() ){
			result.setSession( token.getKeyid() );
			result.setTracking( token.getUserid() );
			result.setSite( token.getSite() );
		}
		return result;
	}

	public GlobalBean createGlobal( final AccessorBean accessor , final String action , final HttpServletRequest request ) throws Exception {
		return createGlobal( accessor , getSection() , action , request );
	}

	/**
	 * A null accessor fails with TK0003; otherwise the bean copies the accessor, takes the section
	 * and action, and then scrapes the request.
	 */
	public GlobalBean createGlobal( final AccessorBean accessor , final String section , final String action , final HttpServletRequest request ) throws Exception {
		if( accessor == null ){
			throw new APIException( "Unspecified accessor" , "TK0003" );
		}
		GlobalBean global = new GlobalBean();
		global.obtain( accessor );
		global.setFsSection( section );
		global.setFsAction( action );
		global.scrape( request );
		return global;
	}

	/**
	 * Builds the accessor through createBaseInfo, so the same header and token checks apply; the
	 * action is left null.
	 */
	@SuppressWarnings( "unchecked" )
	public GlobalBean createGlobal( final HttpServletRequest request ) throws Exception {
		return createGlobal( getAccessor( request ) , null , request );
	}

	public GlobalBean createGlobal( final HttpServletRequest request , final String action ) throws Exception {
		return createGlobal( getAccessor( request ) , action , request );
	}

	public JSONReply createReply( final String method ) throws Exception {
		return createReply( method , null );
	}

	/**
	 * headerClass needs an accessible no-argument constructor, and null falls back to the default
	 * header. The body starts as an empty object for the caller to fill.
	 */
	@SuppressWarnings( "unchecked" )
	public JSONReply createReply( final String method , final Class< ? extends Headerable > headerClass ) throws Exception {
		Headerable head = ( headerClass == null ? APIModel.getDefaultHeaderable() : headerClass.newInstance() );
		head.obtain( model( method ) );
		return new JSONReply( head , new JSONObject() );
	}

	/**
	 * Micro-service data is JWT-decoded. Otherwise, unless it is marked plain text, it is
	 * decrypted with the stored protector. Null or empty data, plain text, or a missing protector
	 * return the data unchanged.
	 */
	public String expose( final boolean isMicro , final boolean isPlainText , final String data ) throws Exception {
		if( data != null && ! data.isEmpty() ){
			if( isMicro ){
				return SpringBootUtility.decodeJWT( data );
			}
			else if( ! isPlainText ){
				Protectable protect = getProtector();
				if( protect != null ){
					return protect.decrypt( data );
				}
			}
		}
		return data;
	}

	/**
	 * Takes the plain-text flag from the field that obtainHeader set, not from a request.
	 */
	public String expose( final boolean isMicro , final String data ) throws Exception {
		return expose( isMicro , isRequestPlainText() , data );
	}

	/**
	 * Reads both flags from the request but the protector from the field, so decryption happens
	 * only after obtainHeader.
	 */
	public String expose( final HttpServletRequest request , final String data ) throws Exception {
		return expose( isMicroService( request ) , isRequestPlainText( request ) , data );
	}

	/**
	 * Null or blank data gives null; otherwise the decoded text must be a JSON object, since a
	 * top-level array fails the cast.
	 */
	public JSONObject exposeData( final HttpServletRequest request , final String data ) throws Exception {
		if( data != null && data.trim().length() != 0 ){
			String input = expose( request , data );
			JSONParser parser = new JSONParser();
			return (JSONObject)parser.parse( input );
		}
		return null;
	}

	@SuppressWarnings( "unchecked" )
	public AccessorBean getAccessor( final HttpServletRequest request ) throws Exception {
		return getAccessor( createBaseInfo( request ) );
	}

	/**
	 * Copies session to key, tracking to user and site to site in a new, unvalidated bean; the
	 * local variable shadows the fsAccessor field.
	 */
	@SuppressWarnings( "unchecked" )
	public AccessorBean getAccessor( final Inspectable info ) throws Exception {
		AccessorBean fsAccessor = new AccessorBean();
		fsAccessor.setFsKey( info.getSession() );
		fsAccessor.setFsUser( info.getTracking() );
		fsAccessor.setFsSite( info.getSite() );
		return fsAccessor;
	}

	/**
	 * A null request gives null; otherwise the raw API_KEY header, which may itself be null.
	 */
	public String getAPIKey( final HttpServletRequest request ) throws Exception {
		if( request == null ){
			return null;
		}
		return request.getHeader( API_KEY );
	}

	public AccessorBean getCurrentAccessor(){
		return this.fsAccessor;
	}

	public String getCurrentSession(){
		return this.session;
	}

	public String getCurrentSite(){
		return this.site;
	}

	public String getCurrentTracking(){
		return this.tracking;
	}

	public Protectable getProtector(){
		return this.protector;
	}

	/**
	 * Looks up the site header's secret and salt in the global variables; for example, site ABC
	 * reads ABC_SECRET_KEY and ABC_SALT_KEY. Both must be non-blank Strings, a non-String value
	 * fails the cast, and any other case gives null.
	 */
	@Override
	public Protectable getProtector( final HttpServletRequest request ){
		if( request == null ){
			return null;
		}
		String fsSite = request.getHeader( FS_SITE );
		if( fsSite != null && fsSite.trim().length() > 0 ){
			String secretKey = (String) GlobalVariable.getVariable( fsSite + "_SECRET_KEY" );
			String saltKey = (String) GlobalVariable.getVariable( fsSite + "_SALT_KEY" );
			if( ( secretKey != null && secretKey.trim().length() > 0 ) && ( saltKey != null && saltKey.trim().length() > 0 ) ){
				return new APIProtector( secretKey , saltKey );
			}
		}
		return null;
	}

	public String getSection(){
		return this.section;
	}

	/**
	 * Returns the FS_KEY header. A blank or missing value throws TK0001 unless TOKEN_VALIDATION is
	 * false, in which case that value is returned as is.
	 */
	public String getSession( final HttpServletRequest request ) throws Exception {
		if( request == null ){
			return null;
		}
		String fsKey = request.getHeader( FS_KEY );
		if( ( fsKey == null || fsKey.trim().length() == 0 ) && isValidateToken() ){
			throw new APIException( "Unspecified token" , "TK0001" );
		}
		return fsKey;
	}

	public String getSite( final HttpServletRequest request ) throws Exception {
		if( request == null ){
			return null;
		}
		return request.getHeader( FS_SITE );
	}

	public TokenBuildable getTokenBuildable(){
		return this.tokenBuildable;
	}

	/**
	 * Same rule as getSession for FS_TRACK, governed by TRACKING_VALIDATION and failing with
	 * TK0002.
	 */
	public String getTracking( final HttpServletRequest request ) throws Exception {
		if( request == null ){
			return null;
		}
		String fsTrack = request.getHeader( FS_TRACK );
		if( ( fsTrack == null || fsTrack.trim().length() == 0 ) && isValidateTracking() ){
			throw new APIException( "Unspecified tracking no." , "TK0002" );
		}
		return fsTrack;
	}

	public boolean isMicroService(){
		return this.microService;
	}

	/**
	 * Boolean.parseBoolean yields true only for the text true, in any case; a missing or other
	 * value, or a null request, gives false. The two plain-text checks below parse the same way.
	 */
	@Override
	public boolean isMicroService( final HttpServletRequest request ){
		return ( request == null ? false : Boolean.parseBoolean( request.getHeader( FS_MICROSERVICE ) ) );
	}

	public boolean isRequestPlainText(){
		return this.requestPlainText;
	}

	@Override
	public boolean isRequestPlainText( final HttpServletRequest request ){
		return ( request == null ? false : Boolean.parseBoolean( request.getHeader( FS_REQUEST_PLAIN_TEXT ) ) );
	}

	public boolean isResponsePlainText(){
		return this.responsePlainText;
	}

	@Override
	public boolean isResponsePlainText( final HttpServletRequest request ){
		return ( request == null ? false : Boolean.parseBoolean( request.getHeader( FS_RESPONSE_PLAIN_TEXT ) ) );
	}

	/**
	 * The model name is the runtime class's simple name, so a subclass named OrderItem calling
	 * model("get") yields model OrderItem and method get.
	 */
	public Modelable model( final String method ){
		Modelable model = APIModel.getDefaultModelable();
		model.obtain( this.getClass().getSimpleName() , method );
		return model;
	}

	/**
	 * Same shape as completed, with the head marked as no error; notfound below marks it not found
	 * instead.
	 */
	public JSONObject noerror( final Modelable modelItem ){
		Headerable head = APIModel.getDefaultHeaderable();
		head.obtain( modelItem );
		head.composeNoError();
		JSONObject reply = new JSONObject();
		reply.put( "head" , head );
		reply.put( "body" , null );
		return reply;
	}

	public JSONObject noerror( final String method ){
		return noerror( model( method ) );
	}

	public JSONObject notfound( final Modelable modelItem ){
		Headerable head = APIModel.getDefaultHeaderable();
		head.obtain( modelItem );
		head.composeNotFound();
		JSONObject reply = new JSONObject();
		reply.put( "head" , head );
		reply.put( "body" , null );
		return reply;
	}

	public JSONObject notfound( final String method ){
		return notfound( model( method ) );
	}

	/**
	 * Mirrors expose. Micro-service replies are serialized with Jackson and JWT-encoded;
	 * otherwise, unless plain text is requested, a stored protector encrypts the JSON text. A null
	 * reply, plain text or no protector sends the object itself as the entity.
	 */
	public < T > Response response( final T reply ) throws Exception {
		if( reply != null ){
			String objectValue;
			ObjectMapper objectMapper;
			if( isMicroService() ){
				objectMapper = new ObjectMapper();
				objectValue = objectMapper.writeValueAsString( reply );
				return Response.ok( SpringBootUtility.encodeJWT( objectValue ) ).build();
			}
			else if( ! isResponsePlainText() ){
				Protectable protect = getProtector();
				if( protect != null ){
					objectMapper = new ObjectMapper();
					objectValue = objectMapper.writeValueAsString( reply );
					return Response.ok( protect.encrypt( objectValue ) ).build();
				}
			}
		}
		return Response.ok( reply ).build();
	}

	public void setMicroService( boolean microService ){
		this.microService = microService;
	}

	public void setProtector( Protectable protector ){
		this.protector = protector;
	}

	public void setRequestPlainText( boolean requestPlainText ){
		this.requestPlainText = requestPlainText;
	}

	public void setResponsePlainText( boolean responsePlainText ){
		this.responsePlainText = responsePlainText;
	}

	public void setSection( String section ){
		this.section = section;
	}

	public void setTokenBuildable( TokenBuildable tokenBuildable ){
		this.tokenBuildable = tokenBuildable;
	}

	/**
	 * Order matters: headers first so the flags and protector exist, then identity, then the key,
	 * then parameters. Return values are ignored, so a check fails only by throwing.
	 */
	public void validate( final HttpServletRequest request ) throws Exception {
		obtainHeader( request );
		validateToken( request );
		validateAccessor( request );
		validateParameters( request );
	}


}
