/*
 * Implements operator persistence as a stateless EJB on a container-injected JPA EntityManager.
 * Lookups and removals by id go through OperatorBean.
 */
package ar.com.brarono.marketsim.bo.operator;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
public class OperatorHomeBean implements OperatorHome
{
   @PersistenceContext
   private EntityManager em;

   @Override
   public void create(Operator operator)
   {
      // An operator with an id is treated as already stored and rejected; use save for those.
      if (operator.getId() != null)
      {
         throw new IllegalArgumentException("operator already exists");
      }
      em.persist(operator);
   }

   @Override
   public Operator save(Operator operator)
   {
      // merge returns the managed copy, and later changes must go to that returned object.
      return em.merge(operator);
   }

   @Override
   public void remove(Operator operator)
   {
      // Operators without an id are ignored.
      if (operator.getId() != null)
      {
         remove(operator.getId());
      }
   }

   @Override
   public void remove(Long operatorId)
   {
      em.remove(em.find(OperatorBean.class, operatorId));
   }

   @Override
   public Operator findById(Long id)
   {
      return em.find(OperatorBean.class, id);
   }

   @Override
   public Operator findByName(String name)
   {
      TypedQuery<OperatorBean> query = em.createQuery("SELECT o FROM Operator o WHERE o.name = :name", OperatorBean.class);
      query.setParameter("name", name);
      // getSingleResult throws NoResultException when no operator has the name, and
      // NonUniqueResultException when several do.
      return query.getSingleResult();
   }
}
