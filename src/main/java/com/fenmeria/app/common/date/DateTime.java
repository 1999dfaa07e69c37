package com.fenmeria.app.common.date;

import java.io.Serializable;
import java.util.Date;

/**
 * A server timestamp (created_at, updated_at), read by the app's Gson.
 */
public class DateTime implements Serializable {

  private final Date date;

  public DateTime(Date date) {
    this.date = date;
  }
}
