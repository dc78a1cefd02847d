/*
 * Parses interval text such as "2d3h4m" into counts of days, hours and minutes, which
 * TokenKey.expiredIn adds to a token's issued date. Letters may be in either case and any unit may
 * be left out, but units are looked for in the order d, h, m. parse clears all three counts first,
 * so one instance can be parsed again.
 */
package com.fs.api.util;

import com.fs.dev.Console;

import java.io.Serializable;

/**
 * help to parse format d , h, m, example 2d3h4m<br>
 *
 */
public class TokenTime implements Serializable {
  private int day;
  private int hour;
  private int minute;

  /**
   * default constructor
   */
  public TokenTime() {
  }
  

  /**
   * @param text interval text such as 2d3h4m
   */
  public TokenTime(String text) {
    super();
    parse(text);
  }


  public static void main(String[] args) {
    String text = "2d2h2m";
    if (args.length > 0) {
      text = args[0];
    }
    
    TokenTime tt = new TokenTime(text);
    
    Console.out.println(tt);
  }


  /**
   * @return the day
   */
  public int getDay() {
    return this.day;
  }

  /**
   * @return the hour
   */
  public int getHour() {
    return this.hour;
  }

  /**
   * @return the minute
   */
  public int getMinute() {
    return this.minute;
  }

  /**
   * A negative part still counts if another part is positive: "-1d2h" gives true and an expiry one
   * day back plus two hours.
   */
  public boolean hasTime(){
    return (day>0)||(hour>0)||(minute>0);
  }

  public void parse(String text) {
    reset();
    if ((text==null)||(text.trim().length()==0)) {
      return;
    }
    String dd=null;
    String hh=null;
    String mm=null;
    text = text.toLowerCase();
    // index>0 needs at least one character before the letter, so a leading "d" is skipped.
    // Example: "2d3h4m" gives dd="2" and leaves "3h4m", then hh="3" and leaves "4m", then mm="4".
    int index = text.indexOf('d');
    if (index>0) {
      dd = text.substring(0,index);
      text = text.substring(index+1);
    }
    index = text.indexOf('h');
    if (index>0) {
      hh = text.substring(0,index);
      text = text.substring(index+1);
    }
    index = text.indexOf('m');
    if (index>0) {
      mm = text.substring(0,index);
      text = text.substring(index+1);      
    }
    
    // Units out of order fail here: "4m2d" takes dd="4m2", and parseInt throws
    // NumberFormatException. All three strings are cut before any is parsed, so a failure on dd
    // leaves every count at zero.
    if ((dd!=null) && (dd.trim().length()>0)) {
      this.day  = Integer.parseInt(dd);
    }
    if ((hh!=null) && (hh.trim().length()>0)) {
      this.hour = Integer.parseInt(hh);
    }
    if ((mm!=null) && (mm.trim().length()>0)) {
      this.minute = Integer.parseInt(mm);
    }
  }

  /**
   * clear day, hour and minute
   */
  public void reset(){
    this.day=0;
    this.hour=0;
    this.minute=0;
  }

  @Override
  public String toString() {
    return super.toString() + "{day="+day + ",hour="+hour + ",minute="+minute+"}";
  }
  
  

}
