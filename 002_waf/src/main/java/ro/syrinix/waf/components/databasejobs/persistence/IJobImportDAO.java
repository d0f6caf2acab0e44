/*
 * Declares the data access operations for import jobs: listing by a filter map, loading and
 * updating a job, and suspending or running one by id.
 */
package ro.syrinix.waf.components.databasejobs.persistence;

import java.util.HashMap;
import java.util.List;

import ro.syrinix.waf.base.simple.persistence.GenericValueObject;

public interface IJobImportDAO {
  public List getVOList(HashMap mp);
  public void suspendJob(Long id);
  public void runJob(Long id);
  public Object getById(Long id);
  public void updateJob(GenericValueObject gen);
}
