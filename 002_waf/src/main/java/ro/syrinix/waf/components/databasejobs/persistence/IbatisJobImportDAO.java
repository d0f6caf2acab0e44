/*
 * Implements the job data access through iBATIS mapped statements in the ji namespace, using the
 * SQL map client template from Spring's support class. Each id-based call wraps the id as a
 * BigDecimal under the key idJob. getById turns the first returned row map into a JobImportVO
 * through getVOInstance, and updateJob passes the value object straight to the update statement.
 */
package ro.syrinix.waf.components.databasejobs.persistence;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.components.databasejobs.model.JobImportVO;

public class IbatisJobImportDAO extends SqlMapClientDaoSupport implements IJobImportDAO {
  private static DataSource _dataSource;
  private static final Log log = LogFactory.getLog(IbatisJobImportDAO.class);
  public List getVOList(HashMap mp) {
      List listRez = null;
      try {
        // Any failure of the query is printed and turned into a null return, so callers must
        // handle null as well as an empty list.
        listRez = getSqlMapClientTemplate().queryForList("ji.list_Jobs", mp);
        return listRez;
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }

    public void suspendJob(Long id) {
      Map map = new HashMap();
      // The id is narrowed to int first, so it must fit in int range to reach the statement
      // unchanged.
      map.put("idJob", new BigDecimal(id.intValue()));
      // The statement is run through insert, and its result is discarded.
      getSqlMapClientTemplate().insert("ji.suspendJobProcedure",map);
    }

    public void runJob(Long id){
      Map map = new HashMap();
      map.put("idJob", new BigDecimal(id.intValue()));
      getSqlMapClientTemplate().insert("ji.runJobProcedure",map);
    }

    public Object getById(Long id) {
      List listRez = null;
      Map map = new HashMap();
      map.put("idJob", new BigDecimal(id.intValue()));
      listRez = getSqlMapClientTemplate().queryForList("ji.loadJob", map);
      // Only the first row is used; a null or empty result gives null.
      if (listRez != null && !listRez.isEmpty())
        return getVOInstance( (Map) listRez.get(0));
      return null;
    }

    public GenericValueObject getVOInstance(Map mp) {
      JobImportVO value = new JobImportVO();
      // ID_JOB_IMPORT, JOB_DESCRIPTION, PERIODICITY and FIRST_DATE must be present, because
      // toString fails on null. Each numeric column goes through its string form, so an Integer 30
      // in MINUTE becomes BigDecimal 30. A null optional column stays null.
      value.setId_job_import(new Long(mp.get("ID_JOB_IMPORT").toString()));
      value.setJob_description(mp.get("JOB_DESCRIPTION").toString());
      value.setPeriodicity(new BigDecimal(mp.get("PERIODICITY").toString()));
      value.setFirst_date((Timestamp) mp.get("FIRST_DATE"));
      value.setLast_date(mp.get("LAST_DATE")!= null ? (Timestamp) mp.get("LAST_DATE") : null);
      value.setMinute(mp.get("MINUTE") != null ? new BigDecimal(mp.get("MINUTE").toString()) : null );
      value.setHour(mp.get("HOUR") != null ? new BigDecimal(mp.get("HOUR").toString()) : null);
      value.setDay(mp.get("DAY") != null ? new BigDecimal(mp.get("DAY").toString()) : null);
      value.setMonth(mp.get("MONTH") != null ? new BigDecimal(mp.get("MONTH").toString()) : null);
      value.setYear(mp.get("YEAR") != null ? new BigDecimal(mp.get("YEAR").toString()) : null);
      return  value;
    }

    public void updateJob(GenericValueObject gen) {
      // The argument must be a JobImportVO, or the cast throws ClassCastException.
      JobImportVO jobVO = (JobImportVO)gen;
      getSqlMapClientTemplate().update("ji.updateJob", jobVO);
    }

}
