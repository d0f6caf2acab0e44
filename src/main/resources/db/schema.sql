-- Schema of the H2 database (Oracle mode) that stands in for Oracle; loaded once at start.

-- Oracle functions that H2 lacks.
CREATE ALIAS EMPTY_CLOB AS 'String emptyClob() { return ""; }';

-- The sequences of util/id/JpfIdGenerator.
CREATE SEQUENCE pseq_user_inreg_app;
CREATE SEQUENCE pseq_role_hierarchy;
CREATE SEQUENCE pseq_role;
CREATE SEQUENCE pseq_user_role;
CREATE SEQUENCE pseq_user_inreg;
CREATE SEQUENCE pseq_user;
CREATE SEQUENCE pseq_user_ext;
CREATE SEQUENCE pseq_menu_entry;
CREATE SEQUENCE pseq_user_session;
CREATE SEQUENCE pseq_session_operation;
CREATE SEQUENCE pseq_limba;
CREATE SEQUENCE pseq_audit;
CREATE SEQUENCE pseq_dictionar;
CREATE SEQUENCE pseq_mesaj_site;
CREATE SEQUENCE pseq_signature;
CREATE SEQUENCE pseq_signature_file;
CREATE SEQUENCE pseq_stire;
CREATE SEQUENCE pseq_stire_dct;
CREATE SEQUENCE pseq_report;
CREATE SEQUENCE pseq_report_menu;
CREATE SEQUENCE pseq_external_data_q;
CREATE SEQUENCE pseq_file_operation;
CREATE SEQUENCE pseq_company;
CREATE SEQUENCE seq_default;

CREATE TABLE tbl_audit (
  ID_AUDIT NUMBER(19) PRIMARY KEY,
  ID_SCENARIU VARCHAR2(200),
  PK_ENTITATE NUMBER(19),
  FK_USER NUMBER(19),
  IP VARCHAR2(50),
  COD_OPERATIE NUMBER(10),
  DATA_OPERATIE TIMESTAMP,
  XML_DESCRIPTION CLOB,
  ATRIBUT1 VARCHAR2(200),
  ATRIBUT2 VARCHAR2(200),
  ATRIBUT3 VARCHAR2(200),
  ATRIBUT4 VARCHAR2(200),
  ATRIBUT5 VARCHAR2(200)
);

CREATE TABLE tbl_signature (
  ID_SIGNATURE NUMBER(19) PRIMARY KEY,
  TABLE_NAME VARCHAR2(100),
  PK_VALUE NUMBER(19),
  CONTENT_INFO BLOB,
  DIGITAL_SIGNATURE BLOB,
  RECEIPT BLOB,
  ID_APPL_USER NUMBER(19),
  SIGN_DATE TIMESTAMP
);

CREATE TABLE tbl_signature_file (
  ID_SIGNATURE_FILE NUMBER(19) PRIMARY KEY,
  FK_SIGNATURE NUMBER(19) REFERENCES tbl_signature(ID_SIGNATURE),
  CONTENT_INFO BLOB,
  DIGITAL_SIGNATURE BLOB,
  RECEIPT BLOB
);

CREATE TABLE adm_job_import (
  ID_JOB_IMPORT NUMBER(19) PRIMARY KEY,
  JOB_DESCRIPTION VARCHAR2(200) NOT NULL,
  PERIODICITY NUMBER(10) NOT NULL,
  FIRST_DATE TIMESTAMP,
  LAST_DATE TIMESTAMP,
  NEXT_DATE TIMESTAMP,
  MINUTE NUMBER(2),
  HOUR NUMBER(2),
  DAY NUMBER(2),
  MONTH NUMBER(2),
  YEAR NUMBER(4),
  BROKEN CHAR(1) DEFAULT 'N'
);

-- Stand-ins for the Oracle job procedures (stubs/stubs/JobProcedures.java).
CREATE ALIAS SUSPEND_JOB FOR 'stubs.JobProcedures.suspendJob';
CREATE ALIAS RUN_JOB FOR 'stubs.JobProcedures.runJob';

-- Sample import jobs.
INSERT INTO adm_job_import (ID_JOB_IMPORT, JOB_DESCRIPTION, PERIODICITY, FIRST_DATE, NEXT_DATE, MINUTE, HOUR, DAY)
  VALUES (1, 'Import companies', 1, TIMESTAMP '2024-01-01 02:00:00', TIMESTAMP '2024-01-02 02:00:00', 0, 2, NULL);
INSERT INTO adm_job_import (ID_JOB_IMPORT, JOB_DESCRIPTION, PERIODICITY, FIRST_DATE, NEXT_DATE, MINUTE, HOUR, DAY)
  VALUES (2, 'Import prices', 2, TIMESTAMP '2024-01-01 03:30:00', TIMESTAMP '2024-01-08 03:30:00', 30, 3, 1);

-- Sample tables of the selection component's cases (WEB-INF/generic-selection.xml).
CREATE TABLE nom_judet (ID NUMBER(10) PRIMARY KEY, NAME VARCHAR2(50) NOT NULL);
CREATE TABLE nom_localitate (ID NUMBER(10) PRIMARY KEY, NAME VARCHAR2(50) NOT NULL,
  ID_JUDET NUMBER(10) REFERENCES nom_judet(ID), POPULATION NUMBER(10));
CREATE TABLE nom_certificare (ID NUMBER(10) PRIMARY KEY, CODE VARCHAR2(10) NOT NULL, NAME VARCHAR2(100));
CREATE TABLE nom_categorie (ID NUMBER(10) PRIMARY KEY, ID_PARINTE NUMBER(10) REFERENCES nom_categorie(ID),
  NAME VARCHAR2(50) NOT NULL);
INSERT INTO nom_judet VALUES (1, 'Brasov'), (2, 'Cluj'), (3, 'Iasi');
INSERT INTO nom_localitate VALUES (1, 'Brasov', 1, 253200), (2, 'Fagaras', 1, 30700), (3, 'Sacele', 1, 30800),
  (4, 'Rasnov', 1, 15000), (5, 'Codlea', 1, 21700), (6, 'Zarnesti', 1, 23000), (7, 'Victoria', 1, 7400),
  (8, 'Cluj-Napoca', 2, 324500), (9, 'Dej', 2, 33500), (10, 'Turda', 2, 47700), (11, 'Iasi', 3, 290400),
  (12, 'Pascani', 3, 33700);
INSERT INTO nom_certificare VALUES (1, 'ISO9001', 'Quality management'), (2, 'ISO14001', 'Environmental management'),
  (3, 'OHSAS', 'Occupational health and safety');
INSERT INTO nom_categorie VALUES (1, NULL, 'Goods'), (2, NULL, 'Services'), (3, 1, 'Food'), (4, 1, 'Clothing'),
  (5, 2, 'Transport'), (6, 3, 'Bakery');
