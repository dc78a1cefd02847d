package com.fs.api.util;

import com.fs.api.interfaces.TokenKeyable;
import com.fs.bean.util.BeanUtility;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * Implement of {@link TokenKeyable}
 *
 */
public class TokenKey implements TokenKeyable, Serializable {

  /**
   * Set to the construction time, so each constructor's expiry is counted from the moment the
   * object is created.
   */
  private Date issuedAt = new Date();
  private Date expiredAt;

  private String keyid;
  private String userid;
  private String site;
  private String type;
  private String info;


  /**
   * default constructor
   */
  public TokenKey() {
    // Default type "S" and an 18-hour life; the null ids make hasInfo false until they are set.
    this(null, null, null, "S");
  }

  /**
   * token = {keyid,userid,site,user}<br>
   * default life time is 18 hours
   * @param keyid
   * @param userid
   * @param site
   */
  public TokenKey(String keyid, String userid, String site) {
    this(keyid, userid, site, "S");
  }
  
  /**
   * token = {keyid,userid,site,user}<br>
   * @param keyid
   * @param userid
   * @param site
   * @param expiredHour life time in hours, at least 1
   */
  public TokenKey(String keyid, String userid, String site,int expiredHour) {
    this(keyid, userid, site, "S",null,expiredHour);
  }

  /**
   * token = {keyid,userid,site,user}<br>
   * default life time is 18 hours
   * @param keyid
   * @param userid
   * @param site
   * @param type token type
   */
  public TokenKey(String keyid, String userid, String site, String type) {
    this(keyid, userid, site, type, null);
  }
  /**
   * token = {keyid,userid,site,user}<br>
   * @param keyid
   * @param userid
   * @param site
   * @param type token type
   * @param expiredHour life time in hours, at least 1
   */
  public TokenKey(String keyid, String userid, String site, String type,int expiredHour) {
    this(keyid, userid, site, type, null,expiredHour);
  }

  /**
   * token = {keyid,userid,site,user}<br>
   * default life time is 18 hours
   * @param keyid
   * @param userid
   * @param site
   * @param type token type
   * @param info application specific information
   */
  public TokenKey(String keyid, String userid, String site, String type, String info) {
    this(keyid, userid, site, type, info, 18);
  }

  /**
   * token = {keyid,userid,site,user}<br>
   * @param keyid
   * @param userid
   * @param site
   * @param type token type
   * @param info application specific information
   * @param expiredHour life time in hours, at least 1
   */
  public TokenKey(String keyid, String userid, String site, String type, String info, int expiredHour) {
    setKeyid(keyid);
    setUserid(userid);
    setSite(site);
    setType(type);
    setInfo(info);
    // Any expiredHour of zero or less becomes 1 hour. For example, -5 gives an expiry one hour
    // after issuedAt.
    this.expiredIn(0, (expiredHour<=0?1:expiredHour), 0);
  }

  public static TokenKeyable createAnonymous() {
    return createAnonymous("anonymous", "ANONYM");
  }
  public static TokenKeyable createAnonymous(String userid,String site) {
    // Anonymous tokens get a random UUID as keyid and type "A".
    return new TokenKey(UUID.randomUUID().toString(), userid, site, "A");
  }

  /**
   * Expiry is always counted from issuedAt. If issuedAt is null, it is set to now first, so the
   * expiry is never left without a base.
   */
  public void expiredIn(int day, int hour, int minute) {
    if (getIssuedAt() == null) {
      setIssuedAt(new Date());
    }
    setExpiredAt(BeanUtility.rollingDate(getIssuedAt(), 0, 0, day, hour, minute, 0));
  }

  /**
   * A blank interval, or one that parses to zero time, leaves the current expiry unchanged. A
   * malformed number throws NumberFormatException from TokenTime.
   */
  public void expiredIn(String interval) {
    if ((interval != null) && (interval.trim().length() > 0)) {
      TokenTime tt = new TokenTime(interval);
      if (tt.hasTime()) {
        expiredIn(tt.getDay(), tt.getHour(), tt.getMinute());
      }
    }
  }

  /**
   * @return the expiredAt
   */
  @Override
  public Date getExpiredAt() {
    return this.expiredAt;
  }


  @Override
  public String getInfo() {
    return this.info;
  }

  /**
   * @return the issuedAt
   */
  @Override
  public Date getIssuedAt() {
    return this.issuedAt;
  }


  /**
   * key id
   * @return the keyid
   */
  @Override
  public String getKeyid() {
    return this.keyid;
  }


  @Override
  public String getSite() {
    return this.site;
  }

  /**
   * @return the type
   */
  @Override
  public String getType() {
    return this.type;
  }


  /**
   * user id
   * @return the userid
   */
  @Override
  public String getUserid() {
    return this.userid;
  }


  /**
   * Only keyid, userid and site are required; type and info may be null.
   */
  @Override
  public boolean hasInfo() {
    if (   (getKeyid() != null) && (getKeyid().trim().length() > 0)
        && (getUserid() != null) && (getUserid().trim().length() > 0)
        && (getSite()!=null) && (getSite().trim().length()>0) ) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * @param expiredAt the expiredAt to set
   */
  public void setExpiredAt(Date expiredAt) {
    this.expiredAt = expiredAt;
  }

  /**
   * @param info the info to set
   */
  public void setInfo(String info) {
    this.info = info;
  }

  /**
   * @param issuedAt the issuedAt to set
   */
  public void setIssuedAt(Date issuedAt) {
    this.issuedAt = issuedAt;
  }

  /**
   * @param keyid acccess id
   */
  public void setKeyid(String keyid) {
    this.keyid = keyid;
  }
  public void setSite(String site) {
    this.site = site;
  }

  /**
   * @param type the type to set
   */
  public void setType(String type) {
    this.type = type;
  }

  /**
   * @param userid user id
   */
  public void setUserid(String userid) {
    this.userid = userid;
  }

  /**
   * Prints no info value.
   */
  @Override
  public String toString() {
    return super.toString() + "{keyid=" + this.keyid
                            + ", userid=" + this.userid 
                            + ", site=" + this.site
                            + ", type=" + this.type
                            + ", issued=" + this.issuedAt
                            + ", expired=" + this.expiredAt + "}";
  }

}
