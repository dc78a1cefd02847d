/*
 * Creates and verifies HMAC256-signed JWTs that carry a TokenKeyable's keyid, userid, site, type
 * and info, plus optional issued-at and expiry dates. Each instance starts with SECRET_KEY, read
 * from GlobalVariable when the class loads, and can switch to another key through setSecretKey.
 * createToken and verifyToken both build the algorithm from the current key, so a token verifies
 * only with the key that signed it. main is a command-line tool: given -token it verifies that
 * token and prints the decoded fields; otherwise it builds a TokenKey from the options and prints
 * a new token.
 */
package com.fs.api.util;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.Claim;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.fs.api.AppException;
import com.fs.api.interfaces.TokenBuildable;
import com.fs.api.interfaces.TokenKeyable;
import com.fs.bean.util.GlobalVariable;
import com.fs.dev.Arguments;
import com.fs.dev.Console;

import java.sql.Date;

public class TokenBuilder implements TokenBuildable {
  /**
   * This is null when SECRET_KEY is not set; in that case getAlgorithm throws at sign or verify
   * time, not here.
   */
  private static final String SECRET_KEY = (String)GlobalVariable.getVariable("SECRET_KEY");
  
  private String secretKey = SECRET_KEY;
  
  public static String createAnonymous() {
    return createAnonymous("anonymous", "ANONYM");
  }

  
  /**
   * Any failure, including a missing secret key, returns null instead of throwing.
   * TokenKey.createAnonymous gives a random UUID keyid, type "A" and the 18-hour default life.
   */
  public static String createAnonymous(String userid, String site) {
    try {
      return new TokenBuilder().createToken(TokenKey.createAnonymous(userid, site));
    } catch (Exception e) {
      return null;
    }
  }

  
  public static void main(String[] args) {
    try {
      if (args.length > 0) {
        String token = Arguments.getString(args, null, new String[] { "-token" });

        // Starts from type "S", issued now and expiring 18 hours later; each option given below
        // overrides one of these.
        TokenKey key = new TokenKey();
        key.setKeyid(Arguments.getString(args, key.getKeyid(), new String[] { "-key", "-k" }));
        key.setUserid(Arguments.getString(args, key.getUserid(), new String[] { "-user", "-u" }));
        key.setSite(Arguments.getString(args, key.getSite(), new String[] { "-site", "-s" }));
        key.setType(Arguments.getString(args, key.getType(), new String[] { "-type", "-t" }));
        key.setInfo(Arguments.getString(args, key.getInfo(), new String[] { "-info", "-i" }));

        Date issued = Arguments.getDate(args, null, new String[] { "-iat" });
        if (issued != null) {
          key.setIssuedAt(issued);
        }

        Date expired = Arguments.getDate(args, null, new String[] { "-exp" });
        if (expired != null) {
          key.setExpiredAt(expired);
        }

        // This runs after -iat and -exp, so a valid interval such as "2d3h" replaces any -exp with
        // the issued date plus the interval. A missing interval, or one with no positive part,
        // leaves the expiry unchanged.
        key.expiredIn(Arguments.getString(args, null, new String[] { "-expin", "-in" }));

        TokenBuilder tokenBuilder = new TokenBuilder();
        // -secret overrides the GlobalVariable key for this run only.
        tokenBuilder.setSecretKey(Arguments.getString(args, tokenBuilder.getSecretKey(), new String[] { "-secret" }));

        // A missing or blank -token selects create mode.
        if ((token == null) || (token.trim().length() <= 0)) {
          String access = tokenBuilder.createToken(key);
          Console.out.println("access token = " + access);
        } else {
          TokenKeyable info = tokenBuilder.verifyToken(token);
          Console.out.println("info=" + info);
        }
      } else {
        usage();
      }
    } catch (Exception ex) {
      // Errors, including failed verification, are printed, not rethrown.
      Console.out.print(ex);
    }
  }

  
  public static void usage() {
    Console.out.println("USAGE : " + TokenBuilder.class);
    Console.out.println("\t-secret secret key");
    Console.out.println("\taction = create");
    Console.out.println("\t-key,-k key id");
    Console.out.println("\t-user,-u user id");
    Console.out.println("\t-site,-s site");
    Console.out.println("\t-iat issued at");
    Console.out.println("\t-exp expired date");
    Console.out.println("\t-expin,-in expired in");
    Console.out.println("\t-type,-t token type");
    Console.out.println("\t-info,-i token info");
    Console.out.println("\taction = verify");
    Console.out.println("\t-token token to verify");
  }

  
  @Override
  public String createToken(TokenKeyable info) throws Exception {
    // hasInfo needs non-blank keyid, userid and site. Type and info are not checked. Otherwise
    // this throws AppException with code TK0004.
    if ((info != null) && (info.hasInfo())) {
      Algorithm algorithm = getAlgorithm();

      JWTCreator.Builder builder = JWT.create().withClaim("keyid", info.getKeyid()).withClaim("userid", info.getUserid()).withClaim("site", info.getSite()).withClaim("type", info.getType()).withClaim("info", info.getInfo());

      // Date claims are added only when set, so a key whose expiry is null gives a token with no
      // time limit.
      if (info.getIssuedAt() != null) {
        builder.withIssuedAt(info.getIssuedAt());
      }

      if (info.getExpiredAt() != null) {
        builder.withExpiresAt(info.getExpiredAt());
      }

      return builder.sign(algorithm);
    } else {
      throw new AppException("Key Info not defined", "TK0004");
    }
  }

  
  /**
   * A new Algorithm is built on each call from the current key, so setSecretKey takes effect at
   * once. A null key throws.
   */
  public Algorithm getAlgorithm() {
    return Algorithm.HMAC256(getSecretKey());
  }

  
  public String getSecretKey() {
    return this.secretKey;
  }

  
  @Override
  public void setSecretKey(String secretKey) {
    this.secretKey = secretKey;
  }

  
  @Override
  public TokenKeyable verifyToken(String token) throws Exception {
    if ((token != null) && (token.trim().length() != 0)) {
      Algorithm algorithm = getAlgorithm();
      // A leeway of one second allows for small clock differences in the date checks. verify
      // throws on a bad signature or an expired token, and that goes to the caller.
      JWTVerifier verifier = JWT.require(algorithm).acceptLeeway(1L).build();
      DecodedJWT jwt = verifier.verify(token);

      Claim keyid = jwt.getClaim("keyid");
      Claim userid = jwt.getClaim("userid");
      Claim site = jwt.getClaim("site");
      Claim type = jwt.getClaim("type");
      Claim info = jwt.getClaim("info");

      // Tokens that use "identifier" and "accessor" in place of keyid and userid still decode;
      // site, type and info have no such fallback.
      if ((keyid == null) || (keyid.isNull())) {
        keyid = jwt.getClaim("identifier");
      }

      if ((userid == null) || (userid.isNull())) {
        userid = jwt.getClaim("accessor");
      }

      TokenKey result = new TokenKey();
      result.setKeyid(keyid.asString());
      result.setUserid(userid.asString());
      result.setSite(site.asString());
      result.setType(type.asString());
      result.setInfo(info.asString());

      // A date missing from the token gives null here.
      result.setIssuedAt(jwt.getIssuedAt());
      result.setExpiredAt(jwt.getExpiresAt());

      return result;
    } else {
      // A null or blank token gives AppException with code TK0005.
      throw new AppException("Token is undefined", "TK0005");
    }
  }
}
