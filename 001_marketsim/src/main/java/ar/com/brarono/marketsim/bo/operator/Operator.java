/*
 * Defines the operator record: a read-only id, name, description, password, enabled flag and
 * creation time. validatePassword checks a candidate password.
 */
package ar.com.brarono.marketsim.bo.operator;

import java.time.LocalDateTime;

public interface Operator
{
   Long getId();

   String getName();

   void setName(String name);

   String getDescription();

   void setDescription(String description);

   String getPassword();

   void setPassword(String password);

   boolean isEnabled();

   void setEnabled(boolean enabled);

   LocalDateTime getCreationTimestamp();

   void setCreationTimestamp(LocalDateTime creationTimestamp);

   boolean validatePassword(String passwordToCheck);
}
