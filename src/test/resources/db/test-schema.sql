-- The tests' own table for the generic CRUD action.
CREATE TABLE tst_item (ID NUMBER(19) PRIMARY KEY, NAME VARCHAR2(50) NOT NULL);
INSERT INTO tst_item SELECT X, 'Item ' || LPAD(X, 2, '0') FROM SYSTEM_RANGE(1, 12);
