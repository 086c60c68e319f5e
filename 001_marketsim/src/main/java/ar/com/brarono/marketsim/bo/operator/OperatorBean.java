/*
 * JPA entity for a market operator that holds a generated id, name, description, stored password,
 * enabled flag and creation timestamp, and implements the Operator interface through plain
 * accessors. validatePassword compares a supplied value against the stored password.
 */
package ar.com.brarono.marketsim.bo.operator;

import java.time.LocalDateTime;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity(name = "Operator")
public class OperatorBean implements Operator
{
   @Id
   @GeneratedValue
   private Long id;
   private String name;
   private String description;
   /**
    * The value is kept exactly as given. validatePassword compares by string equality, so it must
    * be in the same form (per the Javadoc, a hash) as the value later checked.
    */
   private String password;
   private boolean enabled;
   /**
    * Nothing here fills this in automatically; it stays null until setCreationTimestamp is called.
    */
   private LocalDateTime creationTimestamp;

   @Override
   public Long getId()
   {
      return id;
   }

   @Override
   public String getName()
   {
      return name;
   }

   @Override
   public void setName(String name)
   {
      this.name = name;
   }

   @Override
   public String getDescription()
   {
      return description;
   }

   @Override
   public void setDescription(String description)
   {
      this.description = description;
   }

   @Override
   public String getPassword()
   {
      return password;
   }

   @Override
   public void setPassword(String password)
   {
      this.password = password;
   }

   @Override
   public boolean isEnabled()
   {
      return enabled;
   }

   @Override
   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }

   @Override
   public LocalDateTime getCreationTimestamp()
   {
      return creationTimestamp;
   }

   @Override
   public void setCreationTimestamp(LocalDateTime creationTimestamp)
   {
      this.creationTimestamp = creationTimestamp;
   }

   /**
    * @param passwordToCheck hash de la password a verificar
    * @return true si coincide con la password guardada
    */
   @Override
   public boolean validatePassword(String passwordToCheck)
   {
      // A null argument yields false without calling equals. A non-null argument against a null
      // stored password is also false, since String.equals(null) returns false.
      return passwordToCheck != null && passwordToCheck.equals(password);
   }
}
