/*
 * Declares the local EJB contract for creating, saving, removing and finding operators.
 */
package ar.com.brarono.marketsim.bo.operator;

import javax.ejb.Local;

@Local
public interface OperatorHome
{
   void create(Operator operator);

   Operator save(Operator operator);

   void remove(Operator operator);

   void remove(Long id);

   Operator findById(Long id);

   Operator findByName(String name);
}
