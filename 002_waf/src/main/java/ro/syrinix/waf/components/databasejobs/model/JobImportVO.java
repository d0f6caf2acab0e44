/*
 * Carries one import job's record, made of id, description, periodicity, first and last dates and
 * minute through year values, between the DAO, the form and the pages. The id doubles as the
 * primary key through getPrimaryKey and setPrimaryKey, and getTable names the table
 * adm_job_import. copyFrom is the one copying routine, used by both the copy constructor and
 * clone.
 */
package ro.syrinix.waf.components.databasejobs.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

import ro.syrinix.waf.base.simple.persistence.GenericValueObject;
import ro.syrinix.waf.util.CloneUtil;

public class JobImportVO implements GenericValueObject, Serializable {

	/**
	 * All fields start null; the schedule parts minute through year are BigDecimal.
	 */
	protected Long id_job_import = null;
	protected String job_description = null;	
	protected BigDecimal periodicity = null;
	protected Timestamp first_date = null;
	protected Timestamp last_date = null;
	protected BigDecimal minute = null;
	protected BigDecimal hour = null;
	protected BigDecimal day = null;
	protected BigDecimal month = null;
	protected BigDecimal year = null;	
	
	public JobImportVO() {
		// default constructor
	}
	public Long getId_job_import() {
		return id_job_import;
	}
	public void setId_job_import(Long id_job_import) {
		this.id_job_import = id_job_import;
	}
	public String getJob_description() {
		return job_description;
	}
	public void setJob_description(String job_description) {
		this.job_description = job_description;
	}
	public BigDecimal getPeriodicity() {
		return periodicity;
	}
	public void setPeriodicity(BigDecimal periodicity) {
		this.periodicity = periodicity;
	}
	public Timestamp getFirst_date() {
		return first_date;
	}
	public void setFirst_date(Timestamp first_date) {
		this.first_date = first_date;
	}
	public Timestamp getLast_date() {
		return last_date;
	}
	public void setLast_date(Timestamp last_date) {
		this.last_date = last_date;
	}
	public BigDecimal getMinute() {
		return minute;
	}
	public void setMinute(BigDecimal minute) {
		this.minute = minute;
	}
	public BigDecimal getHour() {
		return hour;
	}
	public void setHour(BigDecimal hour) {
		this.hour = hour;
	}
	public BigDecimal getDay() {
		return day;
	}
	public void setDay(BigDecimal day) {
		this.day = day;
	}
	public BigDecimal getMonth() {
		return month;
	}
	public void setMonth(BigDecimal month) {
		this.month = month;
	}
	public BigDecimal getYear() {
		return year;
	}
	public void setYear(BigDecimal year) {
		this.year = year;
	}
	/**
	 * Delegates to copyFrom, so a null argument throws IllegalArgumentException.
	 */
	public JobImportVO(JobImportVO value) {
		copyFrom(value);
	}

	/**
	 * super.clone gives a shallow copy, then copyFrom replaces each field with a CloneUtil copy of
	 * this object's value; a CloneNotSupportedException is rethrown as RuntimeException.
	 */
	public Object clone() {
		try {
			JobImportVO clone = (JobImportVO) super.clone();
			return (clone.copyFrom(this));
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException("CAN NOT CLONE THe OBJECT");
		}
	}

	/**
	 * The primary key is the job id, and setPrimaryKey goes through setId_job_import.
	 */
	public Long getPrimaryKey() {
		return id_job_import;
	}

	public void setPrimaryKey(Long primaryKey) {
		setId_job_import(primaryKey);
	}
	
	/**
	 * Copies all ten fields from the source through CloneUtil.cloneObject and returns this, which
	 * lets clone return the result directly. A non-null source of another type fails the cast with
	 * ClassCastException.
	 */
	public Object copyFrom(Object source) {
		if (source == null) {
			throw new IllegalArgumentException("Can not copy a null value");
		}
		JobImportVO vSource = (JobImportVO) source;
		this.setJob_description((String) CloneUtil
				.cloneObject(vSource.job_description));
		this.setLast_date((Timestamp) CloneUtil.cloneObject(vSource.last_date));
		this.setFirst_date((Timestamp) CloneUtil.cloneObject(vSource.first_date));	
		this.setPeriodicity((BigDecimal) CloneUtil.cloneObject(vSource.periodicity));
		this.setMinute((BigDecimal) CloneUtil.cloneObject(vSource.minute));
		this.setHour((BigDecimal) CloneUtil.cloneObject( vSource.hour));
		this.setDay((BigDecimal) CloneUtil.cloneObject( vSource.day));
		this.setMonth((BigDecimal) CloneUtil.cloneObject(vSource.month));
		this.setYear((BigDecimal) CloneUtil.cloneObject(vSource.year));		
		this.setId_job_import((Long) CloneUtil.cloneObject(vSource.id_job_import));
		return this;
	}

	/**
	 * Lists all ten fields, one per line, in the multi-line style.
	 */
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("id_job_import", id_job_import)
				.append("job_description", job_description)
				.append("periodicity", periodicity)
				.append("first_date", first_date)
				.append("last_date", last_date)
				.append("minute", minute)
				.append("hour", hour)
				.append("day", day)
				.append("month", month)
				.append("year", year)
				.toString();
	}
	/**
	 * Returns the fixed table name adm_job_import for this value object.
	 */
	public String getTable() {	
		return "adm_job_import";
	}
}
