/*
 * A Lombok-generated user model with a builder, getters and value equality, which records the
 * account's access details and which sign-in source produced it.
 */
package com.fenmeria.app.common.modles;

import com.fenmeria.app.login.models.AccessLevel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
@Builder
public class AppUser {

  @Getter private int id;
  @Getter private String email;
  @Getter private String provider;
  @Getter private String uid;
  @Getter private AccessLevel accessLevel;
  @Getter private String accessToken;
  @Getter private String client;
  /**
   * Builder.Default keeps TRIAGE when the builder never sets source; without it, the built value
   * would be 0.
   */
  @Getter @Setter @Builder.Default private @Source int source = Source.TRIAGE;

  /**
   * The SOURCE retention drops this annotation from compiled classes.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Source {
    int GOOGLE = 515;
    int TRIAGE = 516;
  }
}
